/*
 * Lazily creates a single PMFeatureInterface: selibrary PMFeature where FeatureUtil.supportSem()
 * is true, sdllibrary PMFeature otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.pm;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PMFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.pm.PMFeature;

public class PMFeatureFactory {

	private static PMFeatureInterface mInterface = null;

	/**
	 * Once made, the same object is returned on each call.
	 */
	public static PMFeatureInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new PMFeature();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.pm.PMFeature();
			}
		}
		return mInterface;
	}
}
