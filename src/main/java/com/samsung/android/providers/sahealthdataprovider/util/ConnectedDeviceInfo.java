/*
 * Mutable holder for a connected device's connection flag, model number and name, Bluetooth
 * address and name, and an int device type, filled through setters and read through getters. Until
 * set, the fields stay false, null and 0.
 */
package com.samsung.android.providers.sahealthdataprovider.util;

/**
 * This class corresponds to the connection status and the type of the
 * connected devices.
 */

public class ConnectedDeviceInfo {
    private boolean isConnected = false;
    private String modelNumber = null;
    private String modelName = null;
    private String btaddress = null;
    private String btname = null;
    /**
     * Stays 0 until setDeviceType is called; the shown code gives 0 no other meaning.
     */
    private int device_type = 0;

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getBtAddress() {
        return btaddress;
    }

    public void setBtAddress(String btAddress) {
        this.btaddress = btAddress;
    }

    public String getBtName() {
        return btname;
    }

    public void setBtName(String btName) {
        this.btname = btName;
    }

    public int getDeviceType() {
        return device_type;
    }

    public void setDeviceType(int deviceType) {
        device_type = deviceType;
    }

    @Override
    public String toString() {
        // Only the connection flag and device type are printed, so logs using this show no model
        // or Bluetooth fields.
        return "connection : " + isConnected + ", deviceType : " + device_type;
    }
}
