/*
 * Supplies a single SystemSettingsInterface, chosen on the first get() between selibrary and
 * sdllibrary SystemSettings by FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.settings;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.settings.SystemSettingsInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.settings.SystemSettings;

public class SystemSettingsFactory {

	private static SystemSettingsInterface mInterface = null;

	public static SystemSettingsInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new SystemSettings();
			} else {
				// Fully qualified since the imported selibrary class already owns the name
				// SystemSettings.
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.settings.SystemSettings();
			}
		}
		return mInterface;
	}
}
