/*
 * Collects the shared keys of settings mirroring: int action ids for sound, display and
 * advanced-feature events, action type and category strings, XML file and tag names for the three
 * settings documents, menu indices, preference names and field names for outgoing data. Several
 * constants share one string, such as "enabled", "endTime", "index" and "item". The text alone
 * therefore doesn't tell which parent element a tag belongs to.
 */
package com.samsung.android.hostmanager.constant;

public interface SettingConstant {
    /**
     * The 300 range stays apart from the per-category action blocks below, which all stay under
     * 32.
     */
    public static final int ACTION_GET_IS_SUPPORT_SYNC_DO_NOT_DISTURB = 301;
    public static final int ACTION_GET_IS_SYNC_DO_NOT_DISTURB_ON = 300;
    /**
     * Advanced features take the block 20 to 26. From base 20, element changed is +1, removed +2,
     * added +3, attribute changed +4 and lifecycle +5. For example, 20 + 3 = 23 is ELEMENT_ADDED.
     */
    public static final int ACTION_ID_ADVANCED_FEATURES = 20;
    public static final int ACTION_ID_ADVANCED_FEATURES_ATTRIBUTE_CHANGED = 24;
    public static final int ACTION_ID_ADVANCED_FEATURES_ELEMENT_ADDED = 23;
    public static final int ACTION_ID_ADVANCED_FEATURES_ELEMENT_CHANGED = 21;
    public static final int ACTION_ID_ADVANCED_FEATURES_ELEMENT_REMOVED = 22;
    public static final int ACTION_ID_ADVANCED_FEATURES_LIFECYCLE_CHANGED = 25;
    /**
     * 26 sits past the usual lifecycle slot and exists only in the advanced features block.
     */
    public static final int ACTION_ID_ADVANCED_FEATURES_SYNC_DND_TURN_OFF = 26;
    /**
     * Display settings follow the same offsets from base 10, so 10 + 4 = 14 is ATTRIBUTE_CHANGED
     * and 15 is LIFECYCLE_CHANGED.
     */
    public static final int ACTION_ID_DISPLAY_SETTING = 10;
    public static final int ACTION_ID_DISPLAY_SETTING_ATTRIBUTE_CHANGED = 14;
    public static final int ACTION_ID_DISPLAY_SETTING_ELEMENT_ADDED = 13;
    public static final int ACTION_ID_DISPLAY_SETTING_ELEMENT_CHANGED = 11;
    public static final int ACTION_ID_DISPLAY_SETTING_ELEMENT_REMOVED = 12;
    public static final int ACTION_ID_DISPLAY_SETTING_LIFECYCLE_CHANGED = 15;
    /**
     * 30 and 31 are activity lifecycle events, kept apart from the three category blocks.
     */
    public static final int ACTION_ID_SETTING_ACTIVITY_LIFECYCLE_ON_FINISH = 30;
    public static final int ACTION_ID_SETTING_ACTIVITY_LIFECYCLE_ON_START = 31;
    /**
     * Sound settings start at 0 and keep offsets 1 to 4. Offset 5 is PRELISTEN instead, which
     * pushes LIFECYCLE_CHANGED to 6 rather than 5 as in the other blocks.
     */
    public static final int ACTION_ID_SOUND_SETTING = 0;
    public static final int ACTION_ID_SOUND_SETTING_ATTRIBUTE_CHANGED = 4;
    public static final int ACTION_ID_SOUND_SETTING_ELEMENT_ADDED = 3;
    public static final int ACTION_ID_SOUND_SETTING_ELEMENT_CHANGED = 1;
    public static final int ACTION_ID_SOUND_SETTING_ELEMENT_REMOVED = 2;
    public static final int ACTION_ID_SOUND_SETTING_LIFECYCLE_CHANGED = 6;
    public static final int ACTION_ID_SOUND_SETTING_PRELISTEN = 5;
    /**
     * An intent action string, unlike the int ids around it.
     */
    public static final String ACTION_LAUNCH_SYNC_DND = "com.samsung.android.hostmanager.ACTION_LAUNCH_SYNC_DND";
    public static final int ACTION_SEND_DND_DURATION = 302;
    /**
     * Values for the action field of outgoing data. ACTION_TYPE_FULLSYNC holds the same text as
     * FULL_SYNC.
     */
    public static final String ACTION_TYPE_ADDED = "added";
    public static final String ACTION_TYPE_CHANGED = "changed";
    public static final String ACTION_TYPE_CHANGED_DND_DURATION = "changed_dnd_duration";
    public static final String ACTION_TYPE_CHECK = "check";
    public static final String ACTION_TYPE_EXECUTE = "execute";
    public static final String ACTION_TYPE_FULLSYNC = "fullsync";
    public static final String ACTION_TYPE_PRELISTEN = "prelisten";
    public static final String ACTION_TYPE_REMOVED = "removed";
    public static final String ACTION_TYPE_RESTRICTED = "restricted";
    public static final String ACTION_TYPE_SYNCDND = "syncdnd";
    public static final String ACTION_TYPE_SYNCDND_OFF = "syncdndoff";
    public static final String ADVANCED_FEATURES_REQUEST_FULL_SETTING = "req_FULL_SETTING_INFO";
    /**
     * The three settings document file names. ADVANCED_FEATURES_XML_TAG_ROOT holds the same word
     * without the .xml extension.
     */
    public static final String ADVANCED_FEATURES_XML = "advancedFeatures.xml";
    public static final String ADVANCED_FEATURES_XML_TAG_ALERT = "alert";
    /**
     * These are children of dndTurnOnNow. "enabled" and "endTime" recur under dndScheduled, so the
     * text alone doesn't tell which parent they belong to.
     */
    public static final String ADVANCED_FEATURES_XML_TAG_DNDMODE_TURNONNOW = "dndTurnOnNow";
    public static final String ADVANCED_FEATURES_XML_TAG_DNDMODE_TURNONNOW_ENALBED = "enabled";
    public static final String ADVANCED_FEATURES_XML_TAG_DNDMODE_TURNONNOW_ENDTIME = "endTime";
    public static final String ADVANCED_FEATURES_XML_TAG_DNDMODE_TURNONNOW_ENDTIMEDISPLAY = "endTimeDisplay";
    public static final String ADVANCED_FEATURES_XML_TAG_DNDMODE_TURNONNOW_USER_CLICK = "userClick";
    public static final String ADVANCED_FEATURES_XML_TAG_DNDSCHEDULED = "dndScheduled";
    public static final String ADVANCED_FEATURES_XML_TAG_DNDSCHEDULED_BACK_SAVE = "backSave";
    public static final String ADVANCED_FEATURES_XML_TAG_DNDSCHEDULED_DAY = "day";
    public static final String ADVANCED_FEATURES_XML_TAG_DNDSCHEDULED_ENABLED = "enabled";
    public static final String ADVANCED_FEATURES_XML_TAG_DNDSCHEDULED_ENDTIME = "endTime";
    public static final String ADVANCED_FEATURES_XML_TAG_DNDSCHEDULED_STARTTIME = "startTime";
    /**
     * lastModifiedTime is an attribute name, while PREF_LAST_MODIFIED_KEY uses the different text
     * lastModified.
     */
    public static final String ADVANCED_FEATURES_XML_TAG_DND_LASTMODIFIED_ATTRIBUTE = "lastModifiedTime";
    public static final String ADVANCED_FEATURES_XML_TAG_GOODNIGHTMODE = "goodNightMode";
    /**
     * Low-brightness tags add an lb prefix to stay apart from the DND tags. lbenabled and
     * lbendTime are still shared by the turn-on-now and scheduled groups.
     */
    public static final String ADVANCED_FEATURES_XML_TAG_LOW_BRIGHTNESSMODE_TURNONNOW = "lowBrightnessTurnOnNow";
    public static final String ADVANCED_FEATURES_XML_TAG_LOW_BRIGHTNESSMODE_TURNONNOW_ENALBED = "lbenabled";
    public static final String ADVANCED_FEATURES_XML_TAG_LOW_BRIGHTNESSMODE_TURNONNOW_ENDTIME = "lbendTime";
    public static final String ADVANCED_FEATURES_XML_TAG_LOW_BRIGHTNESSMODE_TURNONNOW_ENDTIMEDISPLAY = "lbendTimeDisplay";
    public static final String ADVANCED_FEATURES_XML_TAG_LOW_BRIGHTNESSMODE_TURNONNOW_USER_CLICK = "lbuserClick";
    public static final String ADVANCED_FEATURES_XML_TAG_LOW_BRIGHTNESSSCHEDULED = "lowBrightnessScheduled";
    public static final String ADVANCED_FEATURES_XML_TAG_LOW_BRIGHTNESSSCHEDULED_BACK_SAVE = "lbbackSave";
    public static final String ADVANCED_FEATURES_XML_TAG_LOW_BRIGHTNESSSCHEDULED_DAY = "lbday";
    public static final String ADVANCED_FEATURES_XML_TAG_LOW_BRIGHTNESSSCHEDULED_ENABLED = "lbenabled";
    public static final String ADVANCED_FEATURES_XML_TAG_LOW_BRIGHTNESSSCHEDULED_ENDTIME = "lbendTime";
    public static final String ADVANCED_FEATURES_XML_TAG_LOW_BRIGHTNESSSCHEDULED_STARTTIME = "lbstartTime";
    public static final String ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD = "pressAndHold";
    public static final String ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_APP_ID = "appID";
    /**
     * The same index and item strings serve as attribute and element names for the press-and-hold,
     * font, screen timeout, ringtone and vibration intensity lists.
     */
    public static final String ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_ATTRIBUTE = "index";
    public static final String ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_ENABLED = "pressAndHoldKeyenabled";
    public static final String ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_ITEM = "item";
    public static final String ADVANCED_FEATURES_XML_TAG_ROOT = "advancedFeatures";
    public static final String ADVANCED_FEATURES_XML_TAG_STATUS_INDICATOR = "statusIndicator";
    public static final String ADVANCED_FEATURES_XML_TAG_SYNC_DND_WITH_PHONE = "syncDNDWithPhone";
    public static final String ADVANCED_FEATURES_XML_TAG_TOUCH_WAKEUP = "touchWakeUp";
    public static final String ADVANCED_FEATURES_XML_TAG_USEWHILESLEEPING = "useWhileSleeping";
    public static final String ADVANCED_FEATURES_XML_TAG_WAKEUP_GESTURE = "wakeUpGesture";
    public static final String ADVANCED_FEATURES_XML_TAG_WATERLOCK = "waterLockMode";
    /**
     * Lower-case category words. advancedfeatures has no capital letter, unlike the
     * advancedFeatures XML root tag.
     */
    public static final String CATEGORY_TYPE_ADVANCED_FEATURES = "advancedfeatures";
    public static final String CATEGORY_TYPE_ALL = "all";
    public static final String CATEGORY_TYPE_DISPLAY = "display";
    public static final String CATEGORY_TYPE_SOUND = "sound";
    /**
     * 0 and 1 are two distinct DND codes for disconnect handling. They share their values with
     * FROM_GM_SETTING and FROM_GEAR_SETTING, so only context tells them apart.
     */
    public static final int CHANGED_DND_SETTING_DURING_DEVICE_DISCONNECTED = 0;
    public static final int CLEAR_DND_SETTING_WHEN_DEVICE_DISCONNECTED = 1;
    /**
     * A dotted feature key, not an XML tag or preference key.
     */
    public static final String DEVICE_FEATURE_SYNC_DND_MODE = "support.dnd.sync";
    public static final String DISPLAY_SETTING_XML = "displaySetting.xml";
    public static final String DISPLAY_SETTING_XML_TAG_AUTO_LOW_BRIGHTNESS = "autoLowBrightness";
    public static final String DISPLAY_SETTING_XML_TAG_BACKGROUND_STYLE = "backgroundStyle";
    public static final String DISPLAY_SETTING_XML_TAG_BEDSIDE_MODE = "bedsidemode";
    public static final String DISPLAY_SETTING_XML_TAG_BRIGHTNESS = "brightness";
    public static final String DISPLAY_SETTING_XML_TAG_FONT = "fontInfo";
    public static final String DISPLAY_SETTING_XML_TAG_FONT_ATTRIBUTE = "index";
    public static final String DISPLAY_SETTING_XML_TAG_FONT_ITEM = "item";
    public static final String DISPLAY_SETTING_XML_TAG_FONT_SIZE = "fontSize";
    public static final String DISPLAY_SETTING_XML_TAG_ROOT = "displaySetting";
    public static final String DISPLAY_SETTING_XML_TAG_SCREEN_TIMEOUT = "screenTimeout";
    public static final String DISPLAY_SETTING_XML_TAG_SCREEN_TIMEOUT_ATTRIBUTE = "index";
    public static final String DISPLAY_SETTING_XML_TAG_SCREEN_TIMEOUT_ITEM = "item";
    public static final String DISPLAY_SETTING_XML_TAG_SHOW_LAST_APP = "showLastApp";
    /**
     * DONT_SEND is 3, one past FROM_PHONE_SETTING (2), so it differs from every FROM_* origin
     * code.
     */
    public static final int DONT_SEND = 3;
    public static final String DURINGCALL = "duringcall";
    /**
     * The paired constants differ in text: FINISH is "finish" but FINISH_ACTIVITY is "exit", and
     * START is "start" but START_ACTIVITY is "launch".
     */
    public static final String FINISH = "finish";
    public static final String FINISH_ACTIVITY = "exit";
    public static final String FROMBEGINNING = "fromBeginning";
    public static final int FROM_GEAR_SETTING = 1;
    public static final int FROM_GM_SETTING = 0;
    public static final String FROM_SETTING = "settings";
    public static final int FROM_PHONE_SETTING = 2;
    public static final String FULL_SYNC = "fullsync";
    public static final String GEAR_SETTING_MIRRORING_SYNC_REQ = "gear_setting_mirroring_sync_req";
    public static final String HIGHLIGHTSONLY = "highlightsOnly";
    /**
     * Menu indices are declared by name, not value. Sorted by value they go MENU_SOUNDMODE 0,
     * MENU_VIBINTENSITY 1, MENU_NOTIFICATIONVIBRATION 2, MENU_RINTONEVIBRATION 3, and so on up to
     * MENU_LOW_BRIGHTNESS 12.
     */
    public static final int MENU_DND = 11;
    public static final int MENU_DOUBLE_PRESS_HOME_KEY = 9;
    public static final int MENU_LOW_BRIGHTNESS = 12;
    public static final int MENU_NOTIFICATIONSOUND = 4;
    public static final int MENU_NOTIFICATIONVIBRATION = 2;
    public static final int MENU_RINGTONE = 5;
    public static final int MENU_RINTONEVIBRATION = 3;
    public static final int MENU_SCREEN_TIMEOUT = 6;
    public static final int MENU_SCREEN_WAKE_UP = 10;
    public static final int MENU_SHOW_LAST_APP = 7;
    public static final int MENU_SOUNDMODE = 0;
    public static final int MENU_VIBINTENSITY = 1;
    /**
     * PREF is the same text as the start of GEAR_SETTING_MIRRORING_SYNC_REQ.
     */
    public static final String PREF = "gear_setting_mirroring";
    public static final String PREF_LAST_MODIFIED_KEY = "lastModified";
    public static final String SCHEDULED_DEFAULT_RULE = "SCHEDULED_DEFAULT_RULE";
    /**
     * Field names for outgoing setting data. parenttag sits beside tag, which matters because many
     * tag names here repeat under different parents.
     */
    public static final String SENDING_DATA_ACTION = "action";
    public static final String SENDING_DATA_ATTRIBUTE = "attribute";
    public static final String SENDING_DATA_CATEGORY = "category";
    public static final String SENDING_DATA_MSGID = "msgId";
    public static final String SENDING_DATA_PARENT_TAG = "parenttag";
    public static final String SENDING_DATA_TAG = "tag";
    public static final String SENDING_DATA_VALUE = "value";
    /**
     * The five volume sub-tags are short words, and the text of VOLUME_ACCESSIBILITY is "voice".
     */
    public static final String SOUND_SETTING_XML = "soundSetting.xml";
    public static final String SOUND_SETTING_XML_TAG_LONG_VIBRATION = "longVibration";
    public static final String SOUND_SETTING_XML_TAG_NOTIFICATION_SOUND = "notificationSound";
    public static final String SOUND_SETTING_XML_TAG_NOTIFICATION_VIBRATION = "notificationVibration";
    /**
     * Strings for the ringtone list: the list tag, its index and highlightsOnly attributes, and
     * the item's name, path and userTone fields. The highlightsOnly text equals HIGHLIGHTSONLY.
     */
    public static final String SOUND_SETTING_XML_TAG_RINGTONE = "ringtoneList";
    public static final String SOUND_SETTING_XML_TAG_RINGTONE_ATTRIBUTE = "index";
    public static final String SOUND_SETTING_XML_TAG_RINGTONE_HIGHLIGHTS_ONLY_ATTRIBUTE = "highlightsOnly";
    public static final String SOUND_SETTING_XML_TAG_RINGTONE_LIST_ITEM = "item";
    public static final String SOUND_SETTING_XML_TAG_RINGTONE_LIST_ITEM_NAME = "name";
    public static final String SOUND_SETTING_XML_TAG_RINGTONE_LIST_ITEM_PATH = "path";
    public static final String SOUND_SETTING_XML_TAG_RINGTONE_LIST_ITEM_USERTONE = "userTone";
    public static final String SOUND_SETTING_XML_TAG_RINGTONE_VIBRATION = "ringtoneVibration";
    public static final String SOUND_SETTING_XML_TAG_ROOT = "soundSetting";
    public static final String SOUND_SETTING_XML_TAG_SOUNDMODE = "soundmode";
    public static final String SOUND_SETTING_XML_TAG_TOUCHSOUND = "touchSound";
    public static final String SOUND_SETTING_XML_TAG_VIBRATE_WITH_SOUND = "vibrateWithSound";
    public static final String SOUND_SETTING_XML_TAG_VIBRATION = "vibration";
    public static final String SOUND_SETTING_XML_TAG_VIBRATION_INTENSITY = "vibrationIntensity";
    public static final String SOUND_SETTING_XML_TAG_VIBRATION_INTENSITY_ATTRIBUTE = "index";
    public static final String SOUND_SETTING_XML_TAG_VIBRATION_INTENSITY_ITEM = "item";
    public static final String SOUND_SETTING_XML_TAG_VOLUME = "volume";
    public static final String SOUND_SETTING_XML_TAG_VOLUME_ACCESSIBILITY = "voice";
    public static final String SOUND_SETTING_XML_TAG_VOLUME_MEDIA = "media";
    public static final String SOUND_SETTING_XML_TAG_VOLUME_NOTIFICATIONS = "notification";
    public static final String SOUND_SETTING_XML_TAG_VOLUME_RINGTONE = "ringtone";
    public static final String SOUND_SETTING_XML_TAG_VOLUME_SYSTEM = "system";
    public static final String START = "start";
    public static final String START_ACTIVITY = "launch";
    /**
     * The last two are plain snake_case keys, written like PREF.
     */
    public static final String SYNC_DO_NOT_DISTURB_VALUE = "sync_do_not_disturb_value";
    public static final String WATER_LOCK_DO_NOT_SHOW_AGAIN = "water_lock_do_not_show_again";
}
