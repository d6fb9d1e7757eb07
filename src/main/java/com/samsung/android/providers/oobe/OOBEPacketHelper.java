/*
 * Collects the integer keys and values used in the watch setup messages: parameter IDs for watch
 * information, device status and init settings, feature IDs, battery level codes and the MGR_
 * numbers. Fields declared in an interface are implicitly public, static and final, so a class
 * that implements it, as OOBEDataHelper does, uses these names unqualified.
 */
package com.samsung.android.providers.oobe;

public interface OOBEPacketHelper {


    // OOBE PARAMETERS
    //Watch device information
    public static final int OS_TYPE_UNKNOWN = 0;
    public static final int OS_TYPE_IOS = 1;
    public static final int OS_TYPE_ANDROID = 2;
    public static final int OS_TYPE_TIZEN = 3;
    //Manager application information
    static final int HOST_OS_TYPE = 4;
    static final int HOST_OS_VERSION = 5;
    //Watch device information
    static final int BAND_INFO_BINARY_VERSION = 1;
    static final int BAND_INFO_MODEL_NAME  = 2;
    static final int BAND_INFO_MODEL_NUMBER = 3;
    static final int BAND_INFO_IS_INITIALIZED = 4;
    static final int BAND_INFO_SERIAL_NO = 5;
    static final int BAND_INFO_SKU = 6;
    static final int BAND_INFO_BINARY_RSRC_VERSION = 7;
    static final int BAND_INFO_BATTERY_INFO_VOLTAGE = 8;
    static final int BAND_INFO_BATTERY_INFO_AMPERE = 9;
    static final int BAND_INFO_BATTERY_INFO_CAPACITY = 10;
    static final int BAND_INFO_CHIP_ID = 11;

    //Watch device setting
    static final int BAND_SETTING_CHARGING_STATUS = 2;
    //Watch device status
    static final int FEATURE_NOT_SUPPORTED = 0;
    static final int FEATURE_SUPPORTED = 1;

    //Supported features bits
    static final int FEATURE_ALARM = 1;
    static final int FEATURE_ADVANCED_SETTING = 2;
    static final int FEATURE_QUICK_RESPONSE = 3;
    static final int FEATURE_FIND_MY_PHONE = 4;
    static final int FEATURE_RUNESTONE = 5;
    static final int FEATURE_LBS = 6;
    static final int FEATURE_AUTO_SWITCH = 7;
    static final int FEATURE_DIRECT_BOOT_MODE = 8;
    static final int FEATURE_HAND_WASH = 9;
    static final int FEATURE_CAMERA_CONTROL = 10;
    static final int FEATURE_BLE_HID = 11;
    static final int FEATURE_CALL_REJECTION = 12;

    //Manager application settings
    static final int HOST_SETTING_LOCALE = 1;
    static final int HOST_SETTING_ROAMING_STATUS = 2;
    static final int LOCALE_AVAILABLE = 3;
    static final int TIME_FORMAT = 5;
    static final int DATE_TIME_EPOCH = 3;
    static final int TIME_ZONE= 4;
    //health information
    static final int HOST_USER_AGREEMENT_HEALTH = 1;

    static final int USER_AGREEMENT_HEALTH_FALSE = 0;

    //Battery Levels
    static final int BATTERY_LEVEL_VERYLOW_1 = 1;
    static final int BATTERY_LEVEL_VERYLOW_2 = 2;
    static final int BATTERY_LEVEL_LOW = 3;
    static final int BATTERY_LEVEL_MODERATE = 4;
    static final int BATTERY_LEVEL_HIGH = 5;
    static final int BATTERY_LEVEL_VERYHIGH = 6;

    // LBS Related
    static final int LOCALE_VALUE = 4;

    static final int MGR_WATCH_INFO = 1;
    static final int MGR_DEVICE_STATUS = 2;
    static final int MGR_INIT_SETTING = 3;
    static final int MGR_APP_USER_AGREEMENT = 4;
    static final int BAND_SETTING_BATTERY_LEVEL = 1;
    static final int FBE_UNLOCKED_STATE_STATE  = 1;

    public static final int USER_AGREEMENT_HEALTH_TRUE = 1;
}
