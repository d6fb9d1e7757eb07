/*
 * Reads and writes app settings in two private SharedPreferences files: "config" for widget mode,
 * default city id, notification type and notification time, and "permission" for one flag. Each
 * setter uses apply(), which updates the in-memory values at once and writes to disk in the
 * background. A getter called right after a setter in the same process therefore already sees the
 * new value. Getters fall back to 0, an empty string or false when a key was never written.
 */
package com.samsung.android.providers.weather.resource.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class  WeatherSharedPreferences {


    public static void setWidgetMode(Context context, int widgetMode) {
        SharedPreferences prefs = context.getSharedPreferences(PreferencesConstants.PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PreferencesConstants.PREF_KEY_CHECK_WIDGET_MODE, widgetMode);
        editor.apply();
    }

    /**
     * Returns 0 when no mode was ever stored, which cannot be told apart from a stored 0.
     */
    public static int getWIdgetMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PreferencesConstants.PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        return prefs.getInt(PreferencesConstants.PREF_KEY_CHECK_WIDGET_MODE, 0);
    }

    /**
     * Reads from the separate "permission" file, not "config", so clearing one file leaves the
     * other's keys intact.
     */
    public static boolean isOEMGrantPermissionRequested(Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(PreferencesConstants.PREF_NAME_PERMISSION, Context.MODE_PRIVATE);
        return sharedpref.getBoolean(PreferencesConstants.PREF_KEY_GRANT_PERMISSION_SHOWN, false);
    }

    /**
     * Only ever writes true, and nothing here resets the flag, so once set it stays set until the
     * app data is cleared.
     */
    public static void setOEMGrantPermissionRequested(Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(PreferencesConstants.PREF_NAME_PERMISSION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpref.edit();
        editor.putBoolean(PreferencesConstants.PREF_KEY_GRANT_PERMISSION_SHOWN, true);
        editor.apply();
    }

    /**
     * Stores the id as given, with no check, and replaces any earlier city.
     */
    public static void setAppDefaultCity(Context context, String id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesConstants.PREF_NAME_CONFIG,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(PreferencesConstants.PREF_KEY_APP_DEFAULT_CITY, id);
        editor.apply();
    }

    public static String getAppDefaultCity(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesConstants.PREF_NAME_CONFIG,
                Context.MODE_PRIVATE);

        // Returns an empty string when no city was ever stored.
        return sharedPreferences.getString(PreferencesConstants.PREF_KEY_APP_DEFAULT_CITY, "");
    }

    public static void setNotification(Context context, int notitype) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesConstants.PREF_NAME_CONFIG,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PreferencesConstants.PREF_KEY_NOTIFICATION, notitype);
        editor.apply();
    }

    public static int getNotification(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesConstants.PREF_NAME_CONFIG,
                Context.MODE_PRIVATE);
        // Returns 0 when no type was stored, the same as a stored 0.
        return sharedPreferences.getInt(PreferencesConstants.PREF_KEY_NOTIFICATION, 0);
    }

    public static void setNotificationTime(Context context, long notiTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesConstants.PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as a long under the key constant, so the getter must read it with getLong and not
        // getInt.
        editor.putLong(PreferencesConstants.PREF_KEY_NOTIFICAION_TIME, notiTime);
        editor.apply();
    }

    public static long getNotificationTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesConstants.PREF_NAME_CONFIG, Context.MODE_PRIVATE);
        // Returns 0 when no time was ever stored.
        return sharedPreferences.getLong(PreferencesConstants.PREF_KEY_NOTIFICAION_TIME, 0);
    }

}
