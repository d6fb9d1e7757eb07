/*
 * Returns one PreferenceInterface, created on the first get() from selibrary Preference when
 * FeatureUtil.supportSem() holds and from sdllibrary Preference otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.preference;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.preference.PreferenceInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.preference.Preference;

public class PreferenceFactory {

	private static PreferenceInterface mInterface = null;

	/**
	 * Later calls reuse the stored object without checking supportSem again.
	 */
	public static PreferenceInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new Preference();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.preference.Preference();
			}
		}
		return mInterface;
	}
}
