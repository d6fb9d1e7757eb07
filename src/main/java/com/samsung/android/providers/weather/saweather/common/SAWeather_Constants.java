/*
 * Holds the string keys, broadcast actions, extras, version thresholds and provider names that the
 * weather bridge code shares. Nothing here runs. The values matter only where other classes
 * compare against them or put them into intents, so changing a string breaks any sender or
 * receiver that still uses the old text. Several of these values are also written out as literals
 * elsewhere, such as the clock-update action and the "DaemonType" key in BroadcastIntentUtil, so
 * those copies must change together.
 */
package com.samsung.android.providers.weather.saweather.common;

public class SAWeather_Constants {

    public static final String WEATHER_REQUEST = "WEATHER_REQUEST";
    public static final String WEATHER_ACK_SEQ = "WEATHER_ACK_SEQ";
    public static final String REQUEST_SHOW_ON_PHONE = "SHOW_ON_PHONE";
    public static final String REQUEST_SHOW_SETTING_ON_DEVICE = "SHOW_SETTING_ON_DEVICE";
    public static final String REQUEST_UPDATED_BY_GEAR = "UPDATED_BY_GEAR";
    public static final String REQUEST_FETCH_REQ = "FETCH_REQ";
    public static final String REQUEST_ADD_CURRENT_CITY = "ADD_CURRENT_CITY";
    public static final String REUQEST_REMOVE_NOTIFICATION = "REMOVE_NOTIFICATION_ON_DEVICE";
    public static final String ACTION_UPDATE_BY_GEAR = "com.samsung.android.providers.weather.saweather.UPDATE_BY_GEAR";
    public static final String ACTION_SAWEATHER_AUTO_REFRESH = "com.samsung.android.providers.weather.saweather.action.SAWEATHER_AUTO_REFRESH";
    public static final String ACTION_CHECK_NOTIFICATION_ITEM = "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM";
    public static final String ACTION_ALERT_NOTIFICATION_ITEM = "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM";
    public static final String ACTION_UPS_OFF = "com.samsung.android.gearoplugin.wearable.upsmode_off";
    /**
     * Holds the platform locale-changed action string, the same value as
     * Intent.ACTION_LOCALE_CHANGED.
     */
    public static final String ACTION_SEC_LOCDALE_CHANGED = "android.intent.action.LOCALE_CHANGED";
    public static final String ACTION_LAUNCH_WEATHER_SETTING = "com.samsung.android.providers.weather.saweather.launch.weathersetting";
    public static final String ACTION_SEC_REMOVED_NOTIFICATION_FROM_GEAR = "com.samsung.android.weather.intent.action.REMOVED_NOTIFICATION_FROM_GEAR";
    public static final String ACTION_GEAR_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";
    public static final String ACTION_GEAR_DISCONNECTED_INTERNAL = "com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL";
    /**
     * BroadcastIntentUtil passes this same text as a literal to setAction, so the constant and
     * that literal must stay identical.
     */
    public static final String ACTION_SEND_INFO_TO_CLOCK = "com.samsung.android.providers.weather.saweather.SEND_INFO_TO_CLOCK";
    public static final String ACTION_SEND_ERROR_MESSAGE_TO_CLOCK = "com.samsung.android.providers.weather.saweather.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK";

    // request from each Weather App
    public static final String ACTION_REQUEST_LOCATION_WEATHER_DATA = "com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA";
    public static final String ACTION_REQUEST_LOCATION_WEATHER_DATA_REFRESH = "com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA_REFRESH";

    /**
     * sendBroadCastToProvider compares its origin argument against this value, and only an exact
     * match skips the internal-request extra.
     */
    public static final String ACTION_FROM_WEATHER_WIDGET = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK";

    /***** EXTRA *****/
    public static final String INTENT_EXTRA_NOTIFICATION_PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";
    public static final String INTENT_EXTRA_SEND_TO_CONSUMER = "sendtoconsumer";
    /**
     * Matches the "DaemonType" key that both BroadcastIntentUtil senders write, with the value
     * "RI".
     */
    public static final String INTENT_EXTRA_DAEMON_TYPE = "DaemonType";
    public static final String INTENT_EXTRA_IS_ERROR = "isError";
    public static String EXTRA_INTERNAL_REQUEST = "internalRequest"; // internal request per package
    /**
     * Both broadcast senders in BroadcastIntentUtil set this extra to true.
     */
    public static final String INTENT_EXTRA_SUPPORT_BMANUAL_REFRESH = "SUPPORT_BMANUAL_REFRESH";
    public static int EXTERNAL_EXTRA_GEAR = 0x108;
    public static String EXTERNAL_PACKAGE = "PACKAGE";
    public static String EXTERNAL_FROM = "externalFrom";
    public static String EXTRA_FROM_90 = "from";
    public static String EXTRA_GEAR_90 = "GearConnect";

    /****** Flags *****/
    //0xBB7: activity launch flag used for calling WeatherSearchActivity from consumer app.
    public static final int ACTIVITY_FLAG_FROM_CONSUMER = 2999;

    public final static String NETWORK_APP_ID = "WeatherWidget";
    /**
     * SAWeather_Util compares this with >= against the installed package's versionName after
     * Float.parseFloat. Both sides pass through float, so a versionName whose text equals this
     * literal passes the check.
     */
    public static final float JP_WEATHER_APK_VERSION = 140818.02f;
    public static final String JP_WEATHER_PACKAGE_NAME = "com.sec.android.widgetapp.ap.hero.weathernewsjp";
    /**
     * Both daemon package constants hold the same package name. launchSearch and
     * sendBroadcastToProviderAndWidget also write it out as a literal when choosing a target.
     */
    public static final String JP_WEATHER_DAEMON_PACKAGE_NAME = "com.sec.android.daemonapp";
    public static final float JP_DAEMON_APK_VERSION = 140808.02f;

    /**
     * Used in the same float comparison as the JP thresholds, by isSupportHUM_CMA.
     */
    public static final float CMA_WEATHER_APK_VERSION = 140819.02f;
    public static final String CMA_WEATHER_PACKAGE_NAME = "com.sec.android.widgetapp.ap.hero.cmaweather";
    public static final String CMA_WEATHER_DAEMON_PACKAGE_NAME = "com.sec.android.daemonapp";
    public static final float CMA_DAEMON_APK_VERSION = 140819.02f;

    /** SERVICE PROVIDER NAME */
    public static final String WCN = "WCN";
    /**
     * This group, together with WCN above, holds the values that convertCpTypePhone2Clock returns
     * for the phone-side CP codes.
     */
    public static final String TWC = "TWC";
    public static final String K_WEATHER = "Kweather";
    public static final String CMA_WEATHER = "cmaweather";
    public static final String WEATHER_NEWS = "WeatherNews";
    public static final class VERSION_CODES {
        /**
         * Android 9
         */
        public static int P = 28;
        /**
         * Android 10
         */
        public static int Q = 29;
    }

}
