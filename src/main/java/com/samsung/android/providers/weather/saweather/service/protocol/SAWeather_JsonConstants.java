/*
 * Holds string constants used as field keys, key prefixes and key postfixes, plus one error marker
 * in both int and string form. The keys fall into city and today values, per-day and per-hour
 * entries, geo indexes, settings, and error and acknowledgement fields. Each field is static final
 * with a literal value, which makes it a compile-time constant, so classes using these values must
 * be recompiled when one changes.
 */
package com.samsung.android.providers.weather.saweather.service.protocol;

/**
 * Only classes in the same package can read these keys, because neither the class nor its fields
 * carry a public modifier.
 */
class SAWeather_JsonConstants {
    /**
     * Has no leading underscore because each CITY_DAY_*_PREFIX value already ends in one; for
     * example, CITY_DAY_ONE_PREFIX + CITY_DATE_POSTFIX gives "CITY_ONEDAY_DATE".
     */
    static final String CITY_DATE_POSTFIX = "DATE";
    /**
     * The six day prefixes are listed alphabetically, not in day order, and the day number appears
     * only as a word from ONEDAY to SIXDAY, so no numeric index can be read from the value.
     */
    static final String CITY_DAY_FIVE_PREFIX = "CITY_FIVEDAY_";
    static final String CITY_DAY_FOUR_PREFIX = "CITY_FOURDAY_";
    static final String CITY_DAY_ONE_PREFIX = "CITY_ONEDAY_";
    static final String CITY_DAY_SIX_PREFIX = "CITY_SIXDAY_";
    static final String CITY_DAY_THREE_PREFIX = "CITY_THREEDAY_";
    static final String CITY_DAY_TWO_PREFIX = "CITY_TWODAY_";
    /**
     * Joined to CITY_DAY_THREE_PREFIX this yields "CITY_THREEDAY_HIGH_TEMP"; the LOW_TEMP postfix
     * pairs in the same way.
     */
    static final String CITY_HIGH_TEMP_POSTFIX = "HIGH_TEMP";
    /**
     * This value begins with the text of CITY_ICON_NUM_POSTFIX, so a startsWith test for
     * "ICON_NUM" also matches it; check for the longer CONVERTED form first.
     */
    static final String CITY_ICON_NUM_CONVERTED_POSTFIX = "ICON_NUM_CONVERTED";
    static final String CITY_ICON_NUM_POSTFIX = "ICON_NUM";
    static final String CITY_LOC = "CITY_LOC";
    static final String CITY_LOCALE = "CITY_LOCALE";
    static final String CITY_LOW_TEMP_POSTFIX = "LOW_TEMP";
    static final String CITY_NAME = "CITY_NAME";
    static final String CITY_NAME_ENG = "CITY_NAME_ENG";
    static final String CITY_ORDER_NUMBER = "CITY_ORDER_NUMBER";
    static final String CITY_PRECIPITATION_TYPE = "CITY_PRECIPITATION_TYPE";
    static final String CITY_PROBABILITY_OF_PRECIPITATION = "CITY_PROBABILITY_OF_PRECIPITATION";
    static final String CITY_REAL_LOCATION = "CITY_REAL_LOCATION";
    static final String CITY_STATE = "CITY_STATE";
    static final String CITY_STATE_ENG = "CITY_STATE_ENG";
    static final String CITY_SUMMER_TIME = "CITY_SUMMER_TIME";
    static final String CITY_TEMP_SCALE = "CITY_TEMP_SCALE";
    /**
     * The constant name lacks the underscore that the value has between THEME and CODE; the value
     * is the key text, so match external data against the value.
     */
    static final String CITY_THEMECODE = "CITY_THEME_CODE";
    static final String CITY_TIMEZONE = "CITY_TIMEZONE";
    /**
     * Air quality readings: each one has a matching _LEVEL key, as PM10 and PM25 do further down.
     */
    static final String CITY_TODAY_AQI = "CITY_TODAY_AQI";
    static final String CITY_TODAY_AQI_LEVEL = "CITY_TODAY_AQI_LEVEL";
    static final String CITY_TODAY_DATE = "CITY_TODAY_DATE";
    /**
     * Today's hail, precipitation, rain and snow keys each come with an amount and a probability,
     * giving eight day keys here and eight matching night keys further down.
     */
    static final String CITY_TODAY_DAY_HAIL_AMOUNT = "CITY_TODAY_DAY_HAIL_AMOUNT";
    static final String CITY_TODAY_DAY_HAIL_PROBABILITY = "CITY_TODAY_DAY_HAIL_PROBABILITY";
    static final String CITY_TODAY_DAY_PRECIPITATION_AMOUNT = "CITY_TODAY_DAY_PRECIPITATION_AMOUNT";
    static final String CITY_TODAY_DAY_PRECIPITATION_PROBABILITY = "CITY_TODAY_DAY_PRECIPITATION_PROBABILITY";
    static final String CITY_TODAY_DAY_RAIN_AMOUNT = "CITY_TODAY_DAY_RAIN_AMOUNT";
    static final String CITY_TODAY_DAY_RAIN_PROBABILITY = "CITY_TODAY_DAY_RAIN_PROBABILITY";
    static final String CITY_TODAY_DAY_SNOW_AMOUNT = "CITY_TODAY_DAY_SNOW_AMOUNT";
    static final String CITY_TODAY_DAY_SNOW_PROBABILITY = "CITY_TODAY_DAY_SNOW_PROBABILITY";
    static final String CITY_TODAY_HIGH_TEMP = "CITY_TODAY_HIGH_TEMP";
    static final String CITY_TODAY_HUMIDITY = "CITY_TODAY_HUMIDITY";
    static final String CITY_TODAY_ICON_NUM = "CITY_TODAY_ICON_NUM";
    static final String CITY_TODAY_ICON_NUM_CONVERTED = "CITY_TODAY_ICON_NUM_CONVERTED";
    static final String CITY_TODAY_IS_DAY = "CITY_TODAY_IS_DAY";
    static final String CITY_TODAY_LOW_TEMP = "CITY_TODAY_LOW_TEMP";
    static final String CITY_TODAY_NIGHT_HAIL_AMOUNT = "CITY_TODAY_NIGHT_HAIL_AMOUNT";
    static final String CITY_TODAY_NIGHT_HAIL_PROBABILITY = "CITY_TODAY_NIGHT_HAIL_PROBABILITY";
    static final String CITY_TODAY_NIGHT_PRECIPITATION_AMOUNT = "CITY_TODAY_NIGHT_PRECIPITATION_AMOUNT";
    static final String CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY = "CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY";
    static final String CITY_TODAY_NIGHT_RAIN_AMOUNT = "CITY_TODAY_NIGHT_RAIN_AMOUNT";
    static final String CITY_TODAY_NIGHT_RAIN_PROBABILITY = "CITY_TODAY_NIGHT_RAIN_PROBABILITY";
    static final String CITY_TODAY_NIGHT_SNOW_AMOUNT = "CITY_TODAY_NIGHT_SNOW_AMOUNT";
    static final String CITY_TODAY_NIGHT_SNOW_PROBABILITY = "CITY_TODAY_NIGHT_SNOW_PROBABILITY";
    static final String CITY_TODAY_PM10 = "CITY_TODAY_PM10";
    static final String CITY_TODAY_PM10_LEVEL = "CITY_TODAY_PM10_LEVEL";
    static final String CITY_TODAY_PM25 = "CITY_TODAY_PM25";
    static final String CITY_TODAY_PM25_LEVEL = "CITY_TODAY_PM25_LEVEL";
    /**
     * The key text matches the constant name exactly, REALFELL included, so changing the spelling
     * here changes the key itself.
     */
    static final String CITY_TODAY_REALFELL = "CITY_TODAY_REALFELL";
    static final String CITY_TODAY_SUNRISE_TIME = "CITY_TODAY_SUNRISE_TIME";
    static final String CITY_TODAY_SUNSET_TIME = "CITY_TODAY_SUNSET_TIME";
    static final String CITY_TODAY_TEMP = "CITY_TODAY_TEMP";
    static final String CITY_TODAY_WEATHER_TEXT = "CITY_TODAY_WEATHER_TEXT";
    static final String CITY_UPDATE_DATE = "CITY_UPDATE_DATE";
    /**
     * Unlike the other keys, this value leaves out the _INFO part of its name; HOUR_INFO does the
     * same with "HOUR".
     */
    static final String DAY_INFO = "DAY";
    static final String DAY_INFO_DATE = "DAY_INFO_DATE";
    static final String DAY_INFO_HIGH_TEMP = "DAY_INFO_HIGH_TEMP";
    static final String DAY_INFO_ICON_NUM = "DAY_INFO_ICON_NUM";
    static final String DAY_INFO_ICON_NUM_CONVERTED = "DAY_INFO_ICON_NUM_CONVERTED";
    static final String DAY_INFO_LOW_TEMP = "DAY_INFO_LOW_TEMP";
    static final String DAY_INFO_SIZE = "DAY_INFO_SIZE";
    static final String DAY_INFO_TEMP = "DAY_INFO_TEMP";
    static final String DAY_INFO_TEMP_SCALE = "DAY_INFO_TEMP_SCALE";
    /**
     * Geo keys share the GEO_ prefix: two temperature keys, apparent and sensible, sit alongside
     * nine index keys.
     */
    static final String GEO_APPARENT_TEMPERATURE = "GEO_APPARENT_TEMPERATURE";
    static final String GEO_COLD_INDEX = "GEO_COLD_INDEX";
    static final String GEO_DETERIORATION_INDEX = "GEO_DETERIORATION_INDEX";
    static final String GEO_DISCOMFORT_INDEX = "GEO_DISCOMFORT_INDEX";
    static final String GEO_FOOD_POISONING_INDEX = "GEO_FOOD_POISONING_INDEX";
    static final String GEO_FREEZING_BURST_INDEX = "GEO_FREEZING_BURST_INDEX";
    static final String GEO_FROSTBITE_INDEX = "GEO_FROSTBITE_INDEX";
    static final String GEO_PM10_INDEX = "GEO_PM10_INDEX";
    static final String GEO_POLLEN_INDEX = "GEO_POLLEN_INDEX";
    static final String GEO_SENSIBLE_TEMPERATURE = "GEO_SENSIBLE_TEMPERATURE";
    static final String GEO_UV_INDEX = "GEO_UV_INDEX";
    static final String HOUR_INFO = "HOUR";
    static final String HOUR_INFO_DATE = "HOUR_INFO_DATE";
    static final String HOUR_INFO_HIGH_TEMP = "HOUR_INFO_HIGH_TEMP";
    static final String HOUR_INFO_HOUR = "HOUR_INFO_HOUR";
    static final String HOUR_INFO_ICON_NUM = "HOUR_INFO_ICON_NUM";
    static final String HOUR_INFO_ICON_NUM_CONVERTED = "HOUR_INFO_ICON_NUM_CONVERTED";
    static final String HOUR_INFO_IS_DAY = "HOUR_INFO_IS_DAY";
    static final String HOUR_INFO_LOW_TEMP = "HOUR_INFO_LOW_TEMP";
    static final String HOUR_INFO_RAIN_FORECAST = "HOUR_INFO_RAIN_FORECAST";
    static final String HOUR_INFO_SIZE = "HOUR_INFO_SIZE";
    static final String HOUR_INFO_TEMP = "HOUR_INFO_TEMP";
    static final String HOUR_INFO_TEMP_SCALE = "HOUR_INFO_TEMP_SCALE";
    static final String HOUR_INFO_TIME = "HOUR_INFO_TIME";
    static final String HOUR_INFO_WIND_SPEED = "HOUR_INFO_WIND_SPEED";
    /**
     * The value matches the constant name letter for letter, BMANUAL included.
     */
    static final String IS_SUPPORT_BMANUAL_REFRESH = "IS_SUPPORT_BMANUAL_REFRESH";
    /**
     * Error marker as an int; JSON_ERROR_STATE_STRING holds the same number as text, -999 and
     * "-999", so the two must be changed together to stay equal.
     */
    static final int JSON_ERROR_STATE_INTEGER = -999;
    static final String JSON_ERROR_STATE_STRING = "-999";
    /**
     * Top-level keys: two for error data, and two, SETTING_INFO and WEATHER_INFO, named after the
     * setting and weather groups of keys in this class.
     */
    static final String JSON_KEY_ERROR_ID = "ERROR_ID";
    static final String JSON_KEY_ERROR_STATE = "ERROR_STATE";
    static final String JSON_KEY_SETTING_INFO = "SETTING_INFO";
    static final String JSON_KEY_WEATHER_INFO = "WEATHER_INFO";
    static final String SETTING_ANDROID_API_LEVEL = "SETTING_ANDROID_API_LEVEL";
    static final String SETTING_AUTO_REFRESH_TIME = "SETTING_AUTO_REFRESH_TIME";
    static final String SETTING_AUTO_REF_NEXT_TIME = "SETTING_AUTO_REF_NEXT_TIME";
    static final String SETTING_AUTO_SCROLL = "SETTING_AUTO_SCROLL";
    static final String SETTING_CHECK_CURRENT_CITY_LOCATION = "SETTING_CHECK_CURRENT_CITY_LOCATION";
    static final String SETTING_CP_TYPE = "SETTING_CP_TYPE";
    static final String SETTING_CURRENT_LOCATION_ERROR = "SETTING_CURRENT_LOCATION_ERROR";
    static final String SETTING_DAEMON_TYPE = "SETTING_DAEMON_TYPE";
    static final String SETTING_LAST_SEL_LOCATION = "SETTING_LAST_SEL_LOCATION";
    static final String SETTING_LOCATION_ON = "SETTING_LOCATION_ON";
    static final String SETTING_NOTIFICATION = "SETTING_NOTIFICATION";
    static final String SETTING_NOTIFICATION_POPUP = "SETTING_NOTIFICATION_POPUP";
    static final String SETTING_NOTIFICATION_SET_TIME = "SETTING_NOTIFICATION_SET_TIME";
    /**
     * The value ends in ENTERIN, without the final G of the constant name; the value is the key
     * text, so matching must use it exactly as written.
     */
    static final String SETTING_REFRESH_ENTERING = "SETTING_REFRESH_ENTERIN";
    static final String SETTING_SHOW_USE_LOCATION_POPUP = "SETTING_SHOW_USE_LOCATION_POPUP";
    static final String SETTING_TEMP_SCALE = "SETTING_TEMP_SCALE";
    /**
     * One API version key for each of WCN, WJP and WNI; the three differ only in those letters.
     */
    static final String SETTING_WCN_API_VERSION = "SETTING_WCN_API_VERSION";
    static final String SETTING_WIDGET_TYPE = "SETTING_WIDGET_TYPE";
    static final String SETTING_WJP_API_VERSION = "SETTING_WJP_API_VERSION";
    static final String SETTING_WNI_API_VERSION = "SETTING_WNI_API_VERSION";
    /**
     * These UV keys lack the CITY_ prefix that the other today values carry.
     */
    static final String TODAY_UV_INDEX = "TODAY_UV_INDEX";
    static final String TODAY_UV_INDEX_TEXT = "TODAY_UV_INDEX_TEXT";
    /**
     * Acknowledgement sequence key; as with most keys here, its value is the same as the constant
     * name.
     */
    static final String WEATHER_ACK_SEQ = "WEATHER_ACK_SEQ";
}
