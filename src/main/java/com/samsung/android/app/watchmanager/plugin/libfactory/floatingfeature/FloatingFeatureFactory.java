/*
 * Returns the process-wide FloatingFeatureInterface, made lazily: selibrary FloatingFeature when
 * FeatureUtil.supportSem() is true, otherwise the sdllibrary FloatingFeature.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.FloatingFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.floatingfeature.FloatingFeature;

public class FloatingFeatureFactory {

	private static FloatingFeatureInterface mInterface = null;

	public static FloatingFeatureInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new FloatingFeature();
			} else {
				// Fully qualified because the imported selibrary class already uses the name
				// FloatingFeature.
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.floatingfeature.FloatingFeature();
			}
		}
		return mInterface;
	}
}
