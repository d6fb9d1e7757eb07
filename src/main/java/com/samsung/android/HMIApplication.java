/*
 * Keeps one process-wide application Context and finds the package name of an installed launcher
 * app whose package contains a fixed prefix. init must run before getTuhmPackageName for the
 * lookup to happen. The first match is cached; without a Context, or with no match, the prefix
 * itself is returned.
 */
package com.samsung.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class HMIApplication {
	private static final String TAG = HMIApplication.class.getSimpleName();

	/**
	 * Volatile so a Context stored by init on one thread is seen by readers on other threads.
	 */
	private static volatile Context mContext;

	private static final String TUHM_PACKAGE_NAME_PREFIX = "com.samsung.android.app.watchmanager";
	private static String mTuhmPackageName;

	public static void init(Context appContext) {
		Log.d(TAG, "init() volatile Context :" + appContext);
		mContext = appContext;
		Log.d(TAG, "init() volatile Context done");
	}

	public static Context getContext() {
		return mContext;
	}

	public static String getTuhmPackageName() {

		// A cached non-empty name skips the package query on later calls.
		if (mTuhmPackageName != null && !mTuhmPackageName.isEmpty()) {
			return mTuhmPackageName;
		}

		if (mContext != null) {
			PackageManager pm = mContext.getPackageManager();

			if (pm != null) {

				Intent main = new Intent(Intent.ACTION_MAIN, null);
				main.addCategory(Intent.CATEGORY_LAUNCHER);

				List<ResolveInfo> launchables = pm.queryIntentActivities(main, 0);

				if(launchables != null) {
					String packageName = null;

					for (ResolveInfo info : launchables) {

						try {
							packageName = info.activityInfo.applicationInfo.packageName;

							// A substring match, so any launcher package that contains the prefix
							// anywhere qualifies, and the first one the query lists wins.
							if (packageName.contains(TUHM_PACKAGE_NAME_PREFIX)) {
								Log.d(TAG, "getTuhmPackageName() set tUHM package name : " + packageName);
								mTuhmPackageName = packageName;
								return packageName;
							}
						} catch(NullPointerException e) {
							Log.d(TAG, "Exception: "+e.toString());
						}
					}
				}
			}
		}

		Log.d(TAG, "getTuhmPackageName() unexpected case ... it will return default package name");
		// The fallback is not cached, so the next call queries the package manager again.
		return TUHM_PACKAGE_NAME_PREFIX;
	}
}
