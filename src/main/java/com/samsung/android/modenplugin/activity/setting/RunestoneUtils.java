/*
 * Checks whether the app installed as com.samsung.android.rubin.app is present and usable, opens
 * its settings screen and turns its reported state into a small integer case.
 * checkRunestoneAvailability and isSupportVersion read PackageManager data.
 * launchRunestoneSettings sends an implicit intent. getRubinState asks the content provider at
 * AUTHORITY_URI for a Bundle and maps it to CASE_ACTIVE, CASE_PAUSED, CASE_UNUSED or 0. The
 * methods are static and stateless apart from the cached availability flag.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

/**
 * RunestoneUtils class contains all methods regarding Runestone settings
 * like availability, Runestone state check, call Runestone settings activity etc
 */
public class RunestoneUtils {
    public static final String TAG = RunestoneUtils.class.getSimpleName();
    /**
     * Values a caller can pass as targetPage to launchRunestoneSettings, which puts them unchanged
     * into the "targetPage" intent extra.
     */
    public static final int TARGET_PAGE_MAIN = 1;
    public static final int TARGET_PAGE_APPS = 2;
    public static final int TARGET_PAGE_SI = 4;
    /**
     * Thresholds of the kind isSupportVersion takes as versionCode; the comparison there is >=, so
     * a package at exactly 230000006 passes the 2_3 threshold.
     */
    public static final long RUBIN_PKG_VERSION_1_5 = 150000000L;
    public static final long RUBIN_PKG_VERSION_2_3 = 230000006L;
    public static final String RUBIN_CLIENT_PACKAGE = "com.samsung.android.rubin.app";

    /**
     * Static, so it holds whatever the last checkRunestoneAvailability call computed, shared by
     * all callers in the process.
     */
    private static boolean isRubinAvailable;
    private final int apiLevel = Build.VERSION.SDK_INT;
    private String RUBIN_PKG_NAME = "com.samsung.android.rubin.app";
    public static final String AUTHORITY = "com.samsung.android.rubin.state";
    public static final String METHOD_GET_RUBIN_STATE = "getRubinState";
    public static final String CRITICAL_UPDATE_NEEDED = "CRITICAL_UPDATE_NEEDED";
    public static final String ACCOUNT_NOT_SIGNED_IN = "ACCOUNT_NOT_SIGNED_IN";
    public static final String USER_NOT_CONSENT_TO_COLLECT_DATA = "USER_NOT_CONSENT_TO_COLLECT_DATA";
    public static final String USER_NOT_ENABLE_RUBIN_IN_DEVICE = "USER_NOT_ENABLE_RUBIN_IN_DEVICE";
    public static final String RESULT_OK = "OK";
    public static final String BUNDLE_CURRENT_RUBIN_STATE = "currentRubinState";
    public static final String BUNDLE_IS_ENABLED_IN_SUPPORTED_APPS = "isEnabledInSupportedApps";
    /**
     * The provider URI that getRubinState calls with METHOD_GET_RUBIN_STATE.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Results of getRubinState; 0 is returned when the state string matches none of the branches
     * or the provider call fails.
     */
    public static final int CASE_ACTIVE = 4;
    public static final int CASE_PAUSED = 5;
    public static final int CASE_UNUSED = 6;


    /**
     * Returns false when the package is missing. Otherwise it returns whether the package's
     * enabled setting counts as available. The result is also stored in isRubinAvailable.
     */
    public static boolean checkRunestoneAvailability(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo serves as the install check: a missing package throws
            // NameNotFoundException and lands in the catch, skipping the enabled-state lookup.
            PackageInfo pi = pm.getPackageInfo(RUBIN_CLIENT_PACKAGE, 0);
            int compStateOS = pm.getApplicationEnabledSetting(RUBIN_CLIENT_PACKAGE);
            isRubinAvailable = isRubinAvailable(compStateOS);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isRubinAvailable = false;
        }
        Log.d(TAG, "checkRunestoneAvailability: " + isRubinAvailable);
        return isRubinAvailable;
    }

    /**
     * True only when the package is installed, enabled and has versionCode >= the threshold. For
     * example, version 150000000 checked against RUBIN_PKG_VERSION_2_3 gives false, and a missing
     * package also gives false because the exception is swallowed.
     */
    public static boolean isSupportVersion(Context context, String packageName, long versionCode) {
        boolean isVersionSupported = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null && packageInfo.applicationInfo.enabled && packageInfo.versionCode >= versionCode) {
                isVersionSupported = true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return isVersionSupported;
    }

    /**
     * Uses an action-only intent, so whatever activity handles that action is started. If none
     * does, startActivity throws ActivityNotFoundException to the caller.
     */
    public static void launchRunestoneSettings(Context context, int targetPage) {
        Log.d(TAG, "launchRunestoneSettings: ");
        Intent settingsIntent = new Intent();
        settingsIntent.setAction("com.samsung.android.rubin.CS_SETTINGS");
        settingsIntent.putExtra("targetPage", targetPage);
        context.startActivity(settingsIntent);
    }

    /**
     * Calls the provider with no arguments and reads the state string and the supported-apps flag
     * from the returned Bundle. Any exception, including one from a null Bundle or a null state
     * string, is caught and leaves caseNum at 0.
     */
    public static int getRubinState(Context context) {
        int caseNum = 0;
        try {
            Bundle bundle = context.getContentResolver().call(AUTHORITY_URI, METHOD_GET_RUBIN_STATE, null, null);
            String currentRubinState = bundle.getString(BUNDLE_CURRENT_RUBIN_STATE);
            boolean isEnabledSupportedApps = bundle.getBoolean(BUNDLE_IS_ENABLED_IN_SUPPORTED_APPS);
            Log.d(TAG, "getRubinState userCase " + currentRubinState + " ,"+ "isEnabledSupportedApps " + isEnabledSupportedApps);
            // Order matters: "OK" with the flag true is CASE_ACTIVE (4), while "OK" with the flag
            // false falls to the next branch and becomes CASE_PAUSED (5).
            if (currentRubinState.equals(RESULT_OK) && isEnabledSupportedApps) {
                caseNum = CASE_ACTIVE;
            } else if (currentRubinState.equals(USER_NOT_ENABLE_RUBIN_IN_DEVICE) ||
                    currentRubinState.equals(CRITICAL_UPDATE_NEEDED) ||
                    (currentRubinState.equals(RESULT_OK) && !isEnabledSupportedApps)) {
                caseNum = CASE_PAUSED;
            } else if (currentRubinState.equals(ACCOUNT_NOT_SIGNED_IN) ||
                    currentRubinState.equals(USER_NOT_CONSENT_TO_COLLECT_DATA)) {
                caseNum = CASE_UNUSED;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        Log.d(TAG, "getRubinState: " + caseNum);
        return caseNum;
    }

    /**
     * Whether the given application enabled state counts as available
     */
    private static boolean isRubinAvailable(int compStateOS) {
        // DEFAULT means the manifest value is in effect and is treated like ENABLED. DISABLED and
        // every other state, such as DISABLED_USER or DISABLED_UNTIL_USED, give false.
        switch (compStateOS) {
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
            case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
                return true;

            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                return false;

            default:
                return false;
        }
    }
}
