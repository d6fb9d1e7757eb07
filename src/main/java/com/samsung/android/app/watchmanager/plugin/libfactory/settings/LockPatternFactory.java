/*
 * Makes one LockPatternInterface on first use, the selibrary LockPattern when
 * FeatureUtil.supportSem() is true, the sdllibrary LockPattern otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.settings;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.settings.LockPatternInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.settings.LockPattern;

public class LockPatternFactory {

	private static LockPatternInterface mInterface = null;

	/**
	 * After the first call the chosen object is returned unchanged.
	 */
	public static LockPatternInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new LockPattern();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.settings.LockPattern();
			}
		}
		return mInterface;
	}
}
