/*
 * Holds watch face keys: complication slot names, clock type labels, package names, settings file
 * suffixes, preference names, SKU color codes, version numbers and message codes. Slot names come
 * in numbered series, such as date1 to date3 and info1 to info6.
 */
package com.samsung.android.hostmanager.constant;

public interface WatchfacesConstant {
    public static final String BATTERY1 = "battery1";
    public static final String BATTERY2 = "battery2";
    public static final String BATTERY3 = "battery3";
    public static final String BIG_TIME = "big_time";
    public static final String BIG_TIME1 = "big_time1";
    public static final String BIG_TIME2 = "big_time2";
    public static final String BIG_TIME3 = "big_time3";
    public static final String CLOCK_PACKAGE_NAME_DIGITAL_PHOTO = "com.samsung.watch-face-editor-digital-photo";
    /**
     * The folder name appears twice: bare here, and wrapped in slashes in WatchfacesRscFolderName.
     * Joining a path with the slashed form needs no extra separator.
     */
    public static final String CLOCK_PREVIEW_RESOURCE_FOLDER_NAME = "watchfaces";
    public static final String CLOCK_TYPE_2ND = "2nd";
    public static final String CLOCK_TYPE_3RD = "3rd";
    public static final String CLOCK_TYPE_PRE_UNIQUE = "pre-unique";
    public static final String CLOCK_TYPE_PRE_WATCHFACE = "pre-watchface";
    public static final String CLOCK_TYPE_PRE_WATCHFACE_SINGLE = "pre-watchface-single";
    public static final String CREATE_CLOCK_SETTINGS_XML_FOLDER_NAME = "create_clock_settings_xml";
    public static final String DATE1 = "date1";
    public static final String DATE2 = "date2";
    public static final String DATE3 = "date3";
    /**
     * 1987 and 1988 stay far from MSG_WATCHFACE_VERSION_UPDATED (1), so these message codes don't
     * collide with it.
     */
    public static final int GET_IS_SAMPLER_SUPPORTED = 1988;
    public static final String HEALTH_INFO = "health_info";
    public static final String HEALTH_INFO_1 = "health_info1";
    public static final String HEALTH_INFO_2 = "health_info2";
    public static final String HEALTH_INFO_3 = "health_info3";
    public static final String HEART_RATE = "heart_rate";
    public static final String INFO_1 = "info1";
    public static final String INFO_2 = "info2";
    public static final String INFO_3 = "info3";
    public static final String INFO_4 = "info4";
    public static final String INFO_5 = "info5";
    public static final String INFO_6 = "info6";
    public static final int MSG_WATCHFACE_VERSION_UPDATED = 1;
    /**
     * Version numbers for each face line; Neatn has two, 4 and 5.
     */
    public static final int ModenLiteWatchfaceVersion1 = 1;
    public static final int ModenWatchfaceVersion3 = 3;
    public static final String NO = "no";
    public static final int NeatnWatchfaceVersion4 = 4;
    public static final int NeatnWatchfaceVersion5 = 5;
    public static final String SAMSUNG_HEALTH_CLASS_NAME = "com.samsung.shealth";
    /**
     * Two-letter SKU color codes, each starting with Z.
     */
    public static final String skuScarletcode = "ZR";
    public static final String SkuSilvercode = "ZS";
    public static final String SkuWhitecode = "ZW";
    public static final String SkuYellowcode = "ZY";
    public static final String STEPS_CHART = "steps_chart";
    public static final String TAG_SETTINGS = "Settings";
    /**
     * Suffixes appended to a base name: "abc" + TOKEN_SETTINGS_XML gives "abc_settings.xml".
     */
    public static final String TOKEN_RESULT_XML = "_result.xml";
    public static final String TOKEN_SETTINGS_XML = "_settings.xml";
    public static final int UNPACK_WATCHFACE_RESOURCES = 1987;
    /**
     * Sub and main roaming clock positions, 0 and 5.
     */
    public static final int ROAMING_CLOCK_SUB_INDEX = 0;
    public static final int ROAMING_CLOCK_MAIN_INDEX = 5;
    public static final String WATCHFACE_SETTINGS_INDICATORS_PREF = "watchfaceSettingsIndicators";
    public static final String WATCHFACE_SETTINGS_PREF = "watchfaceSettings";
    public static final String WEATHER1 = "weather1";
    public static final String WEATHER2 = "weather2";
    public static final String WatchfacesRscFolderName = "/watchfaces/";
    /**
     * YES and NO are lowercase words, so comparisons with equals need the exact case.
     */
    public static final String YES = "yes";
}
