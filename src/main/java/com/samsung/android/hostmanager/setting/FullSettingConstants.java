/*
 * Shared constants for the full-settings exchange: int message codes (MSG_*), byte parameter keys
 * (PARAM_*), per-model default brightness and screen-timeout strings, the timeout choice lists
 * those defaults come from, and two mutable static flags. MSG and PARAM values are separate
 * numbering spaces that overlap, so a number's meaning depends on which set it is read as. The
 * lists, the flags and the press-and-hold length are not compile-time constants, so touching any
 * of them runs the class initializer, which reads app resources.
 */
package com.samsung.android.hostmanager.setting;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;

import java.util.ArrayList;

public class FullSettingConstants {

    /**
     * Mutable global flags shared by every user of this class; they start false and nothing here
     * sets them.
     */
    public static boolean IsDNDRestore;
    public static boolean IsLBRestore;

    /**
     * Message codes run 0-10, 16-20, 32-40 and 43-49, declared out of numeric order (16-20 come
     * after 32-40), so check every group before picking a new value, since a duplicate compiles
     * silently.
     */
    public static final int MSG_RTC_INFO_SET = 0;
    public static final int MSG_LANGUAGE_SET = 1;
    public static final int MSG_BATTERY_INFO = 2;
    public static final int MSG_DND_SET_TURNONNOW = 3;
    public static final int MSG_DND_SET_TURNON_SCHEDULE = 4;

    public static final int MSG_WAKEUP_GESTURE_INFO = 5;
    public static final int MSG_TOUCH_WAKEUP_INFO = 6;
    public static final int MSG_WATERLOCK_INFO = 7;
    public static final int MSG_VIBRATION_INFO = 8;
    public static final int MSG_DISPLAY_BRIGHTNESS_INFO = 9;
    public static final int MSG_DISPLAY_SCREEN_TIMEOUT_INFO = 10;

    public static final int MSG_FULL_SETTING_INFO = 32;
    public static final int MSG_RESET_BAND = 33;
    public static final int MSG_BAND_WEAR_STATUS_INFO = 34;
    public static final int MSG_BT_ALERT_ON_OFF = 35;
    public static final int MSG_DND_SYNC_WITH_PHONE_ON_OFF = 36;
    public static final int MSG_GOOD_NIGHT_MODE_ON_OFF = 37;
    public static final int MSG_PRESS_HOLD_KEY_LAUNCH_APP_ON_OFF = 38;
    public static final int MSG_STATUS_INDICATOR_ON_OFF = 39;
    public static final int MSG_LONG_VIBRATION_ON_OFF = 40;

    public static final int MSG_NOTI_ONOFF_INFO = 16;
    public static final int MSG_NOTI_SCREEN_ONOFF_INFO = 17;
    public static final int MSG_NOTI_SHOW_WHILE_WEARING_INFO = 18;
    public static final int MSG_NOTI_DETAIL_GESTURE_INFO = 19;
    public static final int MSG_NOTI_INDICATOR_INFO = 20;
    public static final int MSG_RESTART_BAND = 43;
    public static final int MSG_LOW_BRIGHTNESS_SET_TURNONNOW = 44;
    public static final int MSG_LOW_BRIGHTNESS_SET_TURNON_SCHEDULE = 45;
    public static final int MSG_FBE_UNLOCKED_STATE = 46;
    public static final int MSG_SETTING_SHOW_ON_PHONE = 47;
    public static final int MSG_SETTING_USE_WHILE_SLEEPING = 48;
    public static final int MSG_CLEAR_LOW_BATTERY_ALERT = 49;

    /**
     * Every parameter key is below 128, so each fits a signed byte without wrapping; 18-20 and
     * several higher values are not defined here.
     */
    public static final byte PARAM_RTC_INFO_LOCALE = 0;
    public static final byte PARAM_RTC_INFO_EPOCH_TIME = 1;
    public static final byte PARAM_RTC_INFO_TIME_ZONE = 2;
    public static final byte PARAM_RTC_INFO_IS_ROAMING = 3;
    public static final byte PARAM_LANGUAGE_INFO = 4;
    public static final byte PARAM_BATTERY_LEVEL_INFO = 5;
    public static final byte PARAM_BATTERY_CHARGING_INFO = 6;
    public static final byte PARAM_DND_ONOFF = 7;
    public static final byte PARAM_DND_TURNONNOW_OPTION = 8;
    public static final byte PARAM_DND_SCHEDULE_DAY = 9;
    public static final byte PARAM_DND_SCHEDULE_START_TIME = 10;
    public static final byte PARAM_DND_SCHEDULE_END_TIME = 11;

    public static final byte PARAM_WAKEUP_GESTURE = 12;
    public static final byte PARAM_TOUCH_WAKEUP = 13;
    public static final byte PARAM_SET_WATERLOCK_ONOFF = 14;
    public static final byte PARAM_SET_VIBRATION_ONOFF = 15;
    public static final byte PARAM_SET_BRIGHTNESS_VALUE = 16;
    public static final byte PARAM_SET_SCREEN_TIMOUT = 17;

    public static final byte PARAM_RESULT = 32;
    public static final byte PARAM_BAND_WEAR_STATUS = 33;
    public static final byte PARAM_BT_ALERT = 35;
    public static final byte PARAM_DND_SYNC_WITH_PHONE = 36;
    public static final byte PARAM_GOOD_NIGHT_MODE = 37;
    public static final byte PARAM_PRESS_HOLD_KEY = 38;
    public static final byte PARAM_STATUS_INDICATION = 39;
    public static final byte PARAM_LONG_VIBRATION = 40;
    public static final byte PARAM_DND_EXPIRY_TIME = 43;

    public static final byte PARAM_NOTI_ONOFF = 21;
    public static final byte PARAM_NOTI_SCREEN_ONOFF = 22;
    public static final byte PARAM_NOTI_SHOW_WHILE_WEARING = 23;
    public static final byte PARAM_NOTI_DETAIL_GESTURE = 24;
    public static final byte PARAM_NOTI_INDICATOR = 25;
    public static final byte PARAM_LOW_BRIGHTNESS_EXPIRY_TIME = 44;
    public static final byte PARAM_LOW_BRIGHTNESS_ONOFF = 45;
    public static final byte PARAM_LOW_BRIGHTNESS_TURNONNOW_OPTION = 46;
    public static final byte PARAM_LOW_BRIGHTNESS_SCHEDULE_DAY = 47;
    public static final byte PARAM_LOW_BRIGHTNESS_SCHEDULE_START_TIME = 48;
    public static final byte PARAM_LOW_BRIGHTNESS_SCHEDULE_END_TIME = 49;
    public static final byte PARAM_FBE_UNLOCKED_STATE_ENABLE_DISABLE = 50;

    public static final byte PARAM_SCREEN_ID = 51;
    public static final byte PARAM_USE_WHILE_SLEEPING = 52;
    public static final byte PARAM_BAND_SCREEN_STATUS = 54;

    public static final String VERSION = "version";

    public static final String FULL_SETTINGS_VESRION_PREF_NAME = "fullSettingsVersion";
    /**
     * Each default screen-timeout string is an entry of its model's list below: "7" is the first
     * of screenTimeoutList, "4" the first of screenTimeoutList_neat, and "5" the second of
     * screenTimeoutList_lite.
     */
    public static final String MODEN_BRIGHTNESS_DEFAULT_VALUE = "7";
    public static final String MODEN_SCREENTIMEOUT_DEFAULT_VALUE = "7";
    public static final String MODEN_LITE_BRIGHTNESS_DEFAULT_VALUE = "3";
    public static final String MODEN_LITE_SCREENTIMEOUT_DEFAULT_VALUE = "5";
    public static final String NEAT_SCREENTIMEOUT_DEFAULT_VALUE = "4";
    /**
     * 24 * 60 = 1440, the number of minutes in one day.
     */
    public static final int ONE_DAY = 24 * 60;
    /**
     * Double-brace initialisation builds an anonymous ArrayList subclass filled in order; final
     * fixes only the reference, so any caller can still add or remove entries and every other
     * reader sees the change.
     */
    public static final ArrayList<String> screenTimeoutList = new ArrayList<String>(){
        {
            add("7");
            add("10");
            add("15");
            add("30");
            add("60");
            add("300");
        }
    };

    /**
     * The standard list with "4" in front, so each index here is one past the same value's index
     * in screenTimeoutList.
     */
    public static final ArrayList<String> screenTimeoutList_neat = new ArrayList<String>(){
        {
            add("4");
            add("7");
            add("10");
            add("15");
            add("30");
            add("60");
            add("300");
        }
    };

    /**
     * Drops "30", "60" and "300" and adds "3" and "5", so an index in this list need not name the
     * same value as in the other lists.
     */
    public static final ArrayList<String> screenTimeoutList_lite = new ArrayList<String>(){
        {
            add("3");
            add("5");
            add("7");
            add("10");
            add("15");
        }
    };

    /**
     * Read once during class initialisation, so HMApplication.getAppContext() must already return
     * a context when this class first initialises, and later resource changes are not seen.
     */
    public static final int PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH = HMApplication.getAppContext().getResources().getStringArray(R.array.pressAndHoldAppNameList).length;

}
