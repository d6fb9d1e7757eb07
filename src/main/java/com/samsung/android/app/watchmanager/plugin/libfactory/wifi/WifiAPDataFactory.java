/*
 * Creates on the first get() a single factory holding either the selibrary or the sdllibrary
 * WifiAPData, chosen by FeatureUtil.supportSem(), and passes each call straight to it.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.wifi.WifiAPDataInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.wifi.WifiAPData;

import java.util.List;

/**
 * Callers hold the factory itself; it forwards to the implementation chosen on first use.
 */
public class WifiAPDataFactory {

	private static WifiAPDataFactory mFactory = null;

	/**
	 * Final and set only by the private constructor, so a factory's implementation never changes
	 * after creation.
	 */
	private final WifiAPDataInterface mInterface;

	private WifiAPDataFactory(WifiAPDataInterface wifiAPDataInterface) {
		mInterface = wifiAPDataInterface;
	}

	public static WifiAPDataFactory get() {
		if (mFactory == null) {
			if (FeatureUtil.supportSem()) {
				mFactory = new WifiAPDataFactory(new WifiAPData());
			} else {
				mFactory = new WifiAPDataFactory(new com.samsung.android.app.watchmanager.plugin.sdllibrary.wifi.WifiAPData());
			}
		}
		return mFactory;
	}

	/**
	 * Returns exactly what the chosen implementation returns for the given WifiManager; nothing is
	 * filtered or added here.
	 */
	public List<WifiConfiguration> getPrivilegedConfiguredNetworks(WifiManager wifiManager) {
		return mInterface.getPrivilegedConfiguredNetworks(wifiManager);
	}
}
