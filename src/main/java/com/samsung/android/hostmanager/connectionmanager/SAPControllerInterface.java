/*
 * Operations the handler threads call on the controller: connect by device or address, disconnect
 * with a profile code, build the SDK object, reset state, and reload saved devices.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothDevice;

public interface SAPControllerInterface {
    public void connectDevice(BluetoothDevice bluetoothDevice);

    public void requestConnectDevice(String address);

    public void requestDisconnectDevice(String address, int type);

    public boolean createSAPObject();

    public void resetConnectionState();

    public void connectDeviceWithStateReset(BluetoothDevice bluetoothDevice);

    public void initDeviceFromPref();

    public void connectDeviceAfterUserUnlocked(BluetoothDevice bluetoothDevice);
}
