package com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothHeadsetInterface;

/**
 * Forwards directly to sem-prefixed BluetoothHeadset members. These must exist on the running
 * platform.
 */
public class BluetoothHeadsetManager implements BluetoothHeadsetInterface {
    @Override
    public boolean connect(BluetoothHeadset bluetoothHeadset, BluetoothDevice device) {
        return bluetoothHeadset.semConnect(device);
    }

    @Override
    public boolean disconnect(BluetoothHeadset bluetoothHeadset, BluetoothDevice device) {
        return bluetoothHeadset.semDisconnect(device);
    }

    @Override
    public boolean setHeadsetSetting(BluetoothHeadset bluetoothHeadset, BluetoothDevice device, int prefindex) {
        // The middle argument is always 200. Only device and prefindex come from the caller.
        return bluetoothHeadset.semSetHeadsetSetting(device, 200, prefindex);
    }

    @Override
    public int getPriority(BluetoothHeadset bluetoothHeadset, BluetoothDevice device) {
        return bluetoothHeadset.semGetPriority(device);
    }

    @Override
    public boolean setPriority(BluetoothHeadset bluetoothHeadset, BluetoothDevice device, int priority) {
        return bluetoothHeadset.semSetPriority(device, priority);
    }
}
