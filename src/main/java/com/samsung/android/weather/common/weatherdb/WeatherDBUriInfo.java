/*
 * Holds the content uris that name each kind of changeable weather data: the saved city list, an
 * upgrade, and one per watched setting. After a write, DBRetriever broadcasts an intent whose
 * action is one of these uri strings, choosing the setting uri from the changed column, so a
 * listener registers for the action of the data it shows.
 */
package com.samsung.android.weather.common.weatherdb;

import android.net.Uri;

/**
 * Names of the weather data that can change. A change is announced as a broadcast whose action is
 * the data's uri.
 */
public class WeatherDBUriInfo {
    /**
     * Every uri below is built on this one base, so its value is part of each broadcast action
     * that listeners match on.
     */
    private static final String AUTHORITY = "content://com.sec.android.daemonapp.ap.accuweather.provider";

    public static final Uri WEATHER_INFO_URI = Uri.parse(AUTHORITY + "/weatherinfo");
    public static final Uri WEATHER_UPGRADE_URI = Uri.parse(AUTHORITY + "/upgrade");
    public static final Uri WEATHER_LOCKSCREEN_SETTING_URI = Uri.parse(AUTHORITY + "/settings/lockscreen");
    public static final Uri WEATHER_S_PLANNER_SETTING_URI = Uri.parse(AUTHORITY + "/settings/splanner");
    public static final Uri WEATHER_TEMP_SCALE_SETTING_URI = Uri.parse(AUTHORITY + "/settings/tempscale");
    public static final Uri WEATHER_AUTO_REFRESH_SETTING_URI = Uri.parse(AUTHORITY + "/settings/autorefresh");
    public static final Uri WEATHER_CHECK_CURRENT_LOCATION_SETTING_URI = Uri.parse(AUTHORITY + "/settings/checkcurrentlocation");
    public static final Uri WEATHER_SHOW_USE_LOCATION_POPUP_URI = Uri.parse(AUTHORITY + "/settings/showuselocationpopup");
    public static final Uri WEATHER_WIDGET_COUNT = Uri.parse(AUTHORITY + "/settings/widgetcount");
    public static final Uri WEATHER_PINNED_LOCATION_SETTING_URI = Uri.parse(AUTHORITY + "/settings/pinnedlocation");
    public static final Uri WEATHER_LAST_SEL_LOCATION_SETTING_URI = Uri.parse(AUTHORITY + "/settings/lastsellocation");
    public static final Uri WEATHER_WIDGET_BACKGROUND_SETTING_URI = Uri.parse(AUTHORITY + "/settings/widgetbackground");
    public static final Uri WEATHER_NOTIFICATION_URI = Uri.parse(AUTHORITY + "/settings/notification");

    /**
     * No instances; the class only carries constants.
     */
    private WeatherDBUriInfo() {
    }
}
