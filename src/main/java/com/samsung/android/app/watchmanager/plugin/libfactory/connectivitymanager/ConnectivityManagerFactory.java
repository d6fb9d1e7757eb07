/*
 * Picks one ConnectivityManagerInterface on the first get() call, from selibrary if
 * FeatureUtil.supportSem() returns true, and returns that same object afterwards.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.connectivitymanager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.connectivitymanager.ConnectivityManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.connectivitymanager.ConnectivityManager;

public class ConnectivityManagerFactory {

	private static ConnectivityManagerInterface mInterface = null;

	public static ConnectivityManagerInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new ConnectivityManager();
			} else {
				// The sdllibrary class shares the imported simple name ConnectivityManager, so it
				// has to be written with its full package.
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.connectivitymanager.ConnectivityManager();
			}
		}
		return mInterface;
	}
}
