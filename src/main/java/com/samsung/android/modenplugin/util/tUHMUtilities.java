/*
 * Opens the unified host manager's UI from the plugin. Each public method builds the same base
 * intent through getstartUHMIntent and adds at most one extra that marks the entry point (manage
 * devices or update notification). It then starts the intent. If no activity is found, the failure
 * is only logged, so callers get no error back.
 */
package com.samsung.android.modenplugin.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.aidl.GlobalConstants;

public abstract class tUHMUtilities {
    private static String TAG = tUHMUtilities.class.getSimpleName();

    /**
     * Adds nothing beyond the base intent, so the target receives only the connection status and
     * the plugin marker.
     */
    public static void startNewDeviceActivity(final Context context, boolean isConnected) {
        Log.i(TAG, "startNewDeviceActivity(" + isConnected + ")");
        Intent intent = getstartUHMIntent(isConnected);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "can not find activity, intent[" + intent + "]");
            return;
        }
    }

    public static void startManageDevicesActivity(final Context context, boolean isConnected) {
        Log.i(TAG, "startManageDevicesActivity(" + isConnected + ")");
        Intent intent = getstartUHMIntent(isConnected);
        intent.putExtra("isManageDevice", true);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "can not find activity, intent[" + intent + "]");
            return;
        }
    }

    public static void startUpdateModuleActivity(final Context context, boolean isConnected) {
        Log.i(TAG, "startUpdateModuleActivity(" + isConnected + ")");
        Intent intent = getstartUHMIntent(isConnected);
        intent.putExtra("isFromUpdateNotification", true);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "can not find activity, intent[" + intent + "]");
            return;
        }
    }

    /**
     * Every launch carries connstatus and isFromPlugin from here. FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work when the caller passes a non-Activity context such as the application
     * context.
     */
    private static Intent getstartUHMIntent(boolean isConnected) {
        Intent intent = new Intent();

        intent.setPackage(GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER);
        intent.putExtra("connstatus", isConnected);
        intent.putExtra("isFromPlugin", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
