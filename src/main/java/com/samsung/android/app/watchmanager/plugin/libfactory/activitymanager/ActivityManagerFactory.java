/*
 * Gives callers one ActivityManagerInterface, made on the first get(): the selibrary
 * ActivityManager if FeatureUtil.supportSem() is true, else the sdllibrary class.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.activitymanager.ActivityManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.activitymanager.ActivityManager;

public class ActivityManagerFactory {

	private static ActivityManagerInterface mInterface = null;

	public static ActivityManagerInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new ActivityManager();
			} else {
				// Written with its full package because the import already takes the simple name
				// ActivityManager.
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.activitymanager.ActivityManager();
			}
		}
		return mInterface;
	}
}
