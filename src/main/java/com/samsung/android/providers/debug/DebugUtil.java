/*
 * Helpers for the debug feature: one returns the installed version code of the host application's
 * companion package, and the other picks the directory where wearable logs are stored. The choice
 * of directory depends on whether the device is a Samsung device.
 */
package com.samsung.android.providers.debug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.utils.CommonUtils;

public class DebugUtil {

    private static String TAG = "DebugUtil";

    public static final String WEARABLE_LOG_PATH_INTERNAL = "/data/log/GearLog";
    /**
     * This path is worked out once, when the class is loaded, from the public Downloads directory.
     */
    public static final String WEARABLE_LOG_PATH_EXTERNAL =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/log/GearLog";

    public static int THUM_VERSION_LIMIT = 2_120_200_000;

    /**
     * Returns -1 if the context is null, if there is no package manager, or if the package is not
     * installed. Callers can therefore compare the result with a minimum version without catching
     * any exception.
     */
    public static int getThumVersionCode(Context context) {

        final String TUHM_PACKAGE_NAME = HMApplication.getTuhmPackageName();

        PackageInfo info = null;

        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    info = pm.getPackageInfo(TUHM_PACKAGE_NAME, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    // Do nothing
                }
            } else {
                Log.e(TAG, "package manager is null");
            }
        }

        Log.d(TAG, "getThumVersionCode:com.samsung.android.app.watchmanager return: " + ((info != null) ? info.versionCode : -1));
        return (info != null) ? info.versionCode : -1;
    }

    public static String getWearableLogPath() {
        // Samsung devices use the fixed internal path. All other devices use the path under the
        // public Downloads directory.
        if (CommonUtils.isSamsungDevice()) {
            return WEARABLE_LOG_PATH_INTERNAL;
        } else {
            return WEARABLE_LOG_PATH_EXTERNAL;
        }
    }
}
