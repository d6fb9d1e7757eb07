/*
 * Reads and writes a few string and boolean settings in the private "weather_config" preference
 * file, plus one status value kept in a separate host preference file. Each setter saves with
 * apply(), which updates the in-memory values at once and writes to disk in the background, so a
 * getter called right afterwards already sees the new value. Every getter and setter logs the
 * value it handles, and the methods share no state beyond the preference files.
 */
package com.samsung.android.providers.weather.saweather.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.weather.common.base.utils.SLog;

public class SAWeatherSharedPreferences {
    private static final String PREF_NAME_CONFIG = "weather_config";

    private static final String PREF_KEY_FIRST_ADD_CURRENT_CITY = "weather_first_add_current_city";

    private static final String PREF_KEY_CP_TYPE = "weather_cp_type";

    private static final String PREF_KEY_CONSUMER_VERSION = "consumer_version";

    private static final String PREF_KEY_CONSUMER_UPDATE_VERSION = "consumer_update_version";

    private static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";

    public static void setPrefKeyFirstAddCurrentCity(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(PREF_KEY_FIRST_ADD_CURRENT_CITY, value);
        edit.apply();

        SLog.d("", "setPrefKeyFirstAddCurrentCity] " + value);
    }

    /**
     * Defaults to true when the key was never written, so this returns true until the setter has
     * stored false. getBoolean returns a primitive that is boxed, so the result is never null.
     */
    public static Boolean getPrefKeyFirstAddCurrentCity(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_CONFIG, Context.MODE_PRIVATE);

        Boolean result = prefs.getBoolean(PREF_KEY_FIRST_ADD_CURRENT_CITY, true);
        SLog.d("", "getPrefKeyFirstAddCurrentCity] " + result);
        return result;
    }

    public static void setInitCpType(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_KEY_CP_TYPE, value);
        edit.apply();
        SLog.d("", "setInitCpType] " + value);
    }

    /**
     * Returns null until setInitCpType has stored a value, so callers must handle null.
     */
    public static String getInitCpType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_CONFIG, Context.MODE_PRIVATE);

        String value = prefs.getString(PREF_KEY_CP_TYPE, null);
        SLog.d("", "getInitCpType] " + value);
        return value;
    }

    public static void setConsumerVersion(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_KEY_CONSUMER_VERSION, value);
        edit.apply();
        SLog.d("", "setConsumerVersion] " + value);
    }

    /**
     * Returns null until setConsumerVersion has stored a value.
     */
    public static String getConsumerVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_CONFIG, Context.MODE_PRIVATE);

        String value = prefs.getString(PREF_KEY_CONSUMER_VERSION, null);
        SLog.d("", "getConsumerVersion] " + value);
        return value;
    }

    public static void setConsumerUpdateVersion(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_KEY_CONSUMER_UPDATE_VERSION, value);
        edit.apply();
        SLog.d("", "setConsumerUpdateVersion] " + value);
    }

    /**
     * Returns null until setConsumerUpdateVersion has stored a value.
     */
    public static String getConsumerUpdateVersionf(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_CONFIG, Context.MODE_PRIVATE);

        String value = prefs.getString(PREF_KEY_CONSUMER_UPDATE_VERSION, null);
        SLog.d("", "getConsumerUpdateVersionf] " + value);
        return value;
    }

    /**
     * Reads through the application context held by HMApplication rather than a passed context,
     * and from a different file than the other methods. The status is kept as a string and parsed,
     * and a missing key counts as "0". Only values above 1 report the mode as on: "0" and "1" give
     * false, "2" gives true.
     */
    public static boolean isUltraPowerSavingMode() {
        int upsStatus;
        SharedPreferences mSharedPref =  HMApplication.getAppContext().getSharedPreferences(BNR_HM_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        upsStatus = Integer.parseInt(mSharedPref.getString("ups_mode_status_pref", "0"));
        SLog.d("","UltraPowerSavingMode value : " + upsStatus);
        return upsStatus > 1;
    }
}
