/*
 * Static helpers around the default Bluetooth adapter. One logs and reports whether the adapter is
 * in the ON state. The other turns an address string into a device object, but only while an
 * adapter exists and is enabled.
 */
package com.samsung.android.hostmanager.connectionmanager.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BluetoothUtil {
	private static final String TAG = "BluetoothUtil";

	public static boolean isBluetoothOn() {
		boolean isOn = false;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
			isOn = true;
		}
		DLog.d(TAG, "isBluetoothOn : " + isOn);
		return isOn;
	}

	public static BluetoothDevice getRemoteDevice(String address) {
		BluetoothDevice mConnectedDevice = null;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter or a disabled adapter the method returns null, so callers must check the
		// result before using it.
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			mConnectedDevice = mBluetoothAdapter.getRemoteDevice(address);
		} else {
			DLog.d(TAG, "Bluetooth device is null");
		}
		return mConnectedDevice;
	}
}
