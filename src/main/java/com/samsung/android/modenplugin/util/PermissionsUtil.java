/*
 * Helpers for the permission flow: a per-request-code "never show" flag kept in its own
 * preferences file, and an unstarted intent for the system page that manages this app's location
 * permission group.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.modenplugin.HostManagerApplication;

public final class PermissionsUtil {
    private static final String PREF_NAME = "permission_pref";
    private static final String KEY_NEVER_SHOW = "never_show_";
    private static final String ACTION_MANAGE_APP_PERMISSION = "android.intent.action.MANAGE_APP_PERMISSION";
    private static final String EXTRA_PACKAGE_NAME = "android.intent.extra.PACKAGE_NAME";
    private static final String EXTRA_PERMISSION_GROUP_NAME = "android.intent.extra.PERMISSION_GROUP_NAME";
    private static final String LOCATION_GROUP = "android.permission-group.LOCATION";

    private PermissionsUtil() {
    }

    /**
     * Records, for a request code, that the user asked not to be asked again.
     */
    public static void setNeverShow(int requestCode, boolean neverShow) {
        // Uses the application context so callers need not pass one; if it is not yet available,
        // the flag is not stored and nothing reports it.
        Context context = HostManagerApplication.getAppContext();
        if (context == null) {
            return;
        }
        // The key is the prefix plus the request code, so request code 5 is stored as
        // never_show_5; apply writes to disk in the background.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_NEVER_SHOW + requestCode, neverShow).apply();
    }

    /**
     * Opens the system page of this app's location permission.
     */
    public static Intent getIntentForStartLocationPermissionPage(Context context) {
        // Only builds the intent; the caller has to start it.
        Intent intent = new Intent(ACTION_MANAGE_APP_PERMISSION);
        intent.putExtra(EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(EXTRA_PERMISSION_GROUP_NAME, LOCATION_GROUP);
        return intent;
    }
}
