/*
 * Keeps a few library values in one private shared-preferences file: a force-refresh flag, the
 * recommended cities as one string with their update time, and one flag per permission asked for.
 * Getters fall back to a default when a key was never written. Setters use apply, so the disk
 * write happens in the background.
 */
package com.samsung.android.weather.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The weather library's own small values, kept in shared preferences.
 */
public class WeatherCommonPreferences {
    private static final String PREF_NAME = "weather_common_preferences";
    private static final String KEY_FORCE_REFRESH = "force_refresh";
    private static final String KEY_RECOMMEND_CITIES = "recommend_cities";
    private static final String KEY_RECOMMEND_UPDATE_TIME = "recommend_update_time";
    /**
     * Only a prefix: the permission name is appended, so permission "X" gets its own key
     * "permission_requested_X".
     */
    private static final String KEY_PERMISSION_REQUESTED = "permission_requested_";

    private WeatherCommonPreferences() {
    }

    /**
     * Every call opens the same named file, and MODE_PRIVATE keeps it to this app.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Set when the stored cities must be fetched again in full, e.g. after the CP type changed.
     */
    public static boolean isForceRefreshPreference(Context context) {
        return get(context).getBoolean(KEY_FORCE_REFRESH, false);
    }

    public static void setForceRefreshPreference(Context context, boolean force) {
        get(context).edit().putBoolean(KEY_FORCE_REFRESH, force).apply();
    }

    public static String getRecommendCities(Context context) {
        // Null until setRecommendCities has stored a value.
        return get(context).getString(KEY_RECOMMEND_CITIES, null);
    }

    public static void setRecommendCities(Context context, String cities) {
        get(context).edit().putString(KEY_RECOMMEND_CITIES, cities).apply();
    }

    public static long getRecommendUpdateTime(Context context) {
        // 0 until a time has been stored.
        return get(context).getLong(KEY_RECOMMEND_UPDATE_TIME, 0L);
    }

    public static void setRecommendUpdateTime(Context context, long time) {
        get(context).edit().putLong(KEY_RECOMMEND_UPDATE_TIME, time).apply();
    }

    public static boolean isPermissionRequested(Context context, String permission) {
        // Once set, the flag stays true, since this class never clears it.
        return get(context).getBoolean(KEY_PERMISSION_REQUESTED + permission, false);
    }

    public static void setPermissionRequested(Context context, String permission) {
        get(context).edit().putBoolean(KEY_PERMISSION_REQUESTED + permission, true).apply();
    }
}
