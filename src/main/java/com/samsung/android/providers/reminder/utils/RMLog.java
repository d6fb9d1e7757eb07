/*
 * Sends log lines to android.util.Log with every tag prefixed by APP_TAG, and gates dev-level
 * output behind a flag computed once by init. init turns the flag on when the reminder app's
 * versionCode is below FIRST_RELEASE_VERSION_END_USER. It also turns it on when the device passes
 * the brand, system-feature and SEM_INT checks and a reflective semIsProductDev call returns true.
 * Until init runs, dev prints nothing.
 */
package com.samsung.android.providers.reminder.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

import java.util.Locale;

public class RMLog {
    private static final String APP_TAG = "BandReminder$";

    /**
     * Not final, because init overwrites it; it defaults to false.
     */
    private static boolean IS_DEBUG_LOG_ENABLED = false;
    private static final int FIRST_RELEASE_VERSION_END_USER = 120101000;
    private static final String MODEL_SAMSUNG = "samsung";
    private static final String MODEL_GOOGLE = "google";

    public static void init(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean isBetaDevice = false;
        boolean isProductDevice = false;

        try {
            int versionCode = packageManager.getPackageInfo("com.samsung.android.app.reminder", 0).versionCode;
            if (versionCode < FIRST_RELEASE_VERSION_END_USER) {
                isBetaDevice = true;
            }
        } catch (PackageManager.NameNotFoundException nfe) {
            e(APP_TAG, "getSyncSupportedStatus - NameNotFoundException :" + nfe);
        }

        // Read by reflection, so any value that is not an Integer fails the check below.
        Object semInt = ReflectUtil.callField(android.os.Build.VERSION.class, "SEM_INT");
        // The && chain short-circuits, so the reflective method is called only when all three
        // checks pass.
        if (isSamsungDevice() && isSemAPI(packageManager) && (semInt instanceof Integer && (Integer) semInt >= 2402)) {
            isProductDevice = Boolean.TRUE.equals(ReflectUtil.callMethod(android.os.Debug.class, "semIsProductDev"));
        }
        IS_DEBUG_LOG_ENABLED = (isBetaDevice || isProductDevice);
    }

    private static boolean isSamsungDevice() {
        String buildBrand = android.os.Build.BRAND;
        String buildManufacturer = android.os.Build.MANUFACTURER;
        buildBrand = buildBrand.toLowerCase(Locale.ENGLISH);
        buildManufacturer = buildManufacturer.toLowerCase(Locale.ENGLISH);
        // The brand alone decides when it matches; the manufacturer counts only when the brand is
        // not google. For example, brand "Google" with manufacturer "samsung" gives false.
        return (MODEL_SAMSUNG.equals(buildBrand)) ||
                ((!MODEL_GOOGLE.equals(buildBrand)) && MODEL_SAMSUNG.equals(buildManufacturer));
    }

    private static boolean isSemAPI(PackageManager packageManager) {
        try {
            if (packageManager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile")) {
                i(APP_TAG, "isSemAPI: true");
                return true;
            }
        } catch (Exception e) {
            i(APP_TAG, "semAvailable set as false, e: " + e);
        }
        return false;
    }

    public static void v(String tag, String message) {
        // The tag "JsonUtils" becomes "BandReminder$JsonUtils".
        Log.v(APP_TAG.concat(tag), message);
    }

    /**
     * Routes through d, so enabled output appears at debug level under the prefixed tag.
     */
    public static void dev(String tag, String message) {
        if (IS_DEBUG_LOG_ENABLED) {
            RMLog.d(tag, message);
        }
    }

    public static void d(String tag, String message) {
        Log.d(APP_TAG.concat(tag), message);
    }

    public static void i(String tag, String message) {
        Log.i(APP_TAG.concat(tag), message);
    }

    public static void w(String tag, String message) {
        Log.w(APP_TAG.concat(tag), message);
    }

    public static void e(String tag, String message) {
        Log.e(APP_TAG.concat(tag), message);
    }
}
