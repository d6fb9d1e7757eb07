/*
 * Bluetooth device operations whose implementation BluetoothDeviceFactory picks from selibrary or
 * sdllibrary: alias and bond changes, RSSI levels and monitoring, a GATT connection, manufacturer
 * data, device class, and getters for named strings.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

public interface BluetoothDeviceInterface {
    String getAliasName(BluetoothDevice device);
    boolean setAlias(BluetoothDevice device, String alias);
    boolean removeBond(BluetoothDevice device);
    int getModelLowRssi();
    int getModelMidRssi();
    int getModelHighRssi();
    boolean monitorRawRssi(BluetoothDevice device, int reportMode, int fullRssiLevel, int duration);
    /**
     * This and the next four methods declare the checked NoSuchMethodException, so every caller
     * must catch it or pass it on.
     */
    boolean setDeviceTypeAndDmtSupport(BluetoothDevice device, int deviceType, boolean dmtSupport) throws NoSuchMethodException;
    BluetoothGatt connectGattUsePublicAddr(BluetoothDevice device, Context context, BluetoothGattCallback callback) throws NoSuchMethodException;
    byte[] getManufacturerData(BluetoothDevice device) throws NoSuchMethodException;
    boolean setManufacturerData(BluetoothDevice device, byte[] manufacturerData) throws NoSuchMethodException;
    boolean setBluetoothClass(BluetoothDevice device, int bluetoothClass) throws NoSuchMethodException;
    /**
     * These string getters take no device; their values come from whichever library the factory
     * chose.
     */
    String getRssiOutOfRangeAlert();
    String getRssiInRangeAlert();
    String getActionOutOfRangeAlert();
    String getActionInRangeAlert();
    String getActionAutoLockService();
    String getExtraDisconnectionReason();
    String getExtraLinkType();
}
