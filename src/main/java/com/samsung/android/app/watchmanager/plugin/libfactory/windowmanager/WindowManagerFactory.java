/*
 * Returns the process's WindowManagerInterface, made lazily from selibrary WindowManager when
 * FeatureUtil.supportSem() holds and from sdllibrary WindowManager otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.windowmanager.WindowManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.windowmanager.WindowManager;

public class WindowManagerFactory {

	private static WindowManagerInterface mInterface = null;

	public static WindowManagerInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new WindowManager();
			} else {
				// Fully qualified because the import already takes the simple name WindowManager.
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.windowmanager.WindowManager();
			}
		}
		return mInterface;
	}
}
