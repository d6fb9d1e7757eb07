/*
 * Builds the intents that open the weather app's search, city list or detail screen, and starts
 * activities while turning failures into status codes. makeAppDetailIntent picks the screen from
 * the saved cities and the device type, and checkDataConsistency decides the needForceRefresh
 * extra. startActivitySafe and startActivityForResultSafe first use checkProfileSafeIntent to make
 * sure a handler resolves. requestIgnoreLowPowerMode uses that same path to open the battery
 * optimization exemption screen.
 */
package com.samsung.android.providers.weather.resource.broadcast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.UIConstants;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.weather.common.base.features.WeatherFloatingFeature;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

public class IntentUtil {
    /**
     * Status codes returned by the safe start methods: zero on success, and each negative value
     * names the step that failed.
     */
    public static final int START_ACTIVITY_OK = 0;
    public static final int START_ACTIVITY_ERROR_PARAMS = -1;
    public static final int START_ACTIVITY_ERROR_PROFILE = -2;
    public static final int START_ACTIVITY_ERROR_NO_TARGET = -3;
    public static final int START_ACTIVITY_ERROR_UNKNOWN = -4;

    /**
     * Request code for the location settings screen when it is started for a result; the calling
     * activity receives it back in onActivityResult.
     */
    public static final int LOCATION_SETTING_REQUEST_CODE = 1203;

    private IntentUtil() {
    }

    /**
     * Returns true when the app should force a refresh. That happens when the force refresh
     * preference is set, or when any city has fewer than six hourly or fewer than six daily
     * entries. For example, a city with 24 hourly but 5 daily entries gives true, while an empty
     * list gives false unless the preference is set.
     */
    private static boolean checkDataConsistency(Context context, List<WeatherInfo> cities) {
        // If FORCE REFRESH is true, return true.
        if (true == WeatherCommonPreferences.isForceRefreshPreference(context)) {
            return true;
        }

        for (WeatherInfo city : cities) {
            // check if sufficient hourly data inserted into DB
            if (city.getHourlyInfoList().size() < 6) {
                return true;
            }

            //check if sufficient daily data inserted into DB
            if (city.getDailyInfoList().size() < 6) {
                return true;
            }
        }

        return false;
    }

    public static Intent makeAppDetailIntent(Context context, String searchLoc) {
        // Defaults to not forcing the city list.
        return makeAppDetailIntent(context, searchLoc, false);
    }

    public static Intent makeAppDetailIntent(Context context, String searchLoc,
                                             boolean bForceShowCityList) {
        Intent intent = null;

        // A null context or retriever yields a null intent, so callers must check the result
        // before starting it.
        if (context == null) {
            SLog.e("", "null context!");
            return null;
        }

        DBRetriever retriever = DBRetriever.getInstance(context);
        if (retriever == null) {
            SLog.e("", "contentProvider is null");
            return intent;
        }

        // Case 1. if zero city, make app search
        List<WeatherInfo> cities = retriever.getCities(true);
        // A null or empty city list leads to the search screen, with no refresh extra.
        if (cities == null || cities.size() == 0) {
            SLog.d("", "makeAppLaunchIntent :: MENU_ADD");
            intent = makeAppSearchIntent(context);
        }
        // Case 2. if not tablet (mass feature) or forced, show city list view.
        else if ((WeatherFloatingFeature.getMassFeature() && (!DeviceUtil.isTablet()))
                || bForceShowCityList) {
            // PHONE case, make app CITYLIST intent
            SLog.d("", "makeAppLaunchIntent :: CITYLIST");
            // Reached when the mass feature is on and the device is not a tablet, or when the
            // caller forces the list; the list intent computes its own refresh extra.
            intent = makeAppCityListIntent(context, cities, searchLoc);
        } else {
            // Case 3. Other cases, make app detail intent
            SLog.d("", "makeAppLaunchIntent :: MENU_DETAIL_GL");
            // The detail screen needs enough stored hourly and daily data, so only this branch
            // adds needForceRefresh here.
            intent = makeAppDetailIntent(searchLoc);

            // if data is not sufficient for detailed view, forced refresh will
            // make service do update.
            intent.putExtra("needForceRefresh",
                    checkDataConsistency(context, cities));
        }

        return intent;
    }

    public static Intent makeAppSearchIntent(Context context) {
        Intent startAppIntent = new Intent();
        startAppIntent.setAction("com.samsung.android.weather.intent.action.SEARCH");
        // The same flag set is used on all three app intents: start in a new task when needed, and
        // reuse an existing instance after clearing the activities above it.
        startAppIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startAppIntent.putExtra("flags", UIConstants.ACTIVITY_FLAG_MAIN_DIRECT_ADD);

        return startAppIntent;
    }

    public static Intent makeAppCityListIntent(Context context, List<WeatherInfo> cities, String searchLoc) {
        SLog.d("", "makeAppLaunchIntent :: CITYLIST");
        Intent startAppIntent = new Intent();
        startAppIntent.setAction("com.samsung.android.weather.intent.action.CITYLIST");
        startAppIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extras carry the refresh decision for these cities and the caller's search location,
        // which may be null.
        startAppIntent.putExtra("flags", -30000);
        // if data is not sufficient for detailed view, forced refresh will
        // make service do update.
        startAppIntent.putExtra("needForceRefresh",
                checkDataConsistency(context, cities));
        startAppIntent.putExtra("searchlocation", searchLoc);
        return startAppIntent;
    }

    /**
     * Unlike the overload that takes a context, this one only builds the detail intent and adds no
     * refresh extra.
     */
    public static Intent makeAppDetailIntent(String searchLoc) {
        Intent startAppIntent = new Intent();
        startAppIntent.setAction("com.samsung.android.weather.intent.action.DETAIL");
        startAppIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startAppIntent.putExtra("flags", UIConstants.ACTIVITY_FLAG_MAIN_TO_DETAIL);
        startAppIntent.putExtra("searchlocation", searchLoc);
        return startAppIntent;
    }

    public static void startLocationSettingActivity(Context context, boolean isForResult) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Only an Activity can receive a result. Any other context, or isForResult false, opens
        // settings in a new, cleared task, which a non-activity context requires.
        if(isForResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, LOCATION_SETTING_REQUEST_CODE);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Check if the handler to process the intent exists in this profile.
     */
    public static int checkProfileSafeIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            SLog.d("", "null parameter!");
            return START_ACTIVITY_ERROR_PARAMS;
        }

        // When no installed activity matches, the user sees a toast and the intent is never
        // started.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            SLog.d("", "No handler to process the intent, " + intent.getAction() + ", in this profile!");
            ToastUtil.makeText(context, R.string.deleting_weather_apps_tpop_chn);
            return START_ACTIVITY_ERROR_PROFILE;
        }

        return START_ACTIVITY_OK;
    }

    /**
     * check profile/target safe start activity.
     *
     * @return START_ACTIVITY_XXX
     */
    public static int startActivitySafe(Context context, Intent intent) {
        // Returns the check's error code unchanged, so callers get -1 or -2 before any start
        // attempt.
        int rc = checkProfileSafeIntent(context, intent);
        if (rc != START_ACTIVITY_OK) {
            return rc;
        }

        try {
            context.startActivity(intent);
            return START_ACTIVITY_OK;
        } catch (ActivityNotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return START_ACTIVITY_ERROR_NO_TARGET;
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return START_ACTIVITY_ERROR_UNKNOWN;
        }
    }

    /**
     * check profile/target safe start activity.
     *
     * @return START_ACTIVITY_XXX
     */
    public static int startActivityForResultSafe(Activity act, Intent intent, int requestCode) {
        // Uses the same checks and codes as startActivitySafe, but the result is delivered to act
        // under requestCode.
        int rc = checkProfileSafeIntent(act, intent);
        if (rc != START_ACTIVITY_OK) {
            return rc;
        }

        try {
            act.startActivityForResult(intent, requestCode);
            return START_ACTIVITY_OK;
        } catch (ActivityNotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return START_ACTIVITY_ERROR_NO_TARGET;
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return START_ACTIVITY_ERROR_UNKNOWN;
        }
    }


    /**
     * The data URI names the package whose exemption is requested, and the new task flag lets a
     * non-activity context start the screen.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static Intent makeRequestIgnoreBatteryOptIntent(String pkgName) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + pkgName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * If the app is already excluded from battery optimization the return value is true.
     * Otherwise the request to ignore battery optimization is started and the return
     * value is false.
     */
    public static boolean requestIgnoreLowPowerMode(Context context, String pkgName) {
        // The start attempt's status code is not checked, so false is returned whether or not the
        // settings screen actually opened.
        if (!DeviceUtil.isIgnoreBatteryOptimization(context, pkgName)) {
            IntentUtil.startActivitySafe(context, makeRequestIgnoreBatteryOptIntent(pkgName));
            return false;
        }
        return true;
    }

}
