/*
 * Static helpers that read and write location-related settings through the DBRetriever singleton,
 * query an external daemon package's settings provider for a division value, and check or request
 * runtime permissions. The setting helpers return null, false or nothing when the retriever or its
 * SettingInfo is unavailable, so callers get a default value rather than an exception.
 * requestPermission uses checkSelfPermission and, when a permission is missing, launches a
 * permission-request activity and reports -1 straight away, without waiting for the user's answer.
 */
package com.samsung.android.weather.service.provider.util;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.permission.PermissionUtil;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;

public abstract class RetrieverUtil {

    /**
     * Returns the DAEMON_DIVISION_CHECK value from the daemon package's settings provider. It
     * returns null when the package is absent, the cursor has no row, one of the caught exceptions
     * is thrown, or the value matches an excluded entry case-insensitively. For example, a stored
     * "tlos" comes back as null, while any other string is returned as read.
     */
    public static String getDaemonDivision(Context context) {
        // Division values in this array are reported to callers as if no division were set.
        final String[] DAEMON_DIVISION_INDEX = {"2014", "TLOS"};

        String ret = null;

        // check if daemon is installed or not
        PackageManager pm = context.getPackageManager();
        PackageInfo appInfo;
        try {
            // Throws NameNotFoundException when the package is not installed, and the outer catch
            // turns that into a null result.
            appInfo = pm.getPackageInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
            if (appInfo != null) {
                String uri = "content://com.sec.android.daemonapp.ap.accuweather.provider/settings";
                Uri mProviderUri = Uri.parse(uri);
                ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    Cursor cursor = null;
                    try {
                        cursor = resolver.query(mProviderUri,
                                new String[]{"DAEMON_DIVISION_CHECK"},
                                null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                // Only the first column of the first row is read; any further rows
                                // are ignored.
                                ret = cursor.getString(0);
                                SLog.d("", "getDaemonDivision] division=" + ret);

                                for (String aDAEMON_DIVISION_INDEX : DAEMON_DIVISION_INDEX) {
                                    if (aDAEMON_DIVISION_INDEX.equalsIgnoreCase(ret)) {
                                        // Clearing the result on a match makes an excluded value
                                        // and a missing value look the same to callers.
                                        ret = null;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        SLog.d("", "getDaemonVersion] IllegalArgumentException");
                    } catch (IllegalStateException e) {
                        SLog.d("", "getDaemonVersion] IllegalStateException");
                    } catch (SQLiteConstraintException e) {
                        SLog.d("", "getDaemonVersion] SQLiteConstraintException");
                    } finally {
                        // Closing in finally releases the cursor on the success path and on each
                        // caught-exception path.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.d("", "getDaemonVersion] daemon is not installed");
        }

        return ret;
    }

    /**
     * Reports whether the stored show-use-location-popup flag is exactly 1; any other stored
     * value, a missing retriever or missing settings all yield false.
     */
    public static boolean isAgreeUseLocation(Context context) {
        boolean result = false;
        DBRetriever contentProvider = DBRetriever.getInstance(context);
        if (contentProvider == null) {
            SLog.d("", "contentProvider is null");
            return false;
        }
        SettingInfo setting = contentProvider.getSettingInfo();
        if (setting == null) {
            SLog.d("", "isAgreeUseLocation] settingInfo is null!!");
            return result;
        }
        result = (setting.getShowUseLocationPopup() == 1) ? true : false;
        return result;
    }

    /**
     * Writes 1 for true or 0 for false into the popup flag and saves the whole SettingInfo back,
     * so isAgreeUseLocation then reflects the value. Does nothing when the retriever or the
     * settings are missing.
     */
    public static void setAgreeUseLocation(Context context, boolean setValue) {
        int condition = setValue ? 1 : 0;

        DBRetriever contentProvider = DBRetriever.getInstance(context);
        if (contentProvider == null) {
            SLog.d("", "contentprovider is null");
            return;
        }
        SettingInfo setting = contentProvider.getSettingInfo();
        if (setting == null) {
            SLog.d("", "setAgreeUseLocation] settingInfo is null!!");
            return;
        }
        setting.setShowUseLocationPopup(condition);
        contentProvider.setSettingInfo(setting);
    }

    public static String getLastSelectLocation(Context context) {

        if (context == null) {
            return null;
        }
        DBRetriever contentProvider = DBRetriever.getInstance(context);
        String lastLocation = null;
        if (contentProvider == null) {
            SLog.d("", "contentProvider is null");
            return null;
        }
        SettingInfo setting = contentProvider.getSettingInfo();

        if (setting == null) {
            SLog.d("", "setting can not be null");
            return null;
        }

        // A pinned-location flag of 1 overrides the stored selection with the literal
        // "cityId:current"; otherwise the stored value is returned, which may itself be null.
        if (1 == setting.getPinnedLocation()) {
            lastLocation = "cityId:current";
        } else {
            lastLocation = contentProvider.getLastSelectedLocation();
        }

        return lastLocation;
    }


    /**
     * Mirrors getLastSelectLocation: with pinned-location equal to 1 the stored value is forced to
     * "cityId:current" and placeId is ignored. Missing settings fall through to storing placeId.
     * Returns false only for a null context or retriever.
     */
    public static boolean setLastSelectLocation(Context context, String placeId) {
        if (context == null) {
            SLog.e("", "Invaild context");
            return false;
        }
        DBRetriever contentProvider = DBRetriever.getInstance(context);
        if (contentProvider == null) {
            SLog.e("", "contentProvider is null");
            return false;
        }

        SettingInfo setting = contentProvider.getSettingInfo();
        if (setting != null && 1 == setting.getPinnedLocation()) {
            contentProvider.setLastSelectedLocation("cityId:current");
        } else {
            contentProvider.setLastSelectedLocation(placeId);
        }

        return true;
    }


    /**
     * Returns 0 when checkSelfPermission reports everything granted; otherwise it builds and
     * starts a request intent and returns -1.
     */
    public static int requestPermission(Context context, String[] permission) {

        int sdkVerison = Build.VERSION.SDK_INT;

        if (checkSelfPermission(context, permission) != 0) {

            String servicePackage = context.getPackageName();
            Intent intent = new Intent();

            // A package name containing "plugin" sends the plugin action to its own package; any
            // other package sends the weather action to the configured service package.
            if (servicePackage.contains("plugin")) {
                intent.setAction("com.samsung.accessory.saweather.action.REQUEST_PERMISSION");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(servicePackage);
            } else {

                intent.setAction("com.samsung.android.weather.intent.action.REQUEST_PERMISSION");
                // On this path NEW_TASK is set only below API 26; from O onward the intent is sent
                // without it.
                if (sdkVerison < Build.VERSION_CODES.O) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setPackage(WeatherSDKCommon.getConfig().getServicePackage());
            }
            // The requested permission array and a mode of 0 travel to the receiving activity as
            // extras.
            intent.putExtra("permission", permission);
            intent.putExtra("mode", 0);
            // A launch failure is only logged, so the method still returns -1.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                SLog.e("", "Failed to start an activity : " + anfe.getLocalizedMessage());
            } catch (Exception e) {
                SLog.e("", "Failed to start an activity : " + e.getLocalizedMessage());
            }
            return -1;
        }
        return 0;


    }


    /**
     * Check App permission to access method. Returns 0 when granted, -1 otherwise.
     */
    public static int checkSelfPermission(Context context, String[] permissions) {

        // Starts at 0 (granted) and can only drop to -1, so one failing entry fails the whole
        // array; an empty array returns 0.
        int permissionState = 0;

        for (String permission : permissions) {
            // The special China permission entry is checked through DBRetrieverUtil rather than
            // the platform permission check.
            if (permission.equals("com.samsung.android.permission.CHINA_PERMISSION")) {
                if (-1 == DBRetrieverUtil.checkChinaPermissionState(context)) {
                    permissionState = -1;
                }
            } else if (PermissionUtil.hasPermission(permissions)
                    && !PermissionUtil.checkSelfPermission(context, PermissionUtil.filterChinaPermission(permissions))) {
                permissionState = -1;
            }
        }

        return permissionState;

    }
}
