/*
 * Value holder for one watch app's name, package, version and preload flag. The constructor fills
 * these once, and getters read them, with no setters.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.MyAppsSetup;

import java.util.ArrayList;

public class WatchAppInfo {

    private Context mContext = null;
    private String mDeviceId = null;
    private String mAppName = null;
    private String mVersionName = null;
    private boolean mPreloadStatus = false;
    private String mPackageName = null;
    private static ArrayList<MyAppsSetup> mMyAppsSetupList = null;

    private static final String TAG = WatchAppInfo.class.getSimpleName();

    public WatchAppInfo(String appName, String versionName, String packageName, boolean preloadStatus, String deviceId) {
        mAppName = appName;
        mPackageName = packageName;
        // A null or empty version name becomes "0.0.1", so getVersionName never returns null or
        // empty. For example, a version of "" is stored as "0.0.1", while "2.1" is kept as given.
        if (versionName == null || versionName.isEmpty()) {
            Log.d(TAG, "No version name is available for " + mAppName);
            mVersionName = "0.0.1";
        } else {
            mVersionName =  versionName;
        }
        mPreloadStatus = preloadStatus;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public boolean getPreloadStatus() {
        return mPreloadStatus;
    }

}
