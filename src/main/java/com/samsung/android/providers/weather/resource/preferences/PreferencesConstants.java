package com.samsung.android.providers.weather.resource.preferences;

/**
 * These key strings are persisted on the device. Changing a value orphans settings already stored
 * under the old one. Keys belong either to the config file or to the permission file.
 */
class PreferencesConstants {

    /* weather notification shared key */
    public static final String PREF_KEY_NOTIFICATION            = "weather_noti";
    public static final String PREF_KEY_NOTIFICAION_TIME        = "weather_noti_time";

    /* used widget mode */
    public static final String PREF_KEY_CHECK_WIDGET_MODE       = "widget_mode";

    /* config sharedpref key name , config category key name*/
    public static final String PREF_NAME_CONFIG                 = "config";

    /* permission sharedpref key name */
    public static final String PREF_NAME_PERMISSION             = "permission";

    public static final String PREF_KEY_GRANT_PERMISSION_SHOWN  = "grant_permission_shown";
    public static final String PREF_KEY_APP_DEFAULT_CITY        = "app_default_city";
}
