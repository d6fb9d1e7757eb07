/*
 * Returns the process's BluetoothDeviceInterface, creating it on first call from selibrary when
 * FeatureUtil.supportSem() finds Debug.semIsProductDev, and from sdllibrary otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothDeviceInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth.BluetoothDeviceManager;

public class BluetoothDeviceFactory {

	/**
	 * Null until the first get(); after that it is never replaced.
	 */
	private static BluetoothDeviceInterface mInterface = null;

	public static BluetoothDeviceInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new BluetoothDeviceManager();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth.BluetoothDeviceManager();
			}
		}
		return mInterface;
	}
}
