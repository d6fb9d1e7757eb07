/*
 * Each method passes its BluetoothHeadset proxy and target device to one member named by a string,
 * with no shared state between calls. connect, disconnect, setHeadsetSetting and setPriority count
 * as success only on a Boolean.TRUE result. getPriority unboxes an Integer.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothHeadsetInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

/**
 * Forwards to sem-prefixed BluetoothHeadset members by name. Where the running platform lacks
 * them, the result is false, or -1 for the priority.
 */
public class BluetoothHeadsetManager implements BluetoothHeadsetInterface {
    @Override
    public boolean connect(BluetoothHeadset bluetoothHeadset, BluetoothDevice device) {
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothHeadset, "semConnect", device));
    }

    @Override
    public boolean disconnect(BluetoothHeadset bluetoothHeadset, BluetoothDevice device) {
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothHeadset, "semDisconnect", device));
    }

    @Override
    public boolean setHeadsetSetting(BluetoothHeadset bluetoothHeadset, BluetoothDevice device, int prefindex) {
        // A fixed 200 goes in as the second argument, between the device and prefindex, which
        // comes third.
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothHeadset, "semSetHeadsetSetting", device, 200, prefindex));
    }

    @Override
    public int getPriority(BluetoothHeadset bluetoothHeadset, BluetoothDevice device) {
        Object ret = ReflectUtil.callMethod(bluetoothHeadset, "semGetPriority", device);
        // A non-null result must be an Integer, or the cast throws ClassCastException.
        return ret == null ? -1 : (Integer) ret;
    }

    @Override
    public boolean setPriority(BluetoothHeadset bluetoothHeadset, BluetoothDevice device, int priority) {
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothHeadset, "semSetPriority", device, priority));
    }
}
