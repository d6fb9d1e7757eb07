/*
 * Headset profile calls on a given BluetoothHeadset for one device: connect, disconnect, a setting
 * by index, and reading or setting its priority.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

public interface BluetoothHeadsetInterface {
    boolean connect(BluetoothHeadset bluetoothHeadset, BluetoothDevice device);
    boolean disconnect(BluetoothHeadset bluetoothHeadset, BluetoothDevice device);
    boolean setHeadsetSetting(BluetoothHeadset bluetoothHeadset, BluetoothDevice device, int prefindex);
    int getPriority(BluetoothHeadset bluetoothHeadset, BluetoothDevice device);
    boolean setPriority(BluetoothHeadset bluetoothHeadset, BluetoothDevice device, int priority);
}
