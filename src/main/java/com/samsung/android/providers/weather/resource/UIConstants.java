/*
 * Gathers shared preference keys, intent actions, request and result codes, widget mode ids and
 * policy link strings for the weather UI. All are compile-time constants except two:
 * isAutoCaptureToolSupportMode is a mutable static, and USE_THREE_HOURS_AUTO_REFRESH is computed
 * once from Build.BRAND when the class loads.
 */
package com.samsung.android.providers.weather.resource;

import android.os.Build;

public class UIConstants {
    public static final String appID = "YOUR_APP_ID";
    public static final String appName = "Weather Widget";

    /**
     * Key for the temperature unit; its value is one of the three strings below, compared exactly,
     * so "F" would match none of them.
     */
    public static final String KEY_UNIT = "unit";
    public static final String UNIT_VALUE_FAHRENHEIT = "f";
    public static final String UNIT_VALUE_CENTIGRADE = "c";
    public static final String PARTNER_UNIT = "partner";

    /**
     * ACCOUNT_DIALOG_POPUP ends in a space, as does RESTORE_WHERE_FROM, so lookups must reuse the
     * constant rather than a retyped literal.
     */
    public static final String ACCOUNT_DIALOG_POPUP = "POPUP ";
    public static final String ACCOUNT_DIALOG_NETCONN = "NETCONN";
    public static final String ACCOUNT_DIALOG_FROM_DETAIL = "FROM_DETAIL";

    /**
     * Every ACTIVITY_FLAG value is distinct from the others, so a code can be matched by plain
     * equality; MAIN_TO_DETAIL is the one negative flow code.
     */
    public static final int ACTIVITY_FLAG_NOTHING = -999;

    public static final int ACTIVITY_FLAG_MAIN_TO_DETAIL = -30000;
    public static final int ACTIVITY_FLAG_DETAIL_TO_SETTINGS = 21999;

    public static final int ACTIVITY_FLAG_ADD_TO_MAP = 24999;
    public static final int ACTIVITY_FLAG_ADD_TO_CTYLIST = 26999;
    public static final int ACTIVITY_FLAG_LIST_TO_SEARCH = 30999;
    public static final int ACTIVITY_FLAG_LIST_TO_ADD = 12000;
    public static final int ACTIVITY_FLAG_ADD_LIST = 11999;
    public static final int ACTIVITY_FLAG_CHANGE_ORDERS = 13999;
    public static final int ACTIVITY_FLAG_ADD_FOR_COUNT_ZERO = 55000;
    public static final int ACTIVITY_FLAG_DETAIL_TO_MAP = 52100;
    public static final int ACTIVITY_FLAG_SEARCH_TO_DETAIL = 61999;
    public static final int ACTIVITY_FLAG_MAIN_DIRECT_ADD = 1999;

    /**
     * The custom result codes 300 and 301 differ from the platform's RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int ACTIVITY_RESULT_OK = 300;
    public static final int ACTIVITY_RESULT_FAIL = 301;

    public static final int LOCATION_SETTING_REQUEST_CODE = 1203;
    public static final String KEY_INVALID_LOC = "aw_daemon_service_key_invalid_loc";
    public static final String DETAILS_WHERE_FROM = "where_from_to_details";
    public static final String RESTORE_WHERE_FROM = "RESTORE_WHERE_FROM ";
    public static final String RESTORE_FILE_PATH = "RESTORE_FILE_PATH";

    public static final int SET_NOT_INITIALIZATION = -99999;

    /**
     * Intent actions must match the other side character for character;
     * ACTION_PACKAGE_DATA_CLEARED is the platform's own broadcast action.
     */
    public static final String ACTION_SEC_WEATHER_UPDATE = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE";
    public static final String ACTION_SEND_ERROR_MESSAGE_TO_CLOCK = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK";
    public static final String ACTION_SEND_INFO_TO_CLOCK = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK";
    public static final String ACTION_PACKAGE_DATA_CLEARED = "android.intent.action.PACKAGE_DATA_CLEARED";

    public static boolean isAutoCaptureToolSupportMode = false;
    public static final String contactUsURI = "voc://view/contactUs";

    public static final String ACTION_WEATHER_MENU_CITYLIST = "com.samsung.android.weather.intent.action.CITYLIST";
    public static final String ACTION_WEATHER_MENU_DETAIL = "com.samsung.android.weather.intent.action.DETAIL";
    public static final String ACTION_WEATHER_MENU_SEARCH = "com.samsung.android.weather.intent.action.SEARCH";

    /**
     * The seven widget modes run consecutively from 4001 to 4007, so a range check over 4001..4007
     * covers all of them.
     */
    public static final int WIDGET_MODE_EASY_REMOTE = 4001;
    public static final int WIDGET_MODE_REMOTE = 4002;
    public static final int WIDGET_MODE_REMOTE_2x1 = 4003;
    public static final int WIDGET_MODE_EDGE_PANEL = 4004;
    public static final int WIDGET_MODE_DAYLITE = 4005;
    public static final int WIDGET_MODE_HOMEMODE = 4006;
    public static final int WIDGET_MODE_FORECAST = 4007;

    /**
     * TWC_PPLINK holds a %1$s positional slot and needs String.format with one argument before
     * use; the other link strings have no format slots.
     */
    public static final String TWC_PPLINK = "https://weather.com/%1$s/twc/privacy-policy";
    public static final String HUA_PPLINK = "https://m.weathercn.com/privacy.do?partner=1000001080_hfaw&id=58212&p_source=&p_type=jump&language=zh-cn";
    public static final String HUA_TNCINK = "https://m.weathercn.com/legal.do?partner=1000001080_hfaw&id=58212&p_source=&p_type=jump&language=zh-cn";
    public static final String WNI_PPLINK = "http://weathernews.co.kr/c/privacy/";
    public static final String WJP_PPLINK = "http://jp-weathernews.com/v/wl/privacypolicy.html";
    public static final String WCN_PPLINK = "https://global.weathernews.com/privacy-policy/";
    public static final String WCN_TNCLINK = "http://www.cn-weathernews.cn/termofuse.cgi";
    public static final String ACC_PPLINK = "https://www.accuweather.com/en/privacy";

    /**
     * Evaluated once at class load; the match is case-sensitive, so a brand of "CS" leaves it
     * false.
     */
    public final static boolean USE_THREE_HOURS_AUTO_REFRESH = "cs".equals(Build.BRAND);
    public static final int DETAILS_FROM_GEAR = 264;
}
