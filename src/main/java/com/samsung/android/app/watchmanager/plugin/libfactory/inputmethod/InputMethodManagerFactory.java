/*
 * Chooses an InputMethodManagerInterface once, on the first get(): selibrary InputMethodManager if
 * FeatureUtil.supportSem() holds, sdllibrary InputMethodManager if not.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.inputmethod;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.inputmethod.InputMethodManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.inputmethod.InputMethodManager;

public class InputMethodManagerFactory {

	/**
	 * Stays null only until the first get(); it is then reused for every later call.
	 */
	private static InputMethodManagerInterface mInterface = null;

	public static InputMethodManagerInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new InputMethodManager();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.inputmethod.InputMethodManager();
			}
		}
		return mInterface;
	}
}
