/*
 * Maps the Bluetooth device interface onto sem-prefixed framework members reached through
 * ReflectUtil, and supplies fixed intent action and extra names. Per-device calls target the given
 * BluetoothDevice instance; the three model RSSI thresholds are requested on BluetoothDevice.class
 * itself. Boolean results count as true only when the call returns Boolean.TRUE, and int results
 * fall back to -1 on null. setDeviceTypeAndDmtSupport makes no call and only logs. The only field
 * is the log tag, so methods can be called in any order.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothDeviceInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

/**
 * Calls sem-prefixed framework members by name. A device without them gives null, false or -1.
 */
public class BluetoothDeviceManager implements BluetoothDeviceInterface {
    /**
     * Log tag; in the shown code, only setDeviceTypeAndDmtSupport writes to the log with it.
     */
    public static String TAG = "BluetoothDeviceManager";

    @Override
    public String getAliasName(BluetoothDevice bluetoothDevice) {
        return (String) ReflectUtil.callMethod(bluetoothDevice, "semGetAliasName");
    }

    @Override
    public boolean setAlias(BluetoothDevice bluetoothDevice, String alias) {
        // Boolean.TRUE.equals turns a null or non-Boolean result into false, so no unboxing of
        // null can throw here.
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothDevice, "semSetAlias", alias));
    }

    @Override
    public boolean removeBond(BluetoothDevice bluetoothDevice) {
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothDevice, "semRemoveBond"));
    }

    @Override
    public int getModelLowRssi() {
        // No device is needed: the target is BluetoothDevice.class. A null result becomes -1;
        // otherwise the value is unboxed from Integer.
        Object ret = ReflectUtil.callMethod(BluetoothDevice.class, "semGetModelLowRssi");
        return ret == null ? -1 : (Integer) ret;
    }

    @Override
    public int getModelMidRssi() {
        Object ret = ReflectUtil.callMethod(BluetoothDevice.class, "semGetModelMidRssi");
        return ret == null ? -1 : (Integer) ret;
    }

    @Override
    public int getModelHighRssi() {
        Object ret = ReflectUtil.callMethod(BluetoothDevice.class, "semGetModelHighRssi");
        return ret == null ? -1 : (Integer) ret;
    }

    @Override
    public boolean monitorRawRssi(BluetoothDevice bluetoothDevice, int reportMode, int fullRssiLevel, int duration) {
        // The arguments are boxed and passed in the order reportMode, fullRssiLevel, duration.
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothDevice, "semMonitorRssi", reportMode, fullRssiLevel, duration));
    }
    @Override
    public boolean setDeviceTypeAndDmtSupport (BluetoothDevice bluetoothDevice, int deviceType, boolean dmtSupport) throws NoSuchMethodException {
        // Makes no framework call and reports false; it does not itself throw the declared
        // NoSuchMethodException.
        Log.d(TAG, "[SEBT]Unused SE-API");
        return false;
    }
    @Override
    public BluetoothGatt connectGattUsePublicAddr (BluetoothDevice bluetoothDevice, Context context, BluetoothGattCallback gattcallback) throws NoSuchMethodException {
        // The result is cast to BluetoothGatt, so a null result reaches the caller as null;
        // context and callback are passed through as given.
        return (BluetoothGatt) ReflectUtil.callMethod(bluetoothDevice, "semConnectGattByPublicAddress", context, gattcallback);
    }
    @Override
    public byte[] getManufacturerData(BluetoothDevice bluetoothDevice) throws NoSuchMethodException {
        // The array is returned exactly as the call yields it, with no copy and no null check
        // here.
        return (byte[]) ReflectUtil.callMethod(bluetoothDevice, "semGetManufacturerData");
    }
    @Override
    public boolean setManufacturerData(BluetoothDevice bluetoothDevice, byte[] manufacturerData) throws NoSuchMethodException {
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothDevice, "semSetManufacturerData", manufacturerData));
    }
    @Override
    public boolean setBluetoothClass(BluetoothDevice bluetoothDevice, int bluetoothClass) throws NoSuchMethodException {
        return Boolean.TRUE.equals(ReflectUtil.callMethod(bluetoothDevice, "semSetBluetoothClass", bluetoothClass));
    }
    /**
     * These getters return fixed intent action and extra names without any reflective call, so
     * they give the same string on every device.
     */
    @Override
    public String getActionAutoLockService() {
        String actionAutoLockService = "com.samsung.bluetooth.device.action.AUTO_LOCK_SERVICE";
        return actionAutoLockService;
    }

    @Override
    public String getActionInRangeAlert() {
        String actionAlertInRange = "com.samsung.bluetooth.device.action.ACTION_IN_RANGE_ALERT";
        return actionAlertInRange;
    }

    @Override
    public String getActionOutOfRangeAlert() {
        String actionAlertOutOfRange = "com.samsung.bluetooth.device.action.ACTION_OUT_OF_RANGE_ALERT";
        return actionAlertOutOfRange;
    }

    @Override
    public String getExtraDisconnectionReason() {
        String extraDisconnectionReason = "com.samsung.bluetooth.device.extra.DISCONNECTION_REASON";
        return extraDisconnectionReason;
    }

    @Override
    public String getExtraLinkType() {
        String semExtraLinkType = "com.samsung.bluetooth.device.extra.LINKTYPE";
        return semExtraLinkType;
    }

    @Override
    public String getRssiInRangeAlert() {
        String semActionRssiInRangeAlert = "com.samsung.bluetooth.device.action.RSSI_IN_RANGE_ALERT";
        return semActionRssiInRangeAlert;
    }

    @Override
    public String getRssiOutOfRangeAlert() {
        String semActionRssiOutOfRangeAlert = "com.samsung.bluetooth.device.action.RSSI_OUT_OF_RANGE_ALERT";
        return semActionRssiOutOfRangeAlert;
    }
}
