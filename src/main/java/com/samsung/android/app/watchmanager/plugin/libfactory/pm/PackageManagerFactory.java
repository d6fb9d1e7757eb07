/*
 * Keeps one PackageManagerInterface, built on first get() as the selibrary PackageManager if
 * FeatureUtil.supportSem() is true, else the sdllibrary PackageManager.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.pm;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.pm.PackageManager;

public class PackageManagerFactory {

	private static PackageManagerInterface mInterface = null;

	public static PackageManagerInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new PackageManager();
			} else {
				// The sdllibrary class needs its full package because PackageManager is already
				// imported.
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.pm.PackageManager();
			}
		}
		return mInterface;
	}
}
