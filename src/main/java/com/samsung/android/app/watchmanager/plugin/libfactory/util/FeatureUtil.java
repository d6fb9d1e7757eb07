package com.samsung.android.app.watchmanager.plugin.libfactory.util;

import android.content.Context;
import android.os.Debug;
import android.util.Log;

/**
 * Tells the factories which library to use: selibrary where the platform carries the
 * sem-prefixed framework members, sdllibrary elsewhere.
 */
public class FeatureUtil {

	private static final String TAG = "GM/FeatureUtil";

	private static Boolean sSupportSem = null;

	public static void init(Context context) {
		sSupportSem = hasSemFramework();
		Log.d(TAG, "init: supportSem = " + sSupportSem);
	}

	public static boolean supportSem() {
		if (sSupportSem == null) {
			sSupportSem = hasSemFramework();
		}
		return sSupportSem;
	}

	private static boolean hasSemFramework() {
		try {
			Debug.class.getMethod("semIsProductDev");
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}
