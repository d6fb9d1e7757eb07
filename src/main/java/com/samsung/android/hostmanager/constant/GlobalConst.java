/*
 * Holds the host side's shared vocabulary: intent action strings, preference file and key names,
 * XML file names, device feature keys, numeric identifiers for JSON messages exchanged with the
 * wearable, and small integer codes for backup and restore, install, uninstall and setup
 * categories. Nothing here computes. Every member is an interface field, so each is implicitly
 * public, static and final, and any class that implements or references the interface reads them
 * directly. String and int fields with literal values are compile-time constants that javac copies
 * into each class using them, so a changed value only reaches callers that are recompiled. The
 * list and array fields are the exception: they are built once when the interface is initialized,
 * and every reader shares the same mutable objects.
 */
package com.samsung.android.hostmanager.constant;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Members are grouped under the block comments by purpose, not sorted by value, so one numeric
 * family can be spread over several blocks. Several values and strings appear under two names, as
 * the notes below point out, so a value alone does not always identify one constant.
 */
public interface GlobalConst {

    /* Intent Action */
    String ACTION_WRONG_CONNECTION_RESET_GEAR_RECONNECT = "android.intent.watchmanager.action.RESET_GEAR_RECONNECT";
    /**
     * Receivers match action strings by exact, case-sensitive text, so the sender and every
     * receiver must keep the same text.
     */
    String ACTION_CM_BONDSTATE_CHANGE = "com.samsung.android.watchmanager.ACTION_HM_CM_BONDSTATE_CHANGE";
    String ACTION_DEVICE_ATTACHED = "android.accessory.device.action.ATTACHED";
    String ACTION_DEVICE_DETACHED = "android.accessory.device.action.DETACHED";
    String ACTION_BACKUP_LOG = "com.samsung.android.plugin.BACKUP_LOG";
    /**
     * This is a package name placed among the actions, not an intent action.
     */
    String APPLICATION_ID = "com.samsung.android.neatplugin";
    String ACTION_NUMBERSYNC_STATE = "com.samsung.android.watchmanager.ACTION_NUMBERSYNC_STATE";
    String ACTION_NUMBERSYNC_REGISTER = "com.samsung.android.watchmanager.ACTION_NUMBERSYNC_REGISTER";
    String ACTION_WAPPLIST_LOCALE_UPDATE_FINISHED = "android.intent.watchmanager.wapplist_locale_update_finished";
    String ACTION_FULL_SYNC_NEEDED = "com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED";

    String ACTION_NOTIFICATION_SILENT_PHONE_ALERT_OPTION = "android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION";

    String ACTION_WEARABLE_RESET_NEEDED = "android.intent.watchmanager.action.WEARABLE_RESET_NEEDED";


    String LATEST_RETAIL_MODE_S3 = "com.samsung.retailmode_s3";
    String LATEST_RETAIL_MODE_SPORT = "com.samsung.retailmode_sport";

    String DATA_EXCHANGE_FINISHED_FOR_RESTORE = "com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED";

    String DEVICEINFO_CONNECTED = "com.samsung.android.hostmanager.DEVICEINFO_CONNECTED";
    String IS_FIRST_CONNECTION = "isFirstConnection";

    String ACTION_CITY_INFO_RESPONSE = "watchdualclock.response.CITYINFO";
    String ACTION_DUALCLOCK_SETTING_INFO = "watchdualclock.WATCH_DUALCLOCK_SETTINGINFO";

    String ACTION_START_FOTA_UPDATE = "com.sec.android.fotaprovider.UPDATE_IN_PROGRESS";
    String ACTION_FOTA_UPDATE_BADGE_COUNT = "com.sec.android.fotaprovider.FOTA_BADGECOUNT";

    String UNKNOWN_SOURCE_REQUEST_ACTION = "com.samsung.android.gearoplugin.SHOW_UNKNOWN_SOURCE_ALERT";
    String UNKNOWN_SOURCE_RESULT_ACTION = "com.samsung.android.hostmanager.UNKNOWN_SOURCE_RESULT";

    String ACTION_SUOTA_UPDATED = "com.samsung.android.gearoplugin.SUOTA_UPDATED";
    String ACTION_SUOTA_UPDATE_REQUIRED = "com.samsung.android.gearoplugin.SUOTA_UPDATED_REQUIRED";
    String ACTION_SUOTA_COMPLETED = "com.samsung.android.gearoplugin.SUOTA_COMPLETED";

    String ACTION_LANGUAGE_CHANGING = "android.intent.watchmanager.action.LANGUAGE_CHANGING";
    /**
     * Same text as the platform's Intent.ACTION_LOCALE_CHANGED, so a filter built on this constant
     * receives the system broadcast sent when the device locale changes.
     */
    String ACTION_LOCALE_CHANGED = "android.intent.action.LOCALE_CHANGED";

    String ACTION_PLUGIN_CHANGE_NOTI = "com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI";

    String CONNECTION_CHANGE_INTENT_TO_EXTERNAL = "com.samsung.android.action.WEARABLE_CONNECTION_STATUS_CHANGED";
    String CONNECTION_CHANGE_INTENT_TO_APPSTORE = "com.samsung.android.pm.action.WEARABLE_DEVICE_CHANGED";
    /** Permission **/
    String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";

    /** Uniffied Plugin Package Name **/
    String THIN_UNIFIED_HOST_MANAGER = "com.samsung.android.app.twatchmanager";
    /**
     * This and FILE_TRANS_PROVIDER are the two elements of providerPkgNames below, in that order.
     * That array is an ordinary mutable array shared by all readers, so assigning one of its
     * elements changes it for every caller.
     */
    String PACKAGE_NAME_SAP_ACCESSORY = "com.samsung.accessory";
    String PACKAGE_NAME_TSHARE = "com.sk.vas.tshare";


    /** Plugin Activity Name **/
    String ACTIVITY_NAME_UHM_CONNECT = "HMLaunchActivity";
    /**
     * These activity names are bare class names with no package part.
     */
    String ACTIVITY_NAME_GEAROPLUGIN_MAIN = "HMRootActivity";
    String ACTIVITY_NAME_GEAROPLUGIN_SECOND = "HMSecondFragmentActivity";
    String ACTIVITY_NAME_GEAROPLUGIN_MAIN2 = "MainInfoActivity";

    /** Provider Name **/
    String FILE_TRANS_PROVIDER = "com.samsung.accessory.safiletransfer";

    /** Info Provider **/
    String[] providerPkgNames = new String[]{PACKAGE_NAME_SAP_ACCESSORY, FILE_TRANS_PROVIDER};


    /** Common Pref Name **/
    String HM_GLOBAL_PREF = "HOSTMANAGER_GLOBAL_PREFERENCE";
    String PREF_IS_RECENTS_OPTION_SELECTED_KEY = "isRecentsOptionSelected_key";
    String PREF_IS_RECENTS_OPTION_SELECTED = "isRecentsOptionSelected";
    String PREF_IS_WATCHFACE_ENTERED_STYLIZE = "isWatchfaceEnteredStylize";
    String PREF_IS_WATCHFACE_INVALID_IMAGE_PATCHED = "isWatchInvalidImagePatched";
    /**
     * Despite the PREF_IS prefix, the value has the form of a preference file name. It is paired
     * with the key in PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY on the next line.
     */
    String PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_FILE = "SM-R600_watchface_order_type_pref";
    String PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY = "isWatchSortByRecentsEnabled";
    String PREF_EMERGENCY_APP_ID = "pref_emergency_app_id";
    String PREF_IS_WIFI_MONITORING = "is_wifi_monitoring";
    String IS_GEAR_RESET_NEEDED = "isGearResetNeeded";
    String PREF_GEAR_WEAR_STATUS = "pref_gear_wear_status";
    String PREF_EMERGENCY_CALL_NUMBER = "send_help_emergency_contact_number_pref";

    /*Device Send Help Titles*/
    String SEND_HELP_AUTO_START_PREF = "send_help_auto_start_pref";
    String SEND_HELP_SILENT_CALL_PREF = "send_help_silent_call_pref";
    String SEND_HELP_PREF = "send_help_pref";
    String SEND_HELP_DELAY_TIMER_PREF = "send_help_delay_timer_pref";
    String SEND_HELP_LOCATION_PREF = "send_help_location_pref";
    String SHARE_LOCATION_PREF = "share_location_pref";
    /** Companion WGT Information */
    String INSTALLED_COMPANION_APP_LIST = "installed_companion_applist";

    /**
     * Same text as TIME in the shared preference block, so the two cannot be told apart wherever
     * only the string is compared.
     */
    String REQUESTED_TIME = "time";
    String RESULT_VALUE = "result";

    String PENDING_APP_INSTALL_DEVICE_ID = "deviceID";
    String PENDING_H_PACKAGE_NAME = "h_packageName";

    String GEAR_APP_CATEGORY_APP = "WATCH_APP";
    String GEAR_APP_CATEGORY_CLOCK = "WATCH_CLOCK";
    String GEAR_APP_CATEGORY_IME = "IME";
    String GEAR_APP_CATEGORY_FONT = "FONT";
    String GEAR_APP_CATEGORY_TTS = "TTS";

    /** METADATA for Speicalized Companion App*/
    String METADATA_FOR_COMPANION_APP_GEAR_VERSION = "gear_app_min_version";
    String METADATA_FOR_COMPANION_APP_WGT_PACKAGENAME = "gear_app_packagename";

    /** WatchApp Permission **/
    String WAPP_PERMISSION_NAME = "com.samsung.wmanager.APP";

    String WAPP_COMPANION_PERMISSION_NAME = "com.samsung.WATCH_APP_TYPE.Companion";

    /**
     * The codes run from -1 to 7 with no gaps or repeats, and -1 is the UNKNOWN value, so the next
     * free code is 8.
     */
    int GEAR_APP_CATEGORY_UNKNOWN = -1;
    int GEAR_APP_CATEGORY_DOWNLOADED_STANDALONE_FIRST_INSTALL = 0;
    int GEAR_APP_CATEGORY_PRELOAD_STANDALONE_FIRST_INSTALL = 1;
    int GEAR_APP_CATEGORY_PRELOAD_STANDALONE_UPDATED = 2;
    int GEAR_APP_CATEGORY_PRELOAD_COMBO_APP_UPDATED = 3;
    int GEAR_APP_CATEGORY_DOWNLOADED_STANDALONE_UPDATED = 4;
    int GEAR_APP_CATEGORY_PRELOAD_STANDALONE_CONVERTED_TO_COMBO = 5;
    int GEAR_APP_CATEGORY_DOWNLOADED_STANDALONE_CONVERTED_TO_COMBO = 6;
    int GEAR_APP_CATEGORY_DOWNLOADED_COMBO_CONVERTED_TO_STANDALONE = 7;


    /** Preference Name For SharedPreferences */
    String PREF_SETTING = "PrefSettings";

    /** Default component names */
    String DEFAULT_CLOCK_PKGNAME = "DEFAULT_CLOCK_PKGNAME";
    String DEFAULT_FONT_FAMILYNAME = "DEFAULT_FONT_FAMILYNAME";
    String DEFAULT_IME_CLASSNAME = "DEFAULT_IME_CLASSNAME";
    String DEFAULT_PD_CLASSNAME = "DEFAULT_PD_CLASSNAME";

    /** My Apps Order Type */
    String MYAPPS_ORDER_TYPE_ALPHABET = "alphabet";
    String MYAPPS_ORDER_TYPE_APPS_ORDER_XML = "appsOrderXml";

    /**
     * The key text is stored as is. Changing its spelling would leave values saved under the old
     * text unreachable.
     */
    String SETTINGS_KEY_LAST_CONNECTED_DEVICE_TYPE = "last_connnected_device_type";

    String SETTING_SHARED_PREFERENCES_WAKEUP_GESTURE_KEY = "WHEN_SCREEN_ON";

    /**
     * This sits above the XML Name marker but belongs with the order files below it. It differs
     * from XML_APPS_ORDER only by the _recent part.
     */
    String XML_APPS_ORDER_RECENT = "apps_order_recent.xml";
    /** XML Name */
    String XML_APPS_ORDER = "apps_order.xml";
    String XML_CALLFWD_LIST = "callfwdlist.xml";
    String XML_WIDGETS_ORDER = "widgetlistOrder.xml";
    String XML_QUICKSETTINGS_ORDER = "quicksettingslistOrder.xml";
    String XML_CLOCKS_ORDER = "clocklist_order.xml";
    String XML_FONTLIST = "fontlist.xml";
    String XML_WAPPLIST = "wapplist.xml";
    String XML_TTSLIST = "ttslist.xml";
    /**
     * Same text as XML_APPS_ORDER, so both names refer to one file name. Editing only one of them
     * would make them point at different files.
     */
    String XML_WATCHAPPS_REORDER = "apps_order.xml";

    String XML_IMELIST = "imelist.xml";
    /**
     * XML_CLOCKLIST and XML_CLOCKS_ORDER differ only by the _order part of the name, so a typo
     * between them silently selects the other file.
     */
    String XML_CLOCKLIST = "clocklist.xml";
    String XML_QUICKSETTINGSLIST = "quicksettingslist.xml";
    String XML_WIDGETLIST = "widgetlist.xml";
    String HISTORYBG_LIST_FILENAME = "HomeBackground_Gallery.xml";
    String XML_SETTINGS_RESULT = "settings_result.xml";
    /**
     * Pairs with QUICK_CALLREJECT (2) further down. The value 1 is also used by CLOCKS_SETUP,
     * DEVICE_SETUP_TYPE_CLOCKS and WALLPAPERS, so a bare 1 does not say which of these is meant.
     */
    int QUICK_TEXTTEMPLATE = 1;


    /**
     * Seven literal English reply texts, not resource keys. Like every list here, it is one
     * mutable ArrayList built at interface initialization, so add, remove or set calls from any
     * caller change what all later readers see.
     */
    ArrayList<String> QUICK_MSG_REPLY_LIST_VALUES_OLD = new ArrayList<>(Arrays.asList("How's it going?", "What's up?", "I'll talk to you soon.", "I'll call you later.", "Where are you?", "When can we meet?", "Call me later."));

    /**
     * Five literal texts in the same order as the five keys of QUICK_MSG_CALL_REJECT_LIST_OLD
     * (busy, meeting, driving, cinema, class). Index i in one list therefore describes the same
     * message as index i in the other.
     */
    ArrayList<String> QUICK_MSG_CALL_REJECT_LIST_VALUES_OLD = new ArrayList<>(Arrays.asList("Sorry, I'm busy. Call back later.", "I'm in a meeting.", "I'm driving.", "I'm at the movie theater.", "I'm in a class"));

    /**
     * Ten resource-style keys. QUICK_MSG_REPLY_LIST_VALUES_OLD has seven entries, so the two reply
     * lists are not index-aligned the way the call-reject pair is.
     */
    ArrayList<String> QUICK_MSG_REPLY_LIST_OLD = new ArrayList<>(
            Arrays.asList(
                    "WDS_IME_MBODY_OK_M_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_YES_PLEASE_M_TEXT_TEMPLATE_ABB",
                    "WDS_IME_MBODY_NOPE_M_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_NO_THANKS_M_TEXT_TEMPLATE_ABB",
                    "WDS_IME_MBODY_THANKS_M_TEMPLATE_ABB",
                    "WDS_IME_NPBODY_MUCH_APPRECIATED_ABB",
                    "WDS_WMGR_MBODY_WHATS_UP_Q_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_TALK_TO_YOU_LATER_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_GREAT_E_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_OMG_E_M_TEXT_TEMPLATE_ABB"));

    ArrayList<String> QUICK_MSG_CALL_REJECT_LIST_OLD = new ArrayList<>(
            Arrays.asList("IDS_CST_POP_SORRY_IM_BUSY_CALL_BACK_LATER_VODA",
                    "IDS_COM_BODY_IM_IN_A_MEETING",
                    "IDS_MSGF_BODY_IM_DRIVING",
                    "IDS_CST_BODY_IM_AT_THE_CINEMA",
                    "IDS_CST_BODY_IM_IN_A_CLASS_ABB"));

    /**
     * Seventeen entries. Every entry except the last uses the WDS_ resource-key form;
     * emoticon_smile has no such prefix, so code that expects only WDS_ names meets one exception
     * at index 16.
     */
    ArrayList<String> QUICK_MSG_REPLY_LIST = new ArrayList<>(
            Arrays.asList(
                    "WDS_IME_MBODY_YES_M_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_YES_PLEASE_M_TEXT_TEMPLATE_ABB",
                    "WDS_IME_MBODY_OK_M_TEMPLATE_ABB",
                    "WDS_IME_MBODY_NO_M_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_NO_THANKS_M_TEXT_TEMPLATE_ABB",
                    "WDS_IME_MBODY_NOPE_M_TEMPLATE_ABB",
                    "WDS_IME_MBODY_THANKS_M_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_THANK_YOU_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_ON_MY_WAY_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_WHATS_UP_Q_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_TALK_TO_YOU_LATER_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_NICE_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_I_AGREE_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_GREAT_E_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_WHAT_Q_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_OMG_E_M_TEXT_TEMPLATE_ABB",
                    "emoticon_smile"));

    /**
     * Five entries, the same count as QUICK_MSG_CALL_REJECT_LIST_OLD, but no string is shared
     * between the old and new call-reject lists.
     */
    ArrayList<String> QUICK_MSG_CALL_REJECT_LIST = new ArrayList<>(
            Arrays.asList("WDS_WNOTI_BODY_I_CANT_TALK_NOW_ABB",
                    "WDS_WNOTI_BODY_ILL_CALL_YOU_BACK_ABB",
                    "WDS_WNOTI_BODY_CAN_YOU_TEXT_ME_Q_ABB",
                    "WDS_WNOTI_BODY_IM_ON_MY_WAY_ABB",
                    "WDS_CST_MBODY_IM_WORKING_OUT"));

    /**
     * Shared Preference key value
     */
    String TIME = "time";
    String PREF_KEY_APPS_ICON_MSG_STATUS = "status";

    String PREF_KEY_BEZEL_IMAGE_FILE_NAME = "bezel_image_file_name";
    /**
     * PREF_NAME_APPS_ICON_MSG names the preference file, while PREF_KEY_APPS_ICON_MSG_STATUS, two
     * lines up, is a key read inside it.
     */
    String PREF_NAME_APPS_ICON_MSG = "pref_app_icon_msg";

    String SETTING_UNKNOWN_PREF = "unknown_sources";
    String AUTO_CF_PREF = "auto_cf_pref";
    String MOBILE_NETWORK_PREF = "mobile_network_pref";
    String MOBILE_NETWORK_SELECT_PREF = "mobile_network_select_pref";
    String PALM_SWIPE_CAPTURE_PREF = "palm_swipe_capture_pref";
    String PALM_OVER_PREF = "palm_over_pref";
    String SETTING_AUTO_CLOUD_BACKUP = "auto_cloud_backup";
    String SETTING_SMART_REPLY_PREF = "setting_smart_reply_pref";
    String DUAL_MODEL_PREF = "host_dual_model";
    String UPS_MODE_STATUS_PREF = "ups_mode_status_pref";

    /**
     * Only -1 (NONE) and 1 (SCLOUD) are defined for this key, so a stored 0 matches neither
     * constant.
     */
    String PREF_KEY_BNR_MODE = "backup_restore_mode";
    int PREF_KEY_BNR_MODE_NONE = -1;
    int PREF_KEY_BNR_MODE_SCLOUD = 1;

    String PREF_SCREEN_LOCK = "screenlock";
    String PREF_SCREEN_LOCK_KEY = "screenlock_key";
    String PREF_WATCHFACE_PREF_FILE = "watchface_pref";
    String AUTO_UPDATE_CONNECTION_SETTING = "ConnectionOption";
    String AUTO_UPDATE_LAST_UPDATE_TIME = "LastUpdateTime";

    String GEAR_MODEM_STATE = "gear_modem_state";

    /* Tags */
    String TAG_SETTING_ROOT = "root";
    /**
     * Tag names are compared as exact element names, so they must match the XML text character for
     * character.
     */
    String TAG_SIMPOLICY = "simpolicy";
    String TAG_CF_SUPPORT = "cf_support";
    String TAG_CF_TYPE = "cf_type";


    String PHONENUMBER_SLOT1_PREF = "phone_number_slot1";
    String PHONENUMBER_SLOT2_PREF = "phone_number_slot2";

    String PHONETYPE_SLOT1_PREF = "phone_type_slot1";
    /**
     * The slot number is the only difference between each pair of slot keys; slot 1 and slot 2
     * values are kept under separate keys.
     */
    String PHONETYPE_SLOT2_PREF = "phone_type_slot2";

    String CALLFORARD_AGREE_PREF = "callforward_agree_pref";
    String WEARABLE_PHONENUMBER_PREF = "wearable_phoneNumber_pref";
    String WEARABLE_PHONENUMBER_INIT_PREF = "wearable_phoneNumber_init_pref";

    String SYNC_WIFI_AP_SETTING = "sync_wifi_profiles_available";
    String GEAR_NUMBER_PREF = "gear_number_pref";



    /**
     * Same text as ABSENT_SIM_CARD_STATE, so a plain equals check on "none" cannot tell which of
     * the two meanings a value carries.
     */
    String FIELD_CF_PRIMARY_NUMBER_NONE = "none";
    /**
     * The call-forwarding type strings are upper case, and String.equals is case-sensitive, so
     * "ss" would not match FIELD_CF_TYPE_SS.
     */
    String FIELD_CF_TYPE_SS = "SS";
    String FIELD_CF_TYPE_USSD = "USSD";
    String FIELD_CF_TYPE_ARS = "ARS";
    /**
     * The carrier request values are one unconditional form and five conditional forms, all
     * sharing the conditional prefix except the first.
     */
    String FIELD_CARRIER_REQ_UNCONDITIONAL = "unconditional";
    String FIELD_CARRIER_REQ_CONDITIONAL = "conditional";
    String FIELD_CARRIER_REQ_CONDITIONAL_BUSY = "conditional_busy";
    String FIELD_CARRIER_REQ_CONDITIONAL_NOT_REACHABLE = "conditional_not_reachable";
    String FIELD_CARRIER_REQ_CONDITIONAL_UNANSWERED = "conditional_unanswered";
    String FIELD_CARRIER_REQ_CONDITIONAL_ALL = "conditional_all";


    String ABSENT_SIM_CARD_STATE = "none";
    String TAG_MULTI_SIM_CATEGORY = "multi_sim_category";

    /** Shared Preference Name **/
    String INCOMING_CALL_PREF = "INCOMING_CALL_PREF";

    /* Feature Name */

    String DEVICE_FEATURE_HOST_AUTOLOCK = "autolock";
    String DEVICE_FEATURE_HOST_TABLET = "tablet";
    String DEVICE_FEATURE_HOST_IME_WORDSTRANFER = "support.ime.wordstransfer";
    String DEVICE_FEATURE_HOST_TELEPHONY = "telephony";
    /**
     * Several host keys have exactly the text of a wearable key: phonenumber, support.push,
     * support.health.socialnetworksharing, support.texttemplate.default.vp1 and
     * support.doublepressing.lastapp. HOST_ and WEARABLE_ exist only in the Java names, so the
     * string itself does not say which side it belongs to.
     */
    String DEVICE_FEATURE_HOST_PHONE_NUMBER = "phonenumber";
    String DEVICE_FEATURE_HOST_PUSH = "support.push";
    String DEVICE_FEATURE_HOST_HEALTH_SOCIAL_NETWORK_SHARING = "support.health.socialnetworksharing";
    String DEVICE_FEATURE_HOST_MESSAGING = "messaging";



    String DEVICE_FEATURE_HOST_SMART_RELAY = "smartrelay";
    String DEVICE_FEATURE_HOST_TEXTTEMPLATE_LIST_VOLT = "support.texttemplate.default.vp1";
    String DEVICE_FEATURE_HOST_DOUBLESPRESSKEY_LASTAPP = "support.doublepressing.lastapp";
    String DEVICE_FEATURE_HOST_WATCHFACE_SPECIALEDTION = "support.watchface.specialedition";
    String DEVICE_FEATURE_QUICK_MESSAGE_SYNC = "support.quickmessage.sync";
    String DEVICE_FEATURE_HOST_APP_NODISPLAY = "support.app.nodisplay";
    String DEVICE_FEATURE_HOST_VENDOR = "vendor";
    String DEVICE_FEATURE_HOST_EMAIN_SYNC = "support.email.sync";

    String DEVICE_FEATURE_WEARABLE_CAMERA = "camera";
    String DEVICE_FEATURE_WEARABLE_SPEAKER = "speaker";
    String DEVICE_FEATURE_WEARABLE_GPS = "gps";
    String DEVICE_FEATURE_WEARABLE_IME = "support.ime";
    String DEVICE_FEATURE_WEARABLE_FONT = "support.font";
    /**
     * Height and width are separate keys, so reading a screen size needs both lookups.
     */
    String DEVICE_FEATURE_WEARABLE_SCREEN_HEIGHT = "screen.height";
    String DEVICE_FEATURE_WEARABLE_SCREEN_WIDTH = "screen.width";
    String DEVICE_FEATURE_WEARABLE_NOTIFICATION = "support.notification";
    String DEVICE_FEATURE_WEARABLE_SCS = "scs";
    String DEVICE_FEATURE_WEARABLE_WIFI_DIRECT = "wifidirect";
    String DEVICE_FEATURE_WEARABLE_WPS = "wps";
    String DEVICE_FEATURE_WEARABLE_PACKAGE_MANAGER = "support.packagemanager";
    String DEVICE_FEATURE_WEARABLE_ONCIRCLE = "support.oncircle";
    String DEVICE_FEATURE_WEARABLE_NOTIFICATION_INDICATOR = "support.notification.indicator";
    String DEVICE_FEATURE_WEARABLE_INSTALL_SVOICE = "install.svoice";
    String DEVICE_FEATURE_WEARABLE_INSTALL_MUSIC = "install.music";
    String DEVICE_FEATURE_WEARABLE_SMARTMANAGER = "support.smartmanager";
    String DEVICE_FEATURE_WEARABLE_MORE_IMAGE_NUM = "support.moreimages.num";
    String DEVICE_FEATURE_WEARABLE_DOUBLESPRESSKEY_LASTAPP = "support.doublepressing.lastapp";
    String DEVICE_FEATURE_WEARABLE_SORT_BY_RECENTS = "support.sortbyrecents";
    String DEVICE_FEATURE_WEARABLE_MASS_SUPPORT = "support.mass";
    String DEVICE_FEATURE_WEARABLE_VOICECALL = "voicecall";
    String DEVICE_FEATURE_WEARABLE_FMG_OWNERINFO = "support.fmg.ownerinfo";

    String DEVICE_FEATURE_WEARABLE_FMG_UPS = "support.fmg.ups";
    String DEVICE_FEATURE_WEARABLE_FMG_REMOTE_UNLOCK = "support.fmg.remoteunlock";
    String DEVICE_FEATURE_WEARABLE_FMG_REMOTE_PIN_UNLOCK = "support.fmg.remotepinunlock";
    /**
     * The text of this key spells its middle part out instead of using the support.fmg. prefix of
     * its neighbours, so a prefix search for support.fmg. does not find it.
     */
    String DEVICE_FEATURE_WEARABLE_FMG_LOCKRESET = "support.findmygear.lockreset";

    String DEVICE_FEATURE_WEARABLE_BACKUP_RESTORE = "support.backuprestore";
    String DEVICE_FEATURE_WEARABLE_RELEASE_VERSION = "release.version";
    String DEVICE_FEATURE_WEARABLE_PUSH = "support.push";

    String DEVICE_FEATURE_WEARABLE_SENSOR_IRLED = "sensor.irled";

    String DEVICE_FEATURE_SUPPORT_HIDE_APPS = "support.hide.apps";
    String DEVICE_FEATURE_SUPPORT_WIDGETS = "support.widgets";
    String DEVICE_FEATURE_SUPPORT_IRS = "support.irs";
    String DEVICE_FEATURE_SUPPORT_BEZEL_IMAGE = "support.bezel.image";

    String DEVICE_FEATURE_SUPPORT_CALL_MESSAGE_CONTINUITY = "support.gear.cmc";
    String DEVICE_FEATURE_WEARABLE_CLOUDBACKUP_PHS1 = "support.scloudbackup.phase1";
    String DEVICE_FEATURE_WEARABLE_CLOUDBACKUP_PHS2 = "support.scloudbackup.phase2";
    String DEVICE_FEATURE_WEARABLE_SAFETY_SOLIS = "support.safety.solis";
    String DEVICE_FEATURE_WEARABLE_SAFETY_RESPONSE = "support.safety.response";
    String DEVICE_FEATURE_WEARABLE_SAFETY_GLYMPSE = "support.safety.glympse";

    /**
     * All sensor keys share the sensor. prefix, while most other wearable capabilities use
     * support.
     */
    String DEVICE_FEATURE_WEARABLE_SENSOR_HRM = "sensor.heartrate";
    String DEVICE_FEATURE_WEARABLE_SENSOR_UV = "sensor.ultraviolet";
    String DEVICE_FEATURE_WEARABLE_SENSOR_BAROMETER = "sensor.barometer";
    String DEVICE_FEATURE_WEARABLE_SENSOR_PHOTOMETER = "sensor.photometer";
    String DEVICE_FEATURE_WEARABLE_SENSOR_MAGNETOMETER = "sensor.magnetometer";

    String DEVICE_FEATURE_WEARABLE_GESTURE_PALM_MOTION = "support.gesture.palmmotion";
    String DEVICE_FEATURE_WEARABLE_BATTERY_USAGE = "support.battery.usage";
    String DEVICE_FEATURE_WEARABLE_TTS = "support.tts";

    String DEVICE_FEATURE_WEARABLE_PP_NEWSBRIEFING = "support.privacypolicy.newsbriefing";
    String DEVICE_FEATURE_WEARABLE_PP_REPORTDIAGNOSTIC = "support.privacypolicy.reportdiagnostic";

    String DEVICE_FEATURE_WEARABLE_PHONE_NUMBER = "phonenumber";
    String DEVICE_FEATURE_WEARABLE_TEXTTEMPLATE_LIST_VOLT = "support.texttemplate.default.vp1";
    String DEVICE_FEATURE_WEARABLE_CALLFWD_NUMBERSYNC = "support.callforward.numbersync";

    String DEVICE_FEATURE_BATTERY_CARDINFO = "support.battery.cardinfo";
    String DEVICE_FEATURE_WEARABLE_CONNECTION_AUTO_NECKLET = "support.connection.auto.necklet";
    String DEVICE_FEATURE_WEARABLE_AUTOCONNECTION = "support.connection.autoconnection";
    String DEVICE_FEATURE_WEARABLE_DEVICE_STATUS = "support.devicestatus";
    String DEVICE_FEATURE_WEARABLE_HEALTH_SOCIAL_NETWORK_SHARING = "support.health.socialnetworksharing";

    /**
     * These strings equal what String.valueOf gives for true, false and a null reference, so they
     * match text produced that way.
     */
    String TRUE = "true";
    String FALSE = "false";
    String NULL = "null";
    String MODEL_NAME_GEAR= "GALAXY Gear";
    String MODEL_NAME_NECKLET= "Gear Circle";

    String AFY_PRODUCT_NAME = "afy_product_name";
    String AFY_PRODUCT_ID = "afy_product_id";
    String AFY_HAPP_ID = "afy_happ_id";
    String AFY_WAPP_ID = "afy_wapp_id";
    String AFY_SELLER_NAME = "afy_seller_name";
    String AFY_PRODUCT_ICON = "afy_product_icon";
    String AFY_SCREENSHOT_IMG = "afy_screenshot_img";
    String AFY_CURRENCY_UNIT = "afy_currency_unit";
    String AFY_DISCOUNT_PRICE = "afy_discount_price";
    String AFY_PRICE = "afy_price";
    String AFY_DISCOUNT_FLAG = "afy_discount_flag";
    String AFY_AVERAGE_RATING = "afy_average_rating";
    String AFY_START_INDEX = "afy_start_index";
    String AFY_END_INDEX = "afy_end_index";
    String AFY_TOTAL_COUNT = "afy_total_count";

    String APP_RECOMMENDATION_TIP_SHOW = "app_recommendation_tip_show";
    String APP_RECOMMENDATION_TIP_APPS_COUNT_SHOW = "app_recommendation_tip_app_count_show";

    /**
     * 6001 is also MESSAGE_RESTORE_READY, and SYNC_SETTING_LIST (6003) is also
     * MESSAGE_CLOCKS_UNINSTALL_COMPLETE, so one switch cannot hold case labels for both names of
     * either value.
     */
    int SYNC_IDLE_CLOCK = 6001;


    int SYNC_SETTING_LIST = 6003;


    /**
     * BACKUP_TIME and RESTORE_TIME start with an underscore, unlike SHARED_PREF_BACKUP_TIME, which
     * is a complete key on its own.
     */
    String BACKUP_TIME = "_backup_time";
    String RESTORE_TIME = "_restore_time";
    String SHARED_PREF_BACKUP_TIME = "last_backup_time";

    String NUMBER_SYNC_REGISTER = "number_sync_register";
    String NUMBER_SYNC_STATE = "number_sync_state";
    String NUMBERSYNC_DO_NOT_AGAIN = "prefNumbersyncDoNotAgain";
    String DIGITAL_CLOCK_NAME = "digital";
    String U1_CLOCK_NAME = "u1";
    String MY_PHOTO_CLOCK_NAME = "photo";


    String SIM_ATTACHED_PREF = "sim_attached_pref";

    /**
     * 5047 sits among the other 50xx host-side identifiers; none of the 50xx values in this
     * interface repeats.
     */
    int JSON_MESSAGE_LOGIN_STATE_TO_TSHARE = 5047;

    // -- Message from Gear
    int JSON_MESSAGE_RESPONSE_SCREENLOCK_FROM_WEARABLE = 4044;
    /**
     * Same value, 4044, as JSON_MESSAGE_RESPONSE_SCREENLOCK_FROM_WEARABLE on the line above. Java
     * rejects two case labels with one value in a single switch, and an incoming 4044 cannot show
     * by its number which of the two it is.
     */
    int JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = 4044;
    int JSON_MESSAGE_CHANGE_SETTING_NOTI_INDICATOR_FROM_WEARABLE = 4045;
    int JSON_MESSAGE_CALL_FORWARDING_MENU_HIDDEN_STATE_FROM_WEARABLE = 4046;
    int JSON_MESSAGE_CALL_FORWARDING_MENU_REFRESH = 4047;
    int JSON_MESSAGE_MGR_SETTING_APPS_ORDER_TYPE_REQ = 4048;
    int JSON_MESSAGE_UPS_MODE_RESPONSE_FROM_WEARABLE = 4049;
    /**
     * Request and response differ by one (4050, 4051), like the other request/response pairs in
     * this interface.
     */
    int JSON_MESSAGE_FMG_LOCK_GEAR_RAND_REQUEST = 4050;
    int JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE = 4051;

    // -- Message from Gear
    int JSON_MESSAGE_CHANGE_SETTING_SMART_RELAY_FROM_WEARABLE = 4001;
    int JSON_MESSAGE_CHANGE_SETTING_GESTURE_FROM_WEARABLE = 4002;
    int JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_WEARABLE = 4003;
    int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE = 4004;
    int JSON_MESSAGE_FINISH_SETUP_WIZARD_FROM_WEARABLE = 4005;
    int JSON_MESSAGE_RESPONSE_READY_FOR_RESTORE_FROM_WEARABLE = 4006;
    int JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE = 4007;
    int JSON_MESSAGE_CHANGE_SETTING_PDPRESSING_FROM_WEARABLE = 4008;
    /**
     * Among the 40xx values here, 4009 to 4013, 4027, 4030, 4038 to 4040, 4042 and 4043 are
     * unused, and 4044 is used twice. The list is not in numeric order: 4014 to 4016 appear
     * further down.
     */
    int JSON_MESSAGE_CHANGE_SETTING_INCOMING_CALL_FROM_WEARABLE = 4017;
    int JSON_MESSAGE_CHANGE_FONT_FROM_WEARABLE = 4018;
    int JSON_MESSAGE_CHANGE_SETTING_CALL_FORWARDING_FROM_WEARABLE = 4019;
    int JSON_MESSAGE_CHANGE_SETTING_GEAR_NUMBER_FROM_WEARABLE = 4020;
    int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_WEARABLE = 4021;
    int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_WEARABLE = 4022;
    int JSON_MESSAGE_RESPONSE_DISABLECALLFORWARDING_FROM_WEARABLE = 4023;
    int JSON_MESSAGE_CHANGE_IME_FROM_WEARABLE = 4024;
    int JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE = 4025;
    int JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE = 4026;
    int JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE = 4028;
    int JSON_MESSAGE_STOP_CALLFORWARDING = 4029;
    int JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE = 4014;
    int JSON_MESSAGE_RESPONSE_WEARABLE_LOCATION_FROM_WEARABLE = 4015;
    /**
     * 4036 lies in the same block as the FMG values 4032 to 4035 that follow the capability
     * constants.
     */
    int JSON_MESSAGE_STOP_READING_CALLFORWARDING = 4036;
    int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE = 4016;
    int JSON_MESSAGE_CHANGE_SETTING_AUTO_CFD_FROM_WEARABLE = 4037;
    int JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_WEARABLE = 4031;
    int JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE = 4041;

    // CapabilityExchange Connection Type
    String CAPABILITY_EXCHANGE_TYPE_CONNECT = "connect";
    /**
     * The capability exchange type is carried as one of these two short strings, and matching is
     * by exact text.
     */
    String CAPABILITY_EXCHANGE_TYPE_FORCESYNC = "sync";


    /**
     * These four fill 4032 to 4035, between 4031 (mobile network) and 4036 (stop reading call
     * forwarding).
     */
    int JSON_MESSAGE_FMG_LOCK_GEAR_STATE_REQUEST = 4032;
    int JSON_MESSAGE_FMG_LOCK_GEAR_REQUEST = 4033;
    int JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE = 4034;
    int JSON_MESSAGE_FMG_RESET_GEAR_RESPONSE = 4035;

    // -- Message to Gear
    String MSG_TYPE_RESTART_BAND = "RESTART_BAND";
    String MSG_TYPE_RESET_BAND = "RESET_BAND";

    /**
     * Odd values are requests and the even value after each is its response: 8001 with 8002 for
     * backup items, 8003 with 8004 for restore items. 8005 and 8006 follow outside that pairing.
     */
    int JSON_MESSAGE_REQUEST_BACKUP_ITEMS_FROM_GEAR = 8001;
    int JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR = 8002;
    int JSON_MESSAGE_REQUEST_RESTORE_ITEMS_FROM_GEAR = 8003;
    int JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR = 8004;

    int JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR = 8005;

    int JSON_MESSAGE_BNR_INTERNAL_REQ = 8006;

    /**
     * 5031 is declared above the host marker but belongs to the 50xx host-side range.
     */
    int JSON_MESSAGE_CHANGE_SETTING_AUTO_CFD_FROM_APPSIDE = 5031;

    // -- Message from Host
    int JSON_MESSAGE_CHANGE_SETTING_CALL_FORWARDING_FROM_APPSIDE = 5021;
    int JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_APPSIDE = 5028;
    int JSON_MESSAGE_CHANGE_SETTING_MULTISIM_FROM_APPSIDE = 5022;
    int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_APPSIDE = 5023;
    int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_APPSIDE = 5019;
    int JSON_MESSAGE_SET_FONT_FROM_APPSIDE = 5020;
    int JSON_MESSAGE_SET_IME_FROM_APPSIDE = 5024;
    int JSON_MESSAGE_SYNC_WIFI_AP_DATA_FROM_APPSIDE = 5039;

    int JSON_MESSAGE_CHANGE_CALLFORWARD_AGREE_FROM_APPSIDE = 5032;

    /**
     * Across every 50xx value in this interface, 5001 to 5003, 5010, 5011, 5014, 5027, 5033 to
     * 5035, 5037, 5040 and 5051 to 5054 are unused.
     */
    int JSON_MESSAGE_SET_SETTING_POWERKEYDOUBLE_FROM_APPSIDE = 5006;
    /**
     * 6010 shares the 60xx range with 6011 to 6013 below; 6011 and 6012 are the wearable's
     * numbersync replies.
     */
    int JSON_MESSAGE_SEND_REQUEST_NUMBERSYNC_SETUP_FROM_APPSIDE = 6010;
    String INTENT_SCSTOKEN_UPDATED = "com.samsung.android.hostmanager.SCSTOKEN_UPDATED";
    /**
     * Unlike the dotted action strings, this value is a plain lower-case word.
     */
    String INTENT_BACKUP_FILE_RECIEVED = "intent_backup_file_received";

    // wearable action group
    int BNR_STATE_NONE = 0;
    /**
     * BNR codes 0 to 24 are all distinct and together cover every value in that range. They are
     * declared out of order (RESTORE_PROGRESS is 5 while RESTORE_GET_DEVICES_LIST_INFO is 6), and
     * the next free code is 25.
     */
    int BNR_BACKUP_GET_ITEMS = 1;
    int BNR_BACKUP_START = 2;
    int BNR_BACKUP_CANCEL = 3;
    int BNR_BACKUP_PROGRESS = 4;
    int BNR_RESTORE_GET_DEVICES_LIST_INFO = 6;
    int BNR_RESTORE_PROGRESS = 5;
    int BNR_RESTORE_START = 7;
    int BNR_RESTORE_CANCEL = 8;
    int BNR_RESTORE_CANCEL_DURING_PAUSE = 18;

    /**
     * The three auto-backup codes run 10 for status, 11 for on and 12 for off, though they are
     * listed in reverse.
     */
    int BNR_AUTO_BACKUP_SET_OFF = 12;
    int BNR_AUTO_BACKUP_SET_ON = 11;
    int BNR_AUTO_BACKUP_STATUS = 10;

    int BNR_DELETE_DEVICE = 9;
    int BNR_DELETE_CANCEL = 20;
    int BNR_BACKUP_PAUSE = 13;

    int BNR_BACKUP_RESUME = 14;
    int BNR_BACKUP_CANCEL_DUIRING_PAUSE = 17;
    int BNR_RESTORE_PAUSE = 15;
    int BNR_RESTORE_RESUME = 16;

    int BNR_GM_RESTORE_START = 21;
    int BNR_GM_RESTORE_PAUSE = 22;
    int BNR_GM_RESTORE_CANCEL = 19;

    int BNR_CDR_RESTORE_START = 23;
    int BNR_CDR_RESTORE_COMPLETE = 24;


    /**
     * No constant here uses 0, so a zero connection type matches none of them; NONE is -1.
     */
    int CONNECT_TYPE_BT = 1;
    int CONNECT_TYPE_SCS = 2;
    int CONNECT_TYPE_NONE = -1;

    /**
     * GALLERY is 2 and WALLPAPERS, further down, is 1. The three strings after it are a file-name
     * prefix, an extension with its leading dot, and a folder with slashes on both sides.
     */
    int GALLERY = 2;
    public String GALLERY_PREFIX_FILE_NAME = "extended_wallpaper_";
    public String GALLERY_EXTENSION = ".png";
    public String GALLERY_FOLDER = "/Gallery/";

    // Call Forwarding
    String TAG_MULTI_SIM = "multi_sim";
    String TAG_XML_ITEM = "item";
    String TAG_MCC = "mcc";
    String TAG_MNC = "mnc";
    String TAG_CARRIER = "carrier";
    String TAG_CARRIER_REQ = "carrier_req";
    String TAG_PRIMARY_NUMBER = "primary_num";
    String TAG_SUPPORT_PRIMARY = "support_primary";
    String TAG_SMS_FWD = "sms_fwd";
    String TAG_FREESRV = "freesrv";
    String TAG_FWDNUM = "fwdnum";
    String TAG_DISABLENUM = "disable_num";

    // - Call forwarding

    String DIM_SCREEN_PREF = "dim_screen_pref";

    /**
     * Only the second SIM's key has a suffix; the SIM1 key is the bare name.
     */
    String CFWD_REQUESTED_PREF_SIM1 = "cfwd_requested_pref";
    String CFWD_REQUESTED_PREF_SIM2 = "cfwd_requested_pref_sim2";

    String MULTISIM_SELECT_PREF = "multisim_select_pref";

    String TAG_ALWAYSONCLOCK = "alwaysonclock";
    String TAG_CLOCKCOLOR = "clockcolor";
    String TAG_MUSICCONTROLLER = "musiccontroller";
    String TAG_SMARTRELAY = "smartrelay";
    String TAG_CONTACTS = "contacts";
    String TAG_LOGS = "logs";

    /**
     * This action writes gearOplugin with a capital O, unlike the lower-case gearoplugin of the
     * other actions, and action matching is case-sensitive.
     */
    String LAUNCH_WEB_STORE_INTENT = "com.samsung.android.gearOplugin.Launch_WEBSTORE";

    /**
     * Part of one code family with the GET_ values below: 0 to 11 are all used, and 0 is shared by
     * SET_SKU_CODE and GET_BATTERY_INFO.
     */
    int GET_SERIAL_NUMBER = 5;

    String FORCE_WIFI_DIRECT_INSTALL_DEVICE_ID = "force_wifi_install_deviceId";
    String FORCE_WIFI_DIRECT_INSTALL_REQUEST_ACTION = "com.samsung.android.gearoplugin.SHOW_FORCE_WIFI_DIRECT_INSTALL_DIALOG";
    String FORCE_WIFI_DIRECT_INSTALL_RESULT_ACTION = "com.samsung.android.hostmanager.FORCE_WIFI_DIRECT_INSTALL_RESULT";
    String FORCE_WIFI_DIRECT_INSTALL_FROM = "from";
    String FORCE_WIFI_DIRECT_INSTALL_APP_CONSUMER_PACKAGE_NAME = "consumer_package_name";
    /**
     * The text hPackageName differs from PENDING_H_PACKAGE_NAME (h_packageName), so the two keys
     * are not interchangeable.
     */
    String FORCE_WIFI_DIRECT_INSTALL_APP_PROVIDER_PACKAGE_NAME = "hPackageName";
    /**
     * SET_SKU_CODE and GET_BATTERY_INFO are both 0, so a request code of 0 alone does not show
     * which one was meant.
     */
    public static final int SET_SKU_CODE = 0;
    public static final int GET_BATTERY_INFO = 0;
    public static final int GET_MODEL_NAME = 3;
    public static final int GET_MODEL_NUMBER = 2;
    public static final int GET_FILES_DIR = 4;
    public static final int GET_SKU_CODE = 6;

    /**
     * Plugin Version Information
     */
    int GET_MODEN_SW_VERSION = 1;
    /**
     * These take 1 and 7 to 11, which together with 0 and 2 to 6 above covers 0 to 11.
     */
    int GET_MODEN_RSRC_VERSION = 7;
    int GET_MODEN_BATTERY_PROPERTIES = 8;
    int GET_MODEN_LOCALE_SUPPORTED = 9;
    int GET_MODEN_LOCALE_VALUE = 10;
    int GET_NOTIFICATION_INDICATOR = 11;


    /**
     * Start and stop alerts differ by one, 100 and 101.
     */
    int FIND_MY_BAND_START_ALERT = 100;
    int FIND_MY_BAND_STOP_ALERT = 101;

    public static final int WALLPAPERS = 1;

    int JSON_MESSAGE_ACCOUNT_INFO_RES = 5048;
    int JSON_MESSAGE_ANDROID_INTENT_RES = 5050;

    String AUTO_CALL_FORWARD_PREF = "auto_call_forward_pref";
    String CALL_FORWARDING_MENU_HIDDEN = "call_forwarding_menu_hidden";

    /**
     * Equals INSTALL_FROM_OTHER (2) in the next group.
     */
    int PENDING_INSTALL_FROM_OTHER = 2;

    /**
     * Install sources run 1 to 6 with no repeats; 0 has no name.
     */
    int INSTALL_FROM_SAMSUNGAPPS = 1;
    int INSTALL_FROM_OTHER = 2;
    int INSTALL_FROM_OTHER_RESERVE = 3;
    int INSTALL_FROM_RESTORE = 4;
    int INSTALL_FROM_SPECIAL_REQUEST = 5;
    int INSTALL_FROM_AUTO_UPDATE = 6;

    public static final int MAX_SETUP_CATEGORY = 14;

    public static final int MANAGER_CHANNEL_ID = 103;
    /**
     * These match DEVICE_SETUP_TYPE_CLOCKS (1) and DEVICE_SETUP_TYPE_MYAPPS (2) below.
     */
    public static final int CLOCKS_SETUP = 1;
    public static final int MYAPPS_SETUP = 2;

    /**
     * The values 3 and 4 have no DEVICE_SETUP_TYPE name.
     */
    int DEVICE_SETUP_TYPE_CLOCKS = 1;
    int DEVICE_SETUP_TYPE_MYAPPS = 2;
    int DEVICE_SETUP_TYPE_SETTINGS = 5;
    int DEVICE_SETUP_TYPE_FONTS = 6;
    int DEVICE_SETUP_TYPE_CALLFORWARDING = 7;


    String QUICK_SETTINGS_TAG = "QuickSettings";

    String DEVICE_FEATURE_SUPPORT_SILENT_PHONE_ALERT = "support.wearonoff.always";

    String HM_AUTO_SWITCH_KEY = "auto_switch_setting_value";
    String HM_CONNECTION_NOTI_KEY = "connection_noti_setting_value";

    /**
     * QUICKSETTINGS_ASSET_FILENAME is a path relative to the assets root that includes a folder
     * part, while QUICKSETTINGS_DATA_FOLDER is a bare folder name.
     */
    String QUICKSETTINGS_ASSET_FILENAME = "quicksettings/quicksettings_data.zip";
    String QUICKSETTINGS_DATA_FOLDER = "quicksettings_data";

    String REPLY_CHOICE_VALUE = "reply_choice_value";

    /**
     * Uninstall sources run from -1 (unknown request) to 9 with no repeats.
     */
    int UNINSTALL_FROM_UNKNOWN_REQUEST = -1;
    int UNINSTALL_FROM_FINISH_CHECKER = 0;
    int UNINSTALL_FROM_APPLICATION_MANAGER = 1;
    int UNINSTALL_FROM_CLOCKS = 2;
    int UNINSTALL_FROM_WAPPS = 3;
    int UNINSTALL_FROM_FONTS = 4;
    int UNINSTALL_FROM_TTS = 5;
    int UNINSTALL_FROM_IME = 6;
    int UNINSTALL_FROM_RESTORE = 7;
    int UNINSTALL_FROM_PRELOAD = 8;
    int UNINSTALL_FROM_WEBSTORE = 9;

    /**
     * 6004 and 6005 sit next to the MESSAGE_ values 6001 to 6008 below; 6006 is not used by any of
     * them.
     */
    int RESTORE_PROGRESS_UPDATE = 6004;
    int RESTORE_NOW_COMPLETE = 6005;
    /**
     * The order is not by meaning: 1 means present, 0 means present but disabled, and 2 means
     * absent, so a 0 still means the app exists.
     */
    int SAMSUNGAPPS_EXISTED = 1;
    int SAMSUNGAPPS_EXISTED_BUT_DISABLED = 0;
    int SAMSUNGAPPS_NOT_EXISTED = 2;
    /**
     * The SCLOUD codes run from 1 to 4 with no repeats.
     */
    int SCLOUD_DOWNLOAD_BACKUP = 1;
    int SCLOUD_LOCAL_RESTORE = 2;
    int SCLOUD_PKG_RESTORE = 3;
    int SCLOUD_EXTRACTING_DATA = 4;
    int RESTORE_NOTIFICATION_ID = 9110;

    String PREF_BACKUP_DONE = "backup_was_done";

    /**
     * 6001 and 6003 repeat SYNC_IDLE_CLOCK and SYNC_SETTING_LIST, so these two values carry two
     * meanings in the 60xx range.
     */
    int MESSAGE_RESTORE_READY = 6001;
    int MESSAGE_RESTORE_COMPLETE = 6002;
    int MESSAGE_CLOCKS_UNINSTALL_COMPLETE = 6003;
    int MESSAGE_WAPPS_UNINSTALL_COMPLETE = 6007;
    int MESSAGE_WEARABLE_APP_UNINSTALL_COMPLETE = 6008;

    String BATTERY_LEVEL = "battery_level";
    String BATTERY_PREF = "battery_pref";
    String BATTERY_CHARGING_STATUS = "battery_charging_status";
    /**
     * The three battery detail keys use camelCase text, unlike the snake_case battery keys above
     * them.
     */
    String BATTERY_AMPERE = "batteryAmpere";
    String BATTERY_CAPACITY = "batteryCapacity";
    String BATTERY_VOLTAGE = "batteryVoltage";

    String BLOCK_EMERGENCY_MESSAGE = "block_emergency_message";
    String CROSS_CONNECTION_TAG = "CrossConnection";
    /**
     * Setup identifiers are declared out of order. QUICK_CALLREJECT (2) equals MYAPPS_SETUP, and
     * the RESTORED_ values 29 and 30 lie well above the rest.
     */
    int CLOCKS_ORDER_SETUP = 11;
    int APPS_ORDER_SETUP = 7;
    int WIDGET_SETUP = 12;
    int WIDGET_ORDER = 13;
    int QUICK_CALLREJECT = 2;
    int SETTING_SETUP = 4;
    /**
     * This ten-million limit sits among the setup identifiers but is not one of them.
     */
    int MAX_ARRAY_SIZE_LIMIT = 10000000;
    int FONTS_SETUP = 8;
    int CLOCK_SETUP_WITHOUT_IDLE_CLOCK_SYNC = 6;
    int QUICK_SETTINGS_SETUP = 15;
    int RESTORED_QUICK_SETTINGS_ORDER = 30;
    int RESTORED_WIDGET_ORDER = 29;
    int QUICK_SETTINGS_ORDER = 16;
    int APPS_ORDER_RECENT_SETUP = 17;
    /**
     * 5 equals the number of entries in each call-reject list, while CHECKED_INDEX_STARTVALUE is
     * 12.
     */
    int CHECKED_INDEX_STARTVALUE_CALLREJECT = 5;
    int CHECKED_INDEX_STARTVALUE = 12;
    int IME_SETUP = 10;
    int TTS_SETUP = 9;

    /**
     * Notification kinds run 0 to 3, with 0 for disconnection.
     */
    int NOTI_DISCONNECTION = 0;
    int NOTI_UNPAIRED = 1;
    int NOTI_CONNECTION = 2;
    int NOTI_CONNECTION_NAME_CHANGED = 3;

    String CALL_REJECT_SWITCH_KEY = "CallRejectSwitchStatus";
    /**
     * A file name with a .txt extension, unlike the .xml names used for the other stored lists.
     */
    String CALL_REJECT_SWITCH_FILE_NAME = "bnr_call_reject_switch_status.txt";

    String IS_AVILABLE = "is_available";

    /**
     * 10000 and 10002 are used; 10001 is not.
     */
    int JSON_MESSAGE_RESPONSE_LAB_CC_CAPABILITY_INFO_FROM_WEARABLE = 10000;
    int JSON_MESSAGE_RESPONSE_LAB_CC_STATUS_CHANGED_FROM_WEARABLE = 10002;

    int JSON_MESSAGE_SET_SETTING_GESTURE_FROM_APPSIDE = 5005;
    int JSON_MESSAGE_REQUEST_START_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE = 5007;
    int JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE = 5008;
    int JSON_MESSAGE_SEND_SETTING_RESULT_DATA = 5009;
    int JSON_MESSAGE_REQUEST_SETTING_VOICE_CONTROL_FROM_APPSIDE = 5012;
    int JSON_MESSAGE_REQUEST_SEND_HELP_MSG_VOICE_RECORDING_FROM_APPSIDE = 5013;
    int JSON_MESSAGE_REQUEST_EULA_SCREEN_LAUNCHED_FROM_APPSIDE = 5015;
    int JSON_MESSAGE_REQUEST_WEARABLE_RESET_FROM_APPSIDE = 5016;
    int JSON_MESSAGE_REQUEST_FMG_DISABLE_CALLFORWARDING_GEAR = 5017;
    int JSON_MESSAGE_REQUEST_WEARABLE_LOCATION_FROM_APPSIDE = 5018;
    int JSON_MESSAGE_SETTING_CALLFORWARDING_ACTIVATE_FROM_APPSIDE = 5026;
    int JSON_MESSAGE_SETTING_CHANGE_GEARNUMBER_FROM_APPSIDE = 5025;

    int JSON_MESSAGE_SETTING_READING_CALLFORWARD_SETTINGS_FROM_APPSIDE = 5030;
    int JSON_MESSAGE_REQUEST_HANDLE_RESET_GEAR_FROM_APPSIDE = 5029;
    /**
     * The 70xx request identifiers in this interface are 7001, 7004, 7005, 7008, 7011, 7052, 7053
     * and 7054.
     */
    int JSON_MESSAGE_PUSH_APPS_LIST_DISABLED_REQ = 7008;
    int JSON_MESSAGE_SHOW_ON_GEAR_REQ = 7011;

    int JSON_MESSAGE_SET_SETTING_SMART_RELAY_FROM_APPSIDE = 5004;
    int JSON_MESSAGE_AUTO_SWITCH_CONNECTION = 7001;
    int JSON_MESSAGE_APP_USER_AGREEMENT_REQ = 7004;
    int JSON_MESSAGE_APP_USER_AGREEMENT_FMDFMG_REQ = 7005;
    /**
     * 6013 is grouped with the 70xx requests but lies in the 60xx range.
     */
    int JSON_MESSAGE_SHOW_WHILE_WEARING_GEAR_REQ = 6013;

    int JSON_MESSAGE_SEND_REQUEST_WATCHFACE_RESOURCE_FROM_APPSIDE = 5038;
    int JSON_MESSAGE_RESPONSE_NUMBERSYNC_REGISTER_FROM_WEARABLE = 6011;
    int JSON_MESSAGE_UPDATE_NUMBERSYNC_REGISTER_FROM_WEARABLE = 6012;
    int JSON_MESSAGE_EMAIL_LOGGING_SETTING = 5036;

    int JSON_MESSAGE_TEXT_TEMPLATE_IN_EDIT_MODE_REQ = 7053;

    /**
     * The two list updates are two apart, 9195 for the call-reject list and 9197 for the quick
     * message list.
     */
    int JSON_MESSAGE_UPDATE_CR_LIST_REQ_FROM_WEARABLE = 9195;
    int JSON_MESSAGE_UPDATE_QM_LIST_REQ_FROM_WEARABLE = 9197;
    int JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE = 5041;
    int JSON_MESSAGE_SET_MYAPSS_REORDER_FROM_APPSIDE = 5042;
    int JSON_MESSAGE_REQUEST_APP_INFO_FROM_APPSIDE = 7052;

    int JSON_MESSAGE_SET_WIDGETS_REORDER_FROM_APPSIDE = 7054;

    //PSM shortcut feature key
    int JSON_MESSAGE_SET_PSM_OFF_ON = 5049;

    int JSON_MESSAGE_SET_HIDE_APSS_FROM_APPSIDE = 5055;
    /*App auto update settings*/
    int JSON_MESSAGE_SETTING_AUTO_UPDATE = 5045;
    int JSON_MESSAGE_SETTING_AUTO_UPDATE_NOTIFICATION_SETTING = 5046;

    int JSON_MESSAGE_SETTING_SMART_REPLY_FROM_APPSIDE = 5043;

    int JSON_MESSAGE_SET_PRIMARY_CONTACTS_FROM_APPSIDE_NS = 5044;

    /**
     * The identifier is held as the string "12", so it must be compared with equals against
     * strings, not with an int.
     */
    public static final String CAMERA_CONTROLLER_APP_ID = "12";

    String PP_AGREEMENT_FMGFMD = "FMD&FMG";

    String LAST_APPS_FOR_YOU_PREF = "last_apps_for_you_pref";

    String AUTO_UPDATE_NOTIFICATION_SETTING = "AutoUpdateNotificationSetting";

    String APP_SYNC_COMPLETED = "appsyncompleted";

    /**
     * 0 means the result is not known, not that the uninstall failed; failure is 2, or 3 when the
     * failure comes with SAP disconnected.
     */
    int UNINSTALL_UNKNOWN_RESULT = 0;
    int UNINSTALL_SUCCEEDED = 1;
    int UNINSTALL_FAILED = 2;
    int UNINSTALL_FAIL_SAP_DICONNECTED = 3;
}
