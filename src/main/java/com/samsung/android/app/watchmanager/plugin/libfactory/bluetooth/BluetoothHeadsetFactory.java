/*
 * Lazily builds one BluetoothHeadsetInterface and reuses it. It picks the selibrary
 * BluetoothHeadsetManager when FeatureUtil.supportSem() is true and the sdllibrary one otherwise.
 * The choice is made once, on the first get.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothHeadsetInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth.BluetoothHeadsetManager;

public class BluetoothHeadsetFactory {

	private static BluetoothHeadsetInterface mInterface = null;
	
	public static BluetoothHeadsetInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new BluetoothHeadsetManager();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth.BluetoothHeadsetManager();
			}
		}
		return mInterface;
	}
	
}
