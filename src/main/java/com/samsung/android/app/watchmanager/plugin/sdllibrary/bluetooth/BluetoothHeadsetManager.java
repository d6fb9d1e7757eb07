/*
 * Forwards connect, disconnect and priority calls by name to the BluetoothHeadset through
 * ReflectUtil. ReflectUtil picks the first declared method whose parameters accept the given
 * argument values. A boolean result counts as true only when the call returned Boolean.TRUE.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothHeadsetInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

/**
 * Reaches BluetoothHeadset methods outside the public API by reflection. A missing method gives
 * false, or -1 for the priority.
 */
public class BluetoothHeadsetManager implements BluetoothHeadsetInterface {
    /**
     * Public and not final, so any code can reassign the tag used in this class's log lines.
     */
    public static String TAG = "BluetoothHeadsetManager";

    @Override
    public boolean connect(BluetoothHeadset bluetoothHeadset, BluetoothDevice device) {
        // Boolean.TRUE.equals is used because the reflective call can give null, and unboxing null
        // would throw.
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothHeadset, "connect", device));
    }

    @Override
    public boolean disconnect(BluetoothHeadset bluetoothHeadset, BluetoothDevice device) {
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothHeadset, "disconnect", device));
    }

    @Override
    public boolean setHeadsetSetting(BluetoothHeadset bluetoothHeadset, BluetoothDevice device, int prefindex) {
        // Always returns false without touching the headset or the device.
        Log.d(TAG, "[SDL_BT]Unused API");
        return false;
    }

    @Override
    public int getPriority(BluetoothHeadset bluetoothHeadset, BluetoothDevice device) {
        Object result = ReflectUtil.callMethod(bluetoothHeadset, "getPriority", device);
        // The cast assumes that the method found returns an int. null, meaning no method or a
        // failed call, maps to -1.
        return result == null ? -1 : (Integer) result;
    }

    @Override
    public boolean setPriority(BluetoothHeadset bluetoothHeadset, BluetoothDevice device, int priority) {
        // priority is boxed to an Integer, which ReflectUtil accepts for an int parameter through
        // its wrapper check.
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothHeadset, "setPriority", device, priority));
    }
}
