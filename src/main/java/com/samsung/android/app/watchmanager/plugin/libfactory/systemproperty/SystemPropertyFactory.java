/*
 * Creates one SystemPropertyInterface lazily, selibrary SystemProperty if FeatureUtil.supportSem()
 * is true and sdllibrary SystemProperty if not, and keeps it.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.systemproperty.SystemPropertyInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.systemproperty.SystemProperty;

public class SystemPropertyFactory {

	private static SystemPropertyInterface mInterface = null;

	/**
	 * Named getAndroidSystemProperty rather than get, unlike the other factories; it behaves the
	 * same way.
	 */
	public static SystemPropertyInterface getAndroidSystemProperty() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new SystemProperty();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.systemproperty.SystemProperty();
			}
		}
		return mInterface;
	}
}
