/*
 * Implements BluetoothDeviceInterface on top of BluetoothDevice. Each device call goes by method
 * name through ReflectUtil, and this class casts or interprets the returned Object. Intent action
 * and extra key strings are handed out by plain getters. The manufacturer data and Bluetooth class
 * setters make no device call: they log and return null or false.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothDeviceInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class BluetoothDeviceManager implements BluetoothDeviceInterface {

	public static String TAG = "BluetoothDeviceManager";

	/**
	 * Package-private instance fields, read only through the getters below.
	 */
	String RSSI_OUT_OF_RANGE_ALERT = "android.bluetooth.device.action.RSSI_OUT_OF_RANGE_ALERT";
	String RSSI_IN_RANGE_ALERT = "android.bluetooth.device.action.RSSI_IN_RANGE_ALERT";

	String ACTION_OUT_OF_RANGE_ALERT = "android.bluetooth.device.action.ACTION_OUT_OF_RANGE_ALERT";
	String ACTION_IN_RANGE_ALERT = "android.bluetooth.device.action.ACTION_IN_RANGE_ALERT";
	String ACTION_AUTO_LOCK_SERVICE = "android.bluetooth.device.action.AUTO_LOCK_SERVICE";
	public static final String EXTRA_LINKTYPE = "android.bluetooth.device.extra.LINKTYPE";
	public static final String EXTRA_DISCONNECTION_REASON = "android.bluetooth.device.extra.DISCONNECTION_REASON";

	@Override
	public String getAliasName(BluetoothDevice device) {
		// When getAlias yields null, the name from getName is used instead, so null comes back
		// only if both yield null.
		String mDeviceName = (String) ReflectUtil.callMethod(device, "getAlias");
		if (mDeviceName == null) {
			mDeviceName = (String) ReflectUtil.callMethod(device, "getName");
		}
		return mDeviceName;
	}

	@Override
	public boolean setAlias(BluetoothDevice device, String alias) {
		Object result = ReflectUtil.callMethod(device, "setAlias", alias);
		// Accepts either a Boolean true or an Integer 0 as success, so it works whether the
		// reflected setAlias returns a boolean or an int status. For example, Integer 0 gives
		// true, while Integer 1, Boolean false or null give false.
		return Boolean.TRUE.equals(result) || Integer.valueOf(0).equals(result);
	}

	@Override
	public boolean removeBond(BluetoothDevice device) {
		// The reflected call must yield a Boolean, because unboxing a null result throws
		// NullPointerException.
		Boolean result = (Boolean) ReflectUtil.callMethod(device, "removeBond");
		return result.booleanValue();
	}

	@Override
	public int getModelLowRssi() {
		// Invoked on the class rather than a device, as a static method. When no result comes
		// back, -1 is returned; the two methods below follow the same rule.
		Object result = ReflectUtil.callMethod(BluetoothDevice.class, "getModelLowRssi");
		return result == null ? -1 : ((Integer) result);
	}

	@Override
	public int getModelMidRssi() {
		Object result = ReflectUtil.callMethod(BluetoothDevice.class, "getModelMidRssi");
		return result == null ? -1 : ((Integer) result);
	}

	@Override
	public int getModelHighRssi() {
		Object result = ReflectUtil.callMethod(BluetoothDevice.class, "getModelHighRssi");
		return result == null ? -1 : ((Integer) result);
	}

	@Override
	public boolean monitorRawRssi(BluetoothDevice device, int low, int mid, int high) {
		// The three thresholds are passed in the order low, mid, high. As with removeBond, a null
		// result cannot be unboxed.
		Boolean result = (Boolean) ReflectUtil.callMethod(device, "monitorRawRssi", low, mid, high);
		return result.booleanValue();
	}

	@Override
	public boolean setDeviceTypeAndDmtSupport(BluetoothDevice device, int deviceType, boolean support) throws NoSuchMethodException {
		// Uses callMethodThrowsException, so a NoSuchMethodException reaches the caller as the
		// signature declares.
		Boolean result = (Boolean) ReflectUtil.callMethodThrowsException(device, "setDeviceTypeAndDmtSupport", deviceType, support);
		return result.booleanValue();
	}

	@Override
	public BluetoothGatt connectGattUsePublicAddr(BluetoothDevice device, Context context, BluetoothGattCallback callback) throws NoSuchMethodException{
		// Explicit parameter types let reflection match the overload that takes a Context and a
		// BluetoothGattCallback. The method name string is looked up exactly as written.
		Class<?>[] classArray = new Class[] {Context.class, BluetoothGattCallback.class};
		Object[] objectArray = new Object[] {context, callback };
		Object result = ReflectUtil.callMethodThrowsException(device, "connectGattUsePubilcAddr", classArray, objectArray);
		// A null result is cast to a null BluetoothGatt and returned to the caller.
		return (BluetoothGatt)result;
	}

	@Override
	public String getRssiOutOfRangeAlert() {
		return RSSI_OUT_OF_RANGE_ALERT;
	}

	@Override
	public String getRssiInRangeAlert() {
		return RSSI_IN_RANGE_ALERT;
	}

	@Override
	public String getActionOutOfRangeAlert() {
		return ACTION_OUT_OF_RANGE_ALERT;
	}

	@Override
	public String getActionInRangeAlert() {
		return ACTION_IN_RANGE_ALERT;
	}

	@Override
	public String getActionAutoLockService() {
		return ACTION_AUTO_LOCK_SERVICE;
	}

	@Override
	public byte[] getManufacturerData(BluetoothDevice bluetoothDevice) {
		// Returns null after logging; no call is made on the device.
		Log.d(TAG, "[SDL_BT]Unused API");
		return null;
	}

	@Override
	public boolean setManufacturerData(BluetoothDevice bluetoothDevice, byte[] data) {
		// Returns false after logging, and the data is not applied.
		Log.d(TAG, "[SDL_BT]Unused API");
		return false;
	}

	@Override
	public boolean setBluetoothClass(BluetoothDevice bluetoothDevice, int bluetoothClass) {
		// Returns false after logging, and the class value is ignored.
		Log.d(TAG, "[SDL_BT]Unused API");
		return false;
	}

	@Override
	public String getExtraDisconnectionReason() {
		return EXTRA_DISCONNECTION_REASON;
	}

	@Override
	public String getExtraLinkType() {
		return EXTRA_LINKTYPE;
	}
}
