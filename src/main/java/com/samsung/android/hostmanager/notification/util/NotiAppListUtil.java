/*
 * Decides whether cell-broadcast (CMAS) alerts take part in notification sync and builds the
 * matching app entry. The sales code read from a system property is checked against a fixed list
 * of codes. If the code is not in that list, the cell-broadcast package is looked up on Android 11
 * and later, preferring the Google package over the AOSP one. An entry is built only if that
 * package is installed, and null is returned otherwise.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.NotificationApp;

public class NotiAppListUtil {
    private static final String TAG;
    private static final String ANDROID_CELLBROADCASTRECEIVER = "com.android.cellbroadcastreceiver";
    private static final String GOOGLE_CELLBROADCASTRECEIVER = "com.google.android.cellbroadcastreceiver";
    /**
     * Shared static state: isUSA overwrites this field on every call and is() then reads it, so
     * is() must only run after isUSA has set it. Nothing synchronizes concurrent callers.
     */
    private static String sBuildcarrier = null;

    static {
        TAG = NotiAppListUtil.class.getSimpleName();
    }

    /**
     * On Android versions below R, or when neither package is found, this returns "" rather than
     * null.
     */
    public static String getCellBroadCastPackage() {
        final Context context = HMApplication.getAppContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (checkApkExist(context, GOOGLE_CELLBROADCASTRECEIVER)) {
                return GOOGLE_CELLBROADCASTRECEIVER;
            }

            if (checkApkExist(context, ANDROID_CELLBROADCASTRECEIVER)) {
                return ANDROID_CELLBROADCASTRECEIVER;
            }
        }

        return "";
    }

    private static boolean checkApkExist(Context context, String packageName) {
        // A null context or an empty package name counts as not installed without querying
        // PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only whether the package exists matters; the returned info is discarded.
            // NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSupportCmasNotiSync() {
        return !isUSA();
    }

    private static boolean isUSA() {
        sBuildcarrier = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
        return is("VZW", "ATT", "TMB", "SPR", "BST", "VMU", "XAS", "USC",
                "ACG", "AIO", "LRA", "TFN", "TMK", "XAR", "GUM", "XAA", "XAG",
                "CCT", "TFO", "TFA", "TFV", "TFC", "CHA", "ATC");

    }

    /**
     * Case-sensitive exact match in a linear scan. For example, "ATT" matches and "att" does not,
     * and a null property value matches no code and gives false.
     */
    private static boolean is(String... salesCodes) {
        if (salesCodes != null && salesCodes.length > 0) {
            final int length = salesCodes.length;
            int i = 0;
            while (i < length) {
                final String salesCode = salesCodes[i];
                if (salesCode.equals(sBuildcarrier)) {
                    return true;
                } else {
                    ++i;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the sales code is in the list, when no package is found, or when
     * Utils.isInstalledApp rejects the package. Otherwise it returns an entry with id 0 and the
     * package label passed through Utils.emptyIfNull.
     */
    public static NotificationApp getCmasApp(final Context context) {
        if (!isSupportCmasNotiSync()) {
            NSHMLog.i(TAG, "getCmasApp() - device not supported");
            return null;
        }

        final String packageName = getCellBroadCastPackage();
        if (!TextUtils.isEmpty(packageName) && Utils.isInstalledApp(context, 0, packageName)) {
            return new NotificationApp(0, packageName, Utils.emptyIfNull(Utils.getPackageLabel(context, packageName)));
        }

        NSHMLog.i(TAG, "getCmasApp() - not installed: " + packageName);
        return null;
    }
}
