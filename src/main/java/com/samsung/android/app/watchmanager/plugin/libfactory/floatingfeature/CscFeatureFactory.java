/*
 * Holds a single CscFeatureInterface, built on the first get() call from selibrary or sdllibrary
 * CscFeature depending on FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.CscFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.floatingfeature.CscFeature;

public class CscFeatureFactory {

	private static CscFeatureInterface mInterface = null;

	/**
	 * Every call after the first returns the stored instance unchanged.
	 */
	public static CscFeatureInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new CscFeature();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.floatingfeature.CscFeature();
			}
		}
		return mInterface;
	}
}
