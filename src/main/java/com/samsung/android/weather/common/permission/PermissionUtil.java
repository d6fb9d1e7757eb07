package com.samsung.android.weather.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    private static final String TAG = PermissionUtil.class.getSimpleName();

    private PermissionUtil() {
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see android.app.Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An interrupted request delivers an empty array, which counts as not granted.
        if (grantResults.length < 1) {
            return false;
        }
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null array returns false, but an empty array returns true.
     */
    public static boolean checkSelfPermission(Context context, String[] permissions) {
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if the permission has been granted.
     *
     * @param context Context.
     * @param permission permission to check.
     * @return return true if has been granted.
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Request permissions.
     *
     * @param activity Activity to be called {@link Activity#requestPermissions(String[], int) }
     * @param permissions The requested permissions. If null, the activity is finished.
     * @param optionalInMessage Dialog shown, if not null, when a permission was denied and no rationale may be shown.
     *
     * @return true if the permissions were requested, otherwise false
     */
    public static boolean requestPermissions(
            Activity activity, String[] permissions, AlertDialog optionalInMessage) {
        if (permissions == null) {
            Log.d(TAG, "permissions is null");

            // This activity should not be started if the permissions to be requested are null.
            // Therefore, finish the activity.
            activity.finish();
            return false;
        }

        // Create an array list to collect all the requested permissions
        ArrayList<String> permissionsRequest = new ArrayList<>();

        // Iterate over each permission and collect those not granted yet.
        for (String permission : permissions) {
            // Only permissions not yet granted are passed on to the request.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsRequest.add(permission);
            }
        }

        if (permissionsRequest.isEmpty()) {
            // All of the requested permissions have been granted therefore this activity should
            // not have been called. Log and finish the Activity without requesting
            // permissions.
            Log.d(TAG, "Request permission activity was called even though all permissions are satisfied.");
            activity.finish();
            return false;
        }

        // Iterate over the requested permissions checking whether a rationale may be shown.
        for (String permission : permissionsRequest) {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after "never ask again". This stored flag tells the two cases apart.
            if (!WeatherCommonPreferences.isPermissionRequested(activity, permission)) {
                // This permission has never been requested by this application before,
                // so it cannot have been denied yet.
                Log.d(TAG, "requestPermissions. permission has not been requested: " + permission);
                continue;
            }
            // A single permanently denied permission aborts the whole request, even if other
            // permissions could still be asked.
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                // The user has denied this permission with the box 'never ask me
                // again'. Show the dialog if possible.
                if (optionalInMessage != null) {
                    optionalInMessage.show();
                }
                return false;
            }
        }

        // Finally the main permission request
        activity.requestPermissions(permissionsRequest.toArray(new String[permissionsRequest.size()]),
                27000);
        // The result arrives in onRequestPermissionsResult with request code 27000, so the handler
        // must check that code.
        return true;
    }

    /**
     * A null array throws here, unlike in the two methods below.
     */
    public static boolean hasChinaPermission(String[] permissions) {
        for(String permission : permissions) {
            if (permission.equals("com.samsung.android.permission.CHINA_PERMISSION")) {
                return true;
            }
        }

        return false;
    }

    /**
     * True if any entry differs from the China permission. An array holding only that permission
     * returns false.
     */
    public static boolean hasPermission(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }

        for(String permission : permissions) {
            if (!permission.equals("com.samsung.android.permission.CHINA_PERMISSION")) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null or empty input returns null. An input holding only the China permission returns an
     * empty array. Order is preserved.
     */
    public static String[] filterChinaPermission(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return null;
        }

        List<String> permissionsList = new ArrayList<>();

        for(String permission : permissions) {
            if (!permission.equals("com.samsung.android.permission.CHINA_PERMISSION")) {
                permissionsList.add(permission);
            }
        }

        String[] filterPermissions = new String[permissionsList.size()];
        int index = 0;

        for(String permission : permissionsList) {
            filterPermissions[index++] = permission;
        }
        return filterPermissions;
    }
}
