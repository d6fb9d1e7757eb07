/*
 * Collects the plugin's shared constants: intent actions and extras, preference keys, request and
 * handler message codes, JSON message IDs, device feature keys, and analytics screen, event and
 * status IDs. It also has two static helpers. Most fields are final literals, which makes them
 * compile-time constants that javac copies into each caller, so changing one means rebuilding
 * every class that reads it. UHM_PACKAGENAME is different: it is computed when the class is
 * initialized, and a few String fields are not final. getOnOffCountStirng formats a pair of
 * transition counts. getMessagePackageName picks a messaging package from a floating feature
 * value, but only if that package is installed.
 */
package com.samsung.android.modenplugin.constant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.util.Log;

/**
 * Global constants used in various applications. Used to simplify
 * modifications if needed.
 */
public class GlobalConst {

    /**
     * Private log tag, read only by the debug messages in getMessagePackageName. Other classes
     * cannot see it and log under their own tags.
     */
    private static final String TAG = "GlobalConst";

    /**
     * Not a compile-time constant. The value is fetched from
     * HostManagerApplication.getTuhmPackageName() once, when GlobalConst is first initialized, and
     * stays fixed after that. Reading this field therefore forces class initialization, which the
     * literal constants do not. If that call throws, the JVM reports an initialization error for
     * the whole class, and no field of it can be used.
     */
    public static final String UHM_PACKAGENAME = HostManagerApplication.getTuhmPackageName();
    /**
     * Intent filters match action strings by exact text. Any sender or receiver that writes this
     * literal directly must change with this constant, or broadcasts will silently stop matching.
     */
    public static final String ACTION_SYSTEM_RESET_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE";

    /**
     * This is negative and is not -1, so it cannot be confused with Activity.RESULT_OK (-1),
     * RESULT_CANCELED (0) or the user range starting at RESULT_FIRST_USER (1) when compared
     * against an activity result code.
     */
    public static final int SCS_WEBVIEW_NETWORK_ERROR = -3;
    /**
     * Defined as Activity.RESULT_OK. That is itself a constant, so this field is inlined into
     * callers just like the literal ones.
     */
    public static final int SCS_RESULT_CODE_OK_SIGNIN = Activity.RESULT_OK;
    /**
     * The two sign-in request codes are distinct and small enough to fit the 16-bit request code
     * range that fragment-based startActivityForResult accepts. The same numbers, 1998 and 1999,
     * appear again below as handler message codes, so an int alone does not show which meaning
     * applies.
     */
    public static final int SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW = 1998;
    public static final int SCS_REQUEST_CODE_SA_SIGNIN = 1999;


    /**
     * Two distinct launch selectors, 1 and 2, so code can branch on which sign-in path to start.
     */
    public static final int SCS_LAUNCH_SAMSUNG_ACCOUNT = 1;
    public static final int SCS_LAUNCH_SAMSUNG_ACCOUNT_WEBVIEW = 2;

    /**
     * Request code for a result-returning activity launch. It has to differ from the other request
     * codes that the same caller checks in onActivityResult.
     */
    public static final int ACTIVITY_FLAG_REQUEST_SECONDFRAGMENTACTIVITY = 9000;

    /**
     * Equals the HTTP 403 Forbidden status code, so it can be compared directly with a response
     * status.
     */
    public static final int BNR_HTTP_FORBIDDEN_STATUS = 403;
    /**
     * Used as a key, so the exact text matters, not the field name.
     */
    public static final String BNR_LAUNCH_FROM_EXCEPT_SETTINGS = "bnr_launch_except_settings";

    /**
     * Preference keys are stored on the device together with their values. Renaming one leaves the
     * earlier saved value behind under the old key, and reads then return the default.
     */
    public static final String PREF_BACKUP_DONE = "backup_was_done";

    /**
     * The GSIM codes are opaque strings passed to logging as they are. Only exact equality of the
     * text matters.
     */
    public static final String GSIM_LOGGING_WIDGETS_LAYOUT_WIDGET_ADD = "W700";
    public static final String GSIM_LOGGING_WIDGETS_LAYOUT_WIDGET_REMOVE = "W701";
    public static final String GSIM_LOGGING_WIDGETS_LAYOUT_WIDGET_REORDER = "W702";
    /**
     * These two detail values use snake_case. The SA logging pair further down spells the same
     * transitions as "On->Off" and "Off->On", so pick the set that matches the logger being
     * called.
     */
    public static final String GSIM_LOGGING_ON_TO_OFF = "on_to_off";
    public static final String GSIM_LOGGING_OFF_TO_ON = "off_to_on";

    /**
     * Each code is a fixed literal. Renaming the field is harmless, but changing the value changes
     * what is recorded.
     */
    public static final String GSIM_GENERAL_CONNECTION_ON_OFF = "S004";
    public static final String GSIM_GENERAL_CONNECT_FROM_MAINTAB = "H009";
    public static final String GSIM_GENERAL_CONNECT_FROM_MORE_OPTION = "C004";
    public static final String GSIM_GENERAL_DISCONNECT_FROM_MORE_OPTION = "C005";
    public static final String GSIM_GENERAL_CONNECT_NEWGEAR_FROM_MORE_OPTION = "G032";
    public static final String GSIM_GENERAL_OOBE_RESTORE_CHECK = "C002";
    public static final String GSIM_GENERAL_OOBE_LEGAL_NOTICE_CHECK = "H015";
    public static final String GSIM_GENERAL_OOBE_SA_SIGNIN = "G034";
    public static final String GSIM_GENERAL_ENTER_AUTOSWICH_MORE_MENU = "H011";
    public static final String GSIM_GENERAL_AUTOSWITCH_ON_OFF = "H007";
    public static final String GSIM_GENERAL_KEEP_GEAR_CONNECTED = "H013";
    public static final String GSIM_GENERAL_SPINNER_DEVICE_CHANGE = "H001";
    public static final String GSIM_GENERAL_DEVICE_INFORMATION = "H003";
    public static final String GSIM_GENERAL_LEGAL_INFORMATION = "H004";
    public static final String GSIM_GENERAL_SAMSUNG_LEGAL = "H005";
    public static final String GSIM_GENERAL_OPEN_SOURCE_LICENSES = "H006";

    public static final String GSIM_STATUS_DEVICE_ALIASNAME_CHANGE = "G007";
    public static final String GSIM_GENERAL_LOGGING_SYNC_WIFI_PROFILES = "G011";

    /**
     * Four consecutive codes, one for each rating pop-up step in the order the names give.
     */
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_1_0_POP_UP = "PM14";
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_1_1_POP_UP = "PM15";
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_1_2_POP_UP = "PM16";
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_2_0_POP_UP = "PM17";
    public static final String GSIM_GENERAL_LOGGING_ON_BUTTON_CLICK_TIPS = "PM18";
    public static final String GSIM_GENERAL_LOGGING_CANCEL_BUTTON_CLICK_TIPS = "PM19";
    public static final String GSIM_GENERAL_LOGGING_PPMT_ITEM_CLICK = "P020";
    public static final String GSIM_GENERAL_LOGGING_USE_GEAR_AGAIN = "P022";

    public static final String GSIM_GENERAL_LOGGING_UPDATE_CLICK_IN_ABOUTSAMSUNGGEAR = "PM09";

    public static final String GSIM_GENERAL_REMOTECONN_ON_OFF = "G009";

    public static final String GSIM_MAIN_USER_MANUAL = "M401";
    public static final String GSIM_MAIN_CONTACT_US = "M402";
    public static final String GSIM_MAIN_HELP = "M403";
    public static final String GSIM_MUSE_SELECT_FAQ = "M405";
    public static final String GSIM_MUSE_MY_QUESTION = "M406";
    public static final String GSIM_MUSE_CONTACT_US = "M407";

    /**
     * The two lowercase words ("tab", "swipe") and "INFO" are detail values. The Mxxx codes next
     * to them are the IDs.
     */
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_TAB = "tab";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_INFO = "INFO";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_SWIPE_TAB_ID = "M010";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_SWIPE = "swipe";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_HOME_LAUNCH = "M011";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_NOT_HOME_LAUNCH = "M012";

    /**
     * Permission checks compare the full name, so a caller passes only if it holds a permission
     * with exactly this string.
     */
    public static final String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";
    /**
     * Another exact-match action string. It shares its prefix with the other hostmanager actions
     * in this class, but matching never uses prefixes.
     */
    public static final String DATA_EXCHANGE_FINISHED_FOR_RESTORE = "com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED";

    // Intent Values
    public static final String FROM_INFO_TAB = "from_info_tab";
    /**
     * Intent extras are looked up by key string. A reader that asks with a different key, or with
     * a typed getter that does not match the stored type, gets the getter's default value instead
     * of an error.
     */
    public static final String LAUNCH_BACKUP_DATA = "backup_data";
    public static final String INTENT_LAUNCH_FLAG = "launch_flag";
    /**
     * This key is camelCase while the extras around it are snake_case. Use it exactly as written.
     */
    public static final String EXTRA_FROM_ABOUT_BAND = "fromAboutBand";

    // GearManager Values
    public static final String EXTRA_GEARMANAGER_UPDATE_AVAILABLE = "updateAvailableForApps";
    /**
     * A package name, compared as full text wherever it is used.
     */
    public static final String SAP_PACKAGENAME = "com.samsung.accessory";
    /**
     * This action and the two below it are matched by exact text, like every action string in this
     * class.
     */
    public static final String ACTION_CONNECTION_STATUS_CHANGED = "android.intent.watchmanager.action.CONNECTION_STATUS_CHANGED";
    public static final String ACTION_SAP_CONNECTED = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
    public static final String ACTION_NO_NOTITCATION_INTRODUCE = "android.intent.action.NO_NOTIFIATION";

    // GearManager SA Log Name
    public static final String SA_LOGGING_EVENT_NAME_BACKUP_PROGRESSING_STOP_BACKUP = "stop_backup_prog";

    // GearManager Constants
    public static final int BNR_BACKUP_START = 2;
    /**
     * Backup and restore operation codes. Start, cancel, pause and resume each have their own
     * value, and cancelling while paused has its own codes (17 and 18), so a handler can tell that
     * case apart from a plain cancel.
     */
    public static final int BNR_BACKUP_CANCEL = 3;
    public static final int BNR_BACKUP_CANCEL_DUIRING_PAUSE = 17;
    public static final int BNR_BACKUP_PAUSE = 13;
    public static final int BNR_BACKUP_RESUME = 14;
    /**
     * Has the same value as SYSTEM_RESTORE_LOCAL_GM (7). Java rejects duplicate case labels, so
     * these two cannot both be cases in one switch, and a value of 7 alone does not say which one
     * was meant.
     */
    public static final int BNR_RESTORE_START = 7;
    public static final int BNR_RESTORE_CANCEL = 8;
    public static final int BNR_RESTORE_PAUSE = 15;
    public static final int BNR_RESTORE_RESUME = 16;
    public static final int BNR_RESTORE_CANCEL_DURING_PAUSE = 18;
    /**
     * Shares 7 with BNR_RESTORE_START. Put it only in code paths where it cannot be confused with
     * that code.
     */
    public static final int SYSTEM_RESTORE_LOCAL_GM = 7;
    public static final int BNR_GM_RESTORE_START = 21;
    /**
     * The CDR restore start and complete codes are consecutive, 23 then 24.
     */
    public static final int BNR_CDR_RESTORE_START = 23;
    public static final int BNR_CDR_RESTORE_COMPLETE = 24;

    /**
     * No two JSON_MESSAGE_* fields in this class share a value, so any set of them can be case
     * labels in one switch. Keep new IDs unique to preserve that.
     */
    public static final int JSON_MESSAGE_SETTING_GEAR_STORAGE_GEAR_RESPONSE = 5035;
    public static final int JSON_MESSAGE_SETTING_GEAR_BATTERY_USAGE_RESPONSE = 5049;
    /**
     * The two highest JSON IDs, 10000 and 10002, sit well above the 4xxx to 9xxx ranges used by
     * the rest.
     */
    public static final int JSON_MESSAGE_RESPONSE_LAB_CC_CAPABILITY_INFO_FROM_WEARABLE = 10000;
    public static final int JSON_MESSAGE_RESPONSE_LAB_CC_STATUS_CHANGED_FROM_WEARABLE = 10002;

    public static final int JSON_MESSAGE_BATTERY_CARD_INFO = 7770;
    public static final int JSON_MESSAGE_STOP_CALLFORWARDING = 4029;
    /**
     * The number-sync pair uses 6011 for the response and 6012 for the update, which is the
     * reverse of their order in the source.
     */
    public static final int JSON_MESSAGE_UPDATE_NUMBERSYNC_REGISTER_FROM_WEARABLE = 6012;

    public static final int JSON_MESSAGE_RESPONSE_NUMBERSYNC_REGISTER_FROM_WEARABLE = 6011;

    /**
     * Backup item request and response use 8001 and 8002, and the restore response uses 8004. The
     * same numbers appear later as long event IDs, which is a separate namespace.
     */
    public static final int JSON_MESSAGE_REQUEST_BACKUP_ITEMS_FROM_GEAR = 8001;
    public static final int JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR = 8002;
    public static final int JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR = 8004;

    public static final int JSON_MESSAGE_SAFETY_ADT_AVAILABLE_GEAR_RESPONSE = 7051;
    public static final int JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE = 4025;
    public static final int JSON_MESSAGE_MGR_SETTING_APPS_ORDER_TYPE_REQ = 4048;
    public static final int JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE = 5041;
    public static final int JSON_MESSAGE_UPDATE_QM_LIST_REQ_FROM_WEARABLE = 9197;

    // upper bound for array sizes
    public static final int MAX_ARRAY_SIZE_LIMIT = 10 * 1000 * 1000;

    /**
     * Action string for an auto-scroll broadcast. Its prefix is different from the other actions
     * here, so it matches only that exact text.
     */
    public static final String ACTION_BANNERCARD_AUTOSCROLL = "com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL";

    //////////////////////////////////// Start - Connectivity Related Constants////////////////////////////////////

	public static final String ACTION_WRONG_CONNECTION_RESET_GEAR_RECONNECT = "android.intent.watchmanager.action.RESET_GEAR_RECONNECT";
    /**
     * Exact-match action string, as with the others in this block.
     */
    public static final String ACTION_WEARABLE_DEVICE_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";

    /**
     * Broadcast action. It matches only when the text is identical.
     */
    public static final String ACTION_FIRST_CONNECTION_COMPLETED = "com.samsung.android.hostmanager.FIRST_CONNECTION_COMPLETED";

    //Action for autoconnection dialog
    public static final String ACTION_CIRCLEAUTOCONNECTION_POPUP = "com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP";

    /**
     * The value is a bare key word rather than a dotted action string, so it behaves like an extra
     * key when placed in an intent.
     */
    public static final String ACTION_GEAR_PACKAGENAME = "packagename";
    /**
     * Exact-match action string.
     */
    public static final String ACTION_WEARABLE_RESET_NEEDED = "android.intent.watchmanager.action.WEARABLE_RESET_NEEDED";

    /**
     * Launch data extras are read by key. The sender and the receiving activity must both use
     * these constants.
     */
    public static final String EXTRA_LAUNCH_DATA_DEVICE_NAME = "device_name";
    public static final String EXTRA_LAUNCH_DATA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_LAUNCH_DATA_LAUNCH_MODE = "launch_mode";
    /**
     * This key is camelCase, unlike the three snake_case keys before it.
     */
    public static final String EXTRA_LAUNCH_DATA_PAIRED_BY_TUHM = "pairedByTUHM";

    /**
     * Selectors 1 and 2 tell the two quick-reply lists apart. Each list has its own starting
     * checked index (12 and 5) below.
     */
    public static final int QUICK_TEXTTEMPLATE = 1;
    public static final int QUICK_CALLREJECT = 2;
    public static final int CHECKED_INDEX_STARTVALUE = 12;
    public static final int CHECKED_INDEX_STARTVALUE_CALL_REJECT = 5;

    /**
     * Uninstall results: 1 for success, 2 for failure, and 3 for a failure with its own code.
     * MSG_UNKNOWN_UNINSTALL_RESULT covers any other outcome.
     */
    public static final int UNINSTALL_SUCCEEDED = 1;
    public static final int UNINSTALL_FAILED = 2;
    /**
     * 99, 1980 and 4098 are separate codes with no numeric relation to the uninstall results.
     */
    public static final int RESTORE_AFTER_RESET = 99;
    public static final int REQUEST_REINSTALL_APP = 1980;
    public static final int RESTORE_SETTINGS_PROGRESS_UPDATE = 4098;
    public static final int UNINSTALL_FAIL_SAP_DICONNECTED = 3;
    public static final int MSG_UNKNOWN_UNINSTALL_RESULT = 1989;

    /**
     * Success and failure come in pairs on consecutive numbers from 1990 to 2002, with 1998 placed
     * between the TTS and IME pairs. Handler message codes are matched by their what field, so
     * each one has to stay unique among the messages one Handler receives.
     */
    public static final int MSG_CLOCK_UNINSTALL_SUCCEEDED = 1990;
    public static final int MSG_CLOCK_UNINSTALL_FAILED = 1991;
    public static final int MSG_WAPP_UNINSTALL_SUCCEEDED = 1992;
    public static final int MSG_WAPP_UNINSTALL_FAILED = 1993;
    public static final int MSG_FONT_UNINSTALL_SUCCEEDED = 1994;
    public static final int MSG_FONT_UNINSTALL_FAILED = 1995;
    public static final int MSG_TTS_UNINSTALL_SUCCEEDED = 1996;
    public static final int MSG_TTS_UNINSTALL_FAILED = 1997;
    /**
     * 1998 and the next value, 1999, are the same numbers as the sign-in request codes above, so
     * the channel an int arrives on decides its meaning.
     */
    public static final int MSG_JUST_PROVIDER_UNINSTALLED = 1998;
    public static final int MSG_IME_UNINSTALL_SUCCEEDED = 1999;
    public static final int MSG_IME_UNINSTALL_FAILED = 2000;
    public static final int MSG_WATCHFACE_UNINSTALL_SUCCEEDED = 2001;
    public static final int MSG_WATCHFACE_UNINSTALL_FAILED = 2002;

    /**
     * Scan messages use 3000 and 3001, away from the 1989 to 2002 range used for uninstall
     * messages.
     */
    public static final int CONNECTION_MANAGER_SCAN_DEVICE_FOUND_MESSAGE = 3000;
    public static final int CONNECTION_MANAGER_SCAN_FINISHED_MESSAGE = 3001;

    /**
     * Source codes 2 to 6 and then 9; values 7 and 8 are not used. They overlap numerically with
     * the uninstall result codes, so compare each only within its own set.
     */
    public static final int UNINSTALL_FROM_CLOCKS = 2;
    public static final int UNINSTALL_FROM_WAPPS = 3;
    public static final int UNINSTALL_FROM_FONTS = 4;
    public static final int UNINSTALL_FROM_TTS = 5;
    public static final int UNINSTALL_FROM_IME = 6;
    public static final int UNINSTALL_FROM_WEBSTORE = 9;

    /**
     * -1 lies outside the positive type values, so it can mark "no connection type" without
     * clashing with BT (1) or SCS (2).
     */
    public static final int CONNECT_TYPE_NONE = -1;
    public static final int CONNECT_TYPE_BT = 1;
    public static final int CONNECT_TYPE_SCS = 2;

    /**
     * Preference keys from here on are persisted. Changing the text strands values already saved
     * under the old key.
     */
    public static final String GEAR_NUMBER_PREF = "gear_number_pref";
    public static final String WEARABLE_PHONENUMBER_PREF = "wearable_phoneNumber_pref";
    public static final String DUAL_MODEL_PREF = "host_dual_model";
    public static final String MULTISIM_SELECT_PREF = "multisim_select_pref";
    public static final String MOBILE_NETWORK_SELECT_PREF = "mobile_network_select_pref";
    public static final String SIM_ATTACHED_PREF = "sim_attached_pref";
    public static final String PHONETYPE_SLOT1_PREF = "phone_type_slot1";
    public static final String PHONETYPE_SLOT2_PREF = "phone_type_slot2";
    public static final String BATTERY_PREF = "battery_pref";
    /**
     * The battery keys mix snake_case and camelCase. Each must be used exactly as written, because
     * SharedPreferences keys are case-sensitive.
     */
    public static final String BATTERY_LEVEL = "battery_level";
    public static final String BATTERY_CHARGING_STATUS = "battery_charging_status";
    public static final String BATTERY_AMPERE = "batteryAmpere";
    public static final String BATTERY_CAPACITY = "batteryCapacity";
    public static final String BATTERY_VOLTAGE = "batteryVoltage";
    public static final String AUTO_CF_PREF = "auto_cf_pref";
    public static final String CALLFORARD_AGREE_PREF = "callforward_agree_pref";
    public static final String AUTO_CALL_FORWARD_PREF = "auto_call_forward_pref";
    public static final String CALL_FORWARDING_MENU_HIDDEN = "call_forwarding_menu_hidden";
    /**
     * The key contains an ampersand. SharedPreferences accepts any string as a key, so this works
     * as written.
     */
    public static final String FMG_EULA_AGREEMENT_PREF = "FMD&FMG";
    public static final String WATCH_FACE_PREF = "FileLoadedStatus";

    /**
     * Feature keys are compared as full strings, so a dotted key such as "support.callforward"
     * does not match "support.callforward.numbersync" or the reverse.
     */
    public static final String DEVICE_FEATURE_WEARABLE_SCS = "scs";
    public static final String DEVICE_FEATURE_HOST_TELEPHONY = "telephony";
    public static final String DEVICE_FEATURE_HOST_CALLFWD = "support.callforward";
    public static final String DEVICE_FEATURE_HOST_AUTOLOCK = "autolock";
    public static final String DEVICE_FEATURE_WEARABLE_CALLFWD_NUMBERSYNC = "support.callforward.numbersync";
    public static final String DEVICE_FEATURE_HOST_SMART_RELAY = "smartrelay";
    public static final String DEVICE_FEATURE_WEARABLE_SAMSUNG_ACCOUNT = "support.samsung.account";
    public static final String DEVICE_FEATURE_WEARABLE_BACKUP_RESTORE = "support.backuprestore";
    public static final String DEVICE_FEATURE_SUPPORT_WIDGETS = "support.widgets";
    public static final String DEVICE_FEATURE_SUPPORT_PSM = "support.psm";
    /**
     * One of the dotted feature keys; it matches only by exact text, like the others.
     */
    public static final String DEVICE_FEATURE_WEARABLE_TEXTTEMPLATE_LIST_VOLT="support.texttemplate.default.vp1";
    public static final String DEVICE_FEATURE_SUPPORT_CALL_MESSAGE_CONTINUITY = "support.gear.cmc";
    public static final String DEVICE_FEATURE_WEARABLE_VOICECALL = "voicecall";
    public static final String DEVICE_FEATURE_WEARABLE_CLOUDBACKUP_PHS1 = "support.scloudbackup.phase1";
    public static final String DEVICE_FEATURE_WEARABLE_CLOUDBACKUP_PHS2 = "support.scloudbackup.phase2";
    public static final String DEVICE_FEATURE_WEARABLE_PP_REPORTDIAGNOSTIC = "support.privacypolicy.reportdiagnostic";

    /**
     * Exact-match action string.
     */
    public static final String ACTION_EULA_ACCEPTED = "com.samsung.android.wearable.action.EULA_ACCEPTED";

    /**
     * Both flags are constant true. Java treats an if on a constant as decided at compile time, so
     * switching either to false turns the guarded code into code that never runs.
     */
    public static final boolean FEATURE_3G_CONNECTION_SETTING_IN_GROUPED_ACTIVITY = true;
    public static final boolean FEATURE_3G_CONNECTION_SETTING_IN_SETTING_ACTIVITY = true;

    //////////////////////////////////// End - Connectivity Related Constants////////////////////////////////////

    public static final int JSON_MESSAGE_FINISH_SETUP_WIZARD_FROM_WEARABLE = 4005;
    /**
     * JSON message IDs in the 4xxx range, unique among the JSON_MESSAGE_* fields, as noted above.
     */
    public static final int JSON_MESSAGE_STOP_READING_CALLFORWARDING = 4036;
    public static final int JSON_MESSAGE_RESPONSE_READY_FOR_RESTORE_FROM_WEARABLE = 4006;

    // Constants
    public static final int INFO_LINK = 1;
    /**
     * DIAGNOSTIC (0) and INFO_LINK (1) are two distinct selectors.
     */
    public static final int DIAGNOSTIC = 0;
    /**
     * Notification ID. Posting another notification with the same ID and tag replaces the one
     * already shown instead of adding a second.
     */
    public static final int RESTORE_NOTIFICATION_ID = 9110;
    public static final int HR_WIDGET_ID = 25;
    /**
     * Plain lowercase text, used wherever this exact token is needed.
     */
    public static final String APK = "apk";
    public static final String DEFAULT_MESSAGE_ITEM_NAME = "messages";

    //GearStorag & Battery
    public static final int GET_BATTERY_INFO = 0;
    /**
     * Query selectors 0, 1, 3, 5, 6 and 8. GET_MODEL_NUMBER (2), declared further down, fills one
     * of the gaps. SET_SKU_CODE also equals 0, so a setter and a getter must be dispatched in
     * separate code.
     */
    public static final int GET_MODEN_SW_VERSION = 1;
    public static final int GET_MODEL_NAME = 3;
    public static final int GET_SERIAL_NUMBER = 5;
    public static final int GET_SKU_CODE = 6;
    public static final int GET_MODEN_BATTERY_PROPERTIES = 8;
    public static final int SET_SKU_CODE = 0;

    /**
     * More 4xxx JSON IDs, still unique within the JSON_MESSAGE_* group.
     */
    public static final int JSON_MESSAGE_CHANGE_SETTING_CALL_FORWARDING_FROM_WEARABLE = 4019;

    public static final int JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE = 4026;
    public static final int JSON_MESSAGE_CHANGE_SETTING_NOTI_INDICATOR_FROM_WEARABLE = 4045;
    public static final int JSON_MESSAGE_CALL_FORWARDING_MENU_REFRESH = 4047;
    public static final int JSON_MESSAGE_CHANGE_SETTING_AUTO_CFD_FROM_WEARABLE = 4037;
    public static final int JSON_MESSAGE_CALL_FORWARDING_MENU_HIDDEN_STATE_FROM_WEARABLE = 4046;
    public static final int JSON_MESSAGE_RESPONSE_DISABLECALLFORWARDING_FROM_WEARABLE = 4023;

    /**
     * Wearable-to-host JSON message IDs from 4041 to 4051 continue the unique 4xxx group.
     */
    public static final int JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = 4044; // Watchface loding complete
    public static final int JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE = 4041;
    public static final int JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE = 4051;

    public static final int JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE = 4034;
    public static final int JSON_MESSAGE_FMG_RESET_GEAR_RESPONSE = 4035;

    public static final int JSON_MESSAGE_CHANGE_SETTING_GEAR_NUMBER_FROM_WEARABLE = 4020;
    public static final int JSON_MESSAGE_CHANGE_SETTING_INCOMING_CALL_FROM_WEARABLE = 4017;
    public static final int JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE = 4014;

    /**
     * Setting-change IDs from the wearable, 4001 to 4031, each different from every other
     * JSON_MESSAGE_* value.
     */
    public static final int JSON_MESSAGE_CHANGE_SETTING_GESTURE_FROM_WEARABLE = 4002;
    public static final int JSON_MESSAGE_CHANGE_SETTING_PDPRESSING_FROM_WEARABLE = 4008; // press and hold flag
    public static final int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_WEARABLE = 4021;
    public static final int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_WEARABLE = 4022;
    public static final int JSON_MESSAGE_CHANGE_SETTING_SMART_RELAY_FROM_WEARABLE = 4001;
    public static final int JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE = 4007;
    public static final int JSON_MESSAGE_CHANGE_FONT_FROM_WEARABLE = 4018;
    public static final int JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_WEARABLE = 4031;
    public static final int JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE = 4028;

    /**
     * The find-my-wearable IDs are 4016, 4004 and 4003. The location response that follows is
     * 6000, which is not a JSON_MESSAGE_* field.
     */
    public static final int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE = 4016;
    public static final int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE = 4004;
    public static final int JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_WEARABLE = 4003;
    public static final int MSG_FMG_WEARABLE_LOCATION_RES = 6000;

    // ------------------ for onOff counting ----------------------------------------
    //  ex. Autoswitch(Onpguard) : On->Off: 1, Off->On: 2
    //      Disconnect : On->Off: 2, Off->On: 5
    public static String getOnOffCountStirng(int onToOffCount, int offToOnCount) {
        // Builds the string by concatenation. For example, (1, 2) gives "On->Off: 1, Off->On: 2".
        // Negative or zero counts are printed as they are, with no check. The arrow text matches
        // SA_LOG_ON_TO_OFF and SA_LOG_OFF_TO_ON but is written out here rather than taken from
        // those fields.
        return "On->Off: " + onToOffCount + ", Off->On: " + offToOnCount;
    }

    /**
     * A long event ID. The SA logging IDs in this class are mostly long, while screen and status
     * IDs are Strings.
     */
    public static final long SA_LOG_EVENT_ID_INFO_PPMT = 1046;

    /**
     * These are the literal texts "null", "false" and "true", not a null reference or booleans.
     * Compare them with equals. VALUE_NULL further down is "NULL", in uppercase, so the two do not
     * match each other.
     */
    public static final String NULL = "null";
    public static final String FALSE = "false";
    public static final String TRUE = "true";

    /**
     * Stored preference keys. Their text must stay stable.
     */
    public static final String PREF_ITEM_MULTISIM_DIALOG_DO_NOT_AGAIN = "PrefMultiSimDoNotAgain";
    public static final String SYNC_WIFI_AP_SETTING = "sync_wifi_profiles_available";
    public static final String GSIM_LOGGING_RESTORE_COMPLETED = "G024";

    /**
     * 0 means success and 1 means failure, so a zero check tests for success.
     */
    public static final int DISCONNECT_RESULT_SUCCESS = 0;
    public static final int DISCONNECT_RESULT_FAIL = 1;

    /**
     * Line cap of 2, used where a line count is needed.
     */
    public static final int MAX_LINES = 2;
    /**
     * Shares "250" with SA_LOG_SCREEN_ID_TOUCH_WAKE_UP, so the two screens report the same ID.
     */
    public static final String SA_LOG_SCREEN_ID_DRAWER = "250";

    /**
     * Search event labels in plain text, paired with the 13xx numeric IDs below.
     */
    public static final String SEARCH_BAR_TYPING_TEXT = "SearchTyping";
    public static final String SEARCH_HISTORY_ITEM_CLICK_TEXT = "SearchHistorySelected";
    public static final String SEARCH_HISTORY_ITEM_CANCEL_CLICK_TEXT = "SearchHistoryDeleted";
    public static final String SEARCH_BAR_CANCEL_TEXT = "SearchKeywordDeleted";
    public static final String SEARCH_CLEAR_SEARCH_HISTORY_TEXT = "SearchHistoryCleared";
    public static final String SEARCH_SETTINGS_ITEM_CLICKED_TEXT = "SearchSettingsSelected";
    public static final String SEARCH_SETTINGS_ITEM_MORE_BUTTON_TEXT = "SearchResultsSettingsExpanded";
    public static final String SEARCH_CANDIDATE_WORD = "SRCH0002";
    /**
     * Format pattern with one %s. For example, String.format(SEARCH_CANDIDATE_WORD_TEXT, "watch")
     * gives "Results for watch". A call with no argument throws MissingFormatArgumentException.
     */
    public static final String SEARCH_CANDIDATE_WORD_TEXT = "Results for %s";
    public static final String SCS_CLIENT_ID_OF_HM = "YOUR_CLIENT_ID";
    public static final String SCS_CLIENT_KEY_OF_HM = "YOUR_CLIENT_KEY";
    // search tab
    public static final int SEARCH_MENU_ITEM = 1300;
    /**
     * Search IDs run from 1300 to 1308 with 1306 unused. Clear (1304) and cancel (1305) are
     * numbered in the opposite order to how they are declared.
     */
    public static final int SEARCH_BAR_TYPING = 1301;
    public static final int SEARCH_HISTORY_ITEM_CLICK = 1302;
    public static final int SEARCH_HISTORY_ITEM_CANCEL_CLICK = 1303;
    public static final int SEARCH_BAR_CANCEL = 1305;
    public static final int SEARCH_CLEAR_SEARCH_HISTORY = 1304;
    public static final int SEARCH_SETTINGS_ITEM_CLICKED = 1307;
    public static final int SEARCH_SETTINGS_ITEM_MORE_BUTTON = 1308;

    /**
     * A fixed count of 11, used as the default length where the press-and-hold workout list needs
     * one.
     */
    public static final int PRESS_AND_HOLD_DEFAULT_WORKOUT_LIST_COUNT = 11;
    public static final int SCS_HM_WMS_SA_INFO_ARRIVED = 101;
    /**
     * A SharedPreferences file name, not a key. Changing it opens a different, empty file.
     */
    public static final String HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    public static final long SA_LOGGING_EVENT_ID_MAIN_CONNECT_GEAR = 1906;

    /**
     * Human-readable event names that are logged as they are. Editing one changes the recorded
     * text.
     */
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_SAMSUNG_GEAR_APP_UP = "Up button";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_SAMSUNG_GEAR_APP_INFO_BUTTON = "App info";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_SAMSUNG_GEAR_APP_UPDATE_BUTTON = "Check update";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_DEVICE_NAME = "Device name";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_SOFTWARE_INFO = "Software version";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_BATTERY_INFO = "Battery information";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_LEGAL_INFO = "Legal information";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_DEVICE_INFO = "Device Information";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_UPDATE_BAND_SOFTWARE = "Update band software";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_RESET_BAND = "Reset band";
    public static final String SA_LOGGING_EVENT_NAME_LEGAL_INFO_BIXBY_AND_VOICE_SERVICE = "Bixby and other voice services";
    public static final String SA_LOGGING_EVENT_NAME_LEGAL_INFO_OPEN_SOURCE_LICENSE = "Open source licenses";
    public static final String SA_LOGGING_EVENT_NAME_LEGAL_INFO_PRIVACY_POLICY = "Privacy Policy";
    public static final String SA_LOGGING_EVENT_NAME_LEGAL_INFO_SEND_DIAGNOSTIC_DATA = "Send diagnostic data";
    public static final String SA_LOGGING_EVENT_NAME_LEGAL_INFO_SEND_DIAGNOSTIC_DATA_STATUS = "Turn on now_Status";
    public static final String SA_LOGGING_EVENT_NAME_RESET_BAND_CANCEL = "Cancel";
    public static final String SA_LOGGING_EVENT_NAME_RESET_BAND_RESET = "Reset";
    public static final String SA_LOGGING_EVENT_NAME_LEGAL_INFO_END_USER_LICENSE = "End User License Agreement";
    public static final String SA_LOGGING_EVENT_NAME_BACKUP_BEFORE_RESET = "Backup data";
    public static final String SA_LOGGING_EVENT_NAME_ACCOUNT_AND_BACKUP_BACKUP_AND_RESTORE = "Back up and restore";
    public static final String SA_LOGGING_EVENT_NAME_ACCOUNT_AND_BACKUP_SAMSUNG_ACCOUNT = "Samsung account";
    /**
     * The last event-name string in this group.
     */
    public static final String SA_LOGGING_WATCHFACE_EVENTNAME_CLICKED = "Sampler";


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////// SA Logging Screen ID //////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////  Common     ///////////////////////////////////////////////////
    public static final String SA_LOG_SCREEN_ID_RESET_BAND = "260";
    /**
     * Screen IDs are Strings, unlike most event IDs, which are long, so the argument types at a
     * logging call must match.
     */
    public static final String SA_LOG_SCREEN_ID_ACCOUNT_AND_BACKUP = "254";
    public static final String SA_LOG_SCREEN_ID_ABOUT_WATCH = "255";
    public static final String SA_LOG_SCREEN_ID_ABOUT_BAND_HELP = "257";
    public static final String SA_LOG_SCREEN_ID_COMMON = "100";
    public static final int SA_LOGGING_ABOUT_BAND_HELP_BUTTON = 2321;

    /**
     * Both screen ID fields here hold "237", so logs cannot tell these two screens apart by ID.
     */
    public static final String SA_LOG_SCREEN_ID_ABOUT_SAMSUNG_GEAR_APP = "237";
    public static final String SA_LOG_SCREEN_ID_WATCH_CONNECTION = "237";
    /**
     * 1000 is also the value of the other up-button event IDs in this class (quick settings,
     * alarm, about app and EVENTID_UP_BUTTON), so the value alone does not show which screen
     * logged it.
     */
    public static final long SA_LOGGING_ACTION_BAR_BACK_KEY = 1000;

    /**
     * Tip close and view events come in consecutive pairs, close first, such as 1034 and 1035.
     */
    public static final long SA_LOGGING_CLOSE_APP_UPDATE_TIP = 1034;
    public static final long SA_LOGGING_VIEW_APP_UPDATE_TIP = 1035;
    public static final long SA_LOGGING_INFOTAB_SWIPEUP = 1021;
    public static final long SA_LOGGING_INFOTAB_SWIPEDOWN = 1022;

    /**
     * Long event IDs. Several equal other fields: 2315 is shared by LEGAL_INFO_OPEN_SOURCE_LICENSE
     * and SA_LOG_EVENT_ID_LABS, and 2312 by UPDATE_BAND_SOFTWARE here and in the settings group.
     */
    public static final long SA_LOGGING_ACCOUNT_AND_BACKUP_SAMSUNG_ACCOUNT = 2310;
    public static final long SA_LOGGING_ACCOUNT_AND_BACKUP_BACKUP_AND_RESTORE = 2311;
    public static final long SA_LOGGING_ABOUT_WATCH_DEVICE_INFO = 2254;
    public static final long SA_LOGGING_ABOUT_WATCH_DEVICE_NAME = 2214;
    public static final long SA_LOGGING_ABOUT_WATCH_LEGAL_INFO = 2210;
    public static final long SA_LOGGING_ABOUT_WATCH_SOFTWARE_INFO = 2380;
    public static final long SA_LOGGING_ABOUT_WATCH_BATTERY_INFO = 2381;
    public static final long SA_LOGGING_ABOUT_WATCH_UPDATE_BAND_SOFTWARE = 2312;
    public static final long SA_LOGGING_ABOUT_WATCH_RESET_BAND = 2313;
    public static final long SA_LOGGING_LEGAL_INFO_SEND_DIAGNOSTIC_DATA = 2211;
    /**
     * The long 2814 here and the String "2814" in SA_STATUS_LOGGING_REPORT_DIAGNOSTIC_DATA do not
     * compare equal in Java, because they have different types.
     */
    public static final long SA_LOGGING_LEGAL_INFO_SEND_DIAGNOSTIC_DATA_STATUS = 2814;
    public static final long SA_LOGGING_LEGAL_INFO_BIXBY_AND_VOICE_SERVICE = 2318;
    public static final long SA_LOGGING_RESET_BAND_RESET = 2361;
    public static final long SA_LOGGING_RESET_BAND_CANCEL = 2400;
    public static final long SA_LOGGING_LEGAL_INFO_OPEN_SOURCE_LICENSE = 2315;
    public static final long SA_LOGGING_LEGAL_INFO_PRIVACY_POLICY = 2317;
    public static final long SA_LOGGING_LEGAL_INFO_END_USER_LICENSE = 2316;
    public static final long SA_LOGGING_LEGAL_INFO_PRIVACY_NOTICE = 2319;
    /**
     * Same value as SA_LOGGING_LEGAL_INFO_OPEN_SOURCE_LICENSE (2315).
     */
    public static final long SA_LOG_EVENT_ID_LABS = 2315;
    public static final long SA_LOGGING_TAP_SOFTWARE_UPDATE = 1039;
    public static final long SA_LOGGING_CLOSE_SOFTWARE_UPDATE_TIP = 1038;
    public static final long SA_LOGGING_BACKUP_BEFORE_RESET = 2362;

    public static final long SA_LOGGING_EVENT_RELATIVE_LINK_COMMON = 1127;

    /**
     * The rating pop-up event IDs run consecutively from 1066 to 1075.
     */
    public static final long SA_LOGGING_APP_RATING_POPUP_NOT_REALLY = 1066;
    public static final long SA_LOGGING_APP_RATING_POPUP_YES = 1067;
    public static final long SA_LOGGING_APP_RATING_POPUP_NO = 1068;
    public static final long SA_LOGGING_APP_RATING_POPUP_LATER = 1069;
    public static final long SA_LOGGING_APP_RATING_POPUP_RATE_NOW = 1070;
    public static final long SA_LOGGING_APP_RATING_POPUP_SEND_FEEDBACK_NO = 1071;
    public static final long SA_LOGGING_APP_RATING_POPUP_SEND_FEEDBACK_YES = 1072;
    public static final long SA_LOGGING_APP_RATING_POPUP_POSITIVE_NO = 1073;
    public static final long SA_LOGGING_APP_RATING_POPUP_POSITIVE_LATER = 1074;
    public static final long SA_LOGGING_APP_RATING_POPUP_POSITIVE_RATE_NOW = 1075;

    ////////////////////////////////////// Quick settings /////////////////////////////////////
    public static final String SA_LOG_SCREEN_ID_QUICKSETTINGS = "801";
    /**
     * A small long ID of 1. It is unrelated to the int launch selectors with the same number.
     */
    public static final long SA_LOG_EVENT_ID_MORE_OPTION = 1;
    public static final long SA_LOGGING_GEARAPP_UPDATED_TIP_CLOSE = 1053;
    public static final long SA_LOGGING_GEARAPP_UPDATED_TIP_VIEW = 1054;
    public static final long SA_LOGGING_SACCOUNT_TIP_CLOSE = 1057;
    public static final long SA_LOGGING_SACCOUNT_TIP_VIEW = 1058;
    public static final long SA_LOGGING_TUTORIAL_TIP_CLOSE = 1061;
    public static final long SA_LOGGING_TUTORIAL_TIP_VIEW = 1062;
    /**
     * A status ID kept as a String, like the other status IDs.
     */
    public static final String SA_LOG_STATUS_ID_CONNECTED_DEVICE_STATUS = "1063";

    /**
     * Alarm screens are numbered 811, 812 and 813 for list, add and delete.
     */
    public static final String SA_LOG_SCREEN_ID_ALARM_LIST = "811";
    public static final String SA_LOG_SCREEN_ID_ALARM_ADD = "812";
    public static final String SA_LOG_SCREEN_ID_ALARM_DELETE = "813";

    /**
     * This event ID is a String, unlike most event IDs here, which are long. Pass it only where a
     * String is expected.
     */
    public static final String SA_LOG_EVENT_ID_SOFTWARE_VERSION = "2325";


    //////////////////////////////////////////////// NumberSyncPopup ///////////////////////////////////////
    public static final String SA_LOG_SCREEN_NUMBER_SETTING = "603";
    /**
     * The cancel and OK events are 6007 and 6008.
     */
    public static final long SA_LOGGING_EVENTID_NUMBER_SETTING_CANCEL = 6007;
    public static final long SA_LOGGING_EVENTID_NUMBER_SETTING_OK = 6008;

    /**
     * 8001 to 8005 here are long event IDs. The same numbers also appear as int JSON message IDs
     * (8001, 8002, 8004), and the two sets are kept apart by type and use.
     */
    public static final long    SA_LOGGING_EVENTID_QUICKSETTINGS_UP             =   1000;
    public static final long    SA_LOGGING_EVENTID_QUICKSETTINGS_REMOVE         =   8001;
    public static final long    SA_LOGGING_EVENTID_QUICKSETTINGS_REORDER_DROP   =   8002;
    public static final long    SA_LOGGING_EVENTID_QUICKSETTINGS_ADD            =   8003;
    public static final long    SA_LOGGING_EVENTID_QUICKSETTINGS_REORDER_CANCEL =   8004;
    public static final long    SA_LOGGING_EVENTID_QUICKSETTINGS_REORDER_DONE   =   8005;
    /**
     * The current-status ID "8006" is a String and follows right after the long 8001 to 8005
     * range.
     */
    public static final String  SA_STATUS_LOG_EVENT_ID_QUICKSETTINGS_CURRENT_STATUS    =   "8006";

    ////////////////////////////////////// Quick settings /////////////////////////////////////
    ////////////////////////////////////// InfoTab     /////////////////////////////////////
    public static final String SA_LOGGING_STATUS_AUTO_SWITCH = "1079";
    /**
     * The status ID is the String "1079" and the event ID is the long 1078, one below it.
     */
    public static final long SA_LOGGING_SETTINGSTAB_AUTO_SWITCH = 1078;
    public static final String SA_LOG_SCREEN_ID_INFO_TAB = "102";
    public static final String SA_LOG_SCREEN_ID_BATTERY_CARD = "112";
    public static final long SA_LOG_EVENT_ID_INFO_TAB = 1100;
    /**
     * 1213 is also SA_LOG_EVENT_ID_ABOUT_GAlAXY_WEARABLE_SETTING, and 1214 below is also
     * SA_LOGGING_EVENTID_BATTERYCARD_INFO.
     */
    public static final long SA_LOG_EVENT_ID_SHEALTH_SETTING = 1213;
    public static final long SA_LOG_EVENT_ID_SHEALTH_SETTING_SETTING = 1214;

    ///////////////////////////////////////  Alarm   ///////////////////////////////////////
    public static final String SA_LOG_EVENT_ID_ALARM_ALARM_STATUS = "8105";
    /**
     * Alarm event IDs run from 8101 to 8112. 8105 is the String status field declared just above,
     * and 8111 is not used.
     */
    public static final long SA_LOG_EVENT_ID_ALARM_ALARM_LIST_SWITCH = 8104;
    public static final long SA_LOG_EVENT_ID_ALARM_ALARM_LIST_DETAIL = 8103;
    public static final long SA_LOG_EVENT_ID_ALARM_ADD = 8101;
    public static final long SA_LOG_EVENT_ID_ALARM_DELETE = 8102;
    public static final long SA_LOG_EVENT_ID_ALARM_ADD_REPEAT_WEEKLY = 8106;
    public static final long SA_LOG_EVENT_ID_ALARM_ADD_CANCEL = 8107;
    public static final long SA_LOG_EVENT_ID_ALARM_ADD_SAVE = 8108;
    public static final long SA_LOG_EVENT_ID_ALARM_DELETE_SELECT_ALL = 8109;
    public static final long SA_LOG_EVENT_ID_ALARM_DELETE_SELECT = 8110;
    public static final long SA_LOG_EVENT_ID_ALARM_DELETE_DELETE = 8112;

    /**
     * The up button shares 1000 with the other up-button event IDs.
     */
    public static final long SA_LOG_EVENT_ID_ALARM_UP_BUTTON = 1000;
    public static final long SA_LOG_EVENT_ID_ALARM_SETTING = 1202;

    ///////////////////////////////////////  Search   ///////////////////////////////////////
    public static final String SA_LOG_SCREEN_ID_SEARCH = "799";

    ///////////////////////////////////////  HandWashing   ///////////////////////////////////////
    public static final String SA_LOG_SCREEN_ID_HANDWASH = "815";
    /**
     * A status ID kept as a String.
     */
    public static final String SA_STATUS_LOGGING_EVENTID_HANDWASH = "8156";
    /**
     * These tutorial IDs are int while most event IDs are long. An int passed where a long is
     * expected widens with no cast, so both work.
     */
    public static final int SA_LOGGING_TUTORIAL_BUTTON = 5149;
    public static final int SA_LOGGING_TUTORIAL_DONE = 5150;
    public static final int SA_LOGGING_TUTORIAL_PREVIOUS = 5151;
    public static final int SA_LOGGING_TUTORIAL_NEXT = 5152;

    /**
     * The swipe variants use 5136 and 5137, below the button IDs from 5149 to 5152.
     */
    public static final int SA_LOGGING_TUTORIAL_PREVIOUS_SWIPE = 5136;
    public static final int SA_LOGGING_TUTORIAL_NEXT_SWIPE = 5137;
    /**
     * The auto-switch tip close and view pair is 1055 and 1056.
     */
    public static final long SA_LOGGING_AUTO_SWITCH_TIP_CLOSE = 1055;
    public static final long SA_LOGGING_AUTO_SWITCH_TIP_VIEW = 1056;

    /**
     * The hand-wash setting events run from 8150 to 8155. Status "8156", declared above, follows
     * on.
     */
    public static final long SA_LOG_EVENT_ID_HANDWASH_SETTING = 1216;
    public static final long SA_LOG_EVENT_ID_HANDWASH_SWITCH = 8150;
    public static final long SA_LOG_EVENT_ID_HANDWASH_START_TIME = 8151;
    public static final long SA_LOG_EVENT_ID_HANDWASH_END_TIME = 8152;
    public static final long SA_LOG_EVENT_ID_HANDWASH_INTERVAL = 8153;
    public static final long SA_LOG_EVENT_ID_HANDWASH_CANCEL = 8154;
    public static final long SA_LOG_EVENT_ID_HANDWASH_SAVE = 8155;



    ///////////////////////////////////////  FMW  //////////////////////////////////
    public static final String SA_LOG_SCREEN_ID_FMW_START_ALERT = "331";
    /**
     * The stop alert screen is "332", one after the start alert screen.
     */
    public static final String SA_LOG_SCREEN_ID_FMW_STOP_ALERT = "332";
    /**
     * The FMW alert start and stop events are 3101 and 3102.
     */
    public static final long SA_LOGGING_EVENT_ID_FMW_ALERT_START = 3101;
    public static final long SA_LOGGING_EVENT_ID_FMW_ALERT_STOP = 3102;

    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////

    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_WAKE_UP_GESTURE = "2805";
    /**
     * Status IDs as Strings in the 28xx range.
     */
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_GOOD_NIGHT_MODE = "2807";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_DO_NOT_DISTURB = "2810";
    public static final String SA_STATUS_LOGGING_SYNC_DND_WITH_PHONE = "2806";
    public static final String SA_STATUS_LOGGING_VIBRATION_STATUS = "2801";
    public static final String SA_STATUS_LOGGING_LONG_VIBRATION_STATUS = "2802";
    public static final String SA_LOGGING_STATUS_DISPLAY_BRIGHTNESS = "2803";
    public static final String SA_LOGGING_STATUS_DISPLAY_SCREEN_TIMEOUT = "2804";
    public static final String SA_STATUS_LOGGING_GOOD_NIGHT_MODE_TURN_ON_NOW_STATUS = "2812";
    public static final String SA_STATUS_LOGGING_GOOD_NIGHT_MODE_TURN_ON_DAILY_STATUS = "2813";

    /**
     * 1204 fits with the other 12xx setting event IDs.
     */
    public static final long SA_LOG_EVENT_ID_QUICK_RESPONSE_SETTING = 1204;
    public static final long SA_LOGGING_ADVANCED_FEATURES_WAKE_UP_GESTURE = 2156;
    public static final long SA_LOGGING_ADVANCED_FEATURES_WAKE_UP_GESTURE_SWITCH = 2157;
    public static final long SA_LOG_EVENT_ID_FOTA_DOWNLOAD_AND_INSTALL = 7000;
    /**
     * The FOTA event IDs are long and run from 7000 to 7013. The status IDs for 7002 and 7005 are
     * Strings. The long 7005 and the String "7005" also exist side by side.
     */
    public static final long    SA_LOG_EVENT_ID_FOTA_LAST_UPDATE                    = 7004;
    public static final long    SA_LOG_EVENT_ID_FOTA_LITE_LATER_DOWNLOAD_AFTER_DL   = 7005;
    public static final long    SA_LOG_EVENT_ID_FOTA_AUTO_DOWNLOAD_OVER_WIFI        = 7001;
    public static final long    SA_LOG_EVENT_ID_FOTA_AUTO_INSTALL_SET_TIME_SWITCH   = 7003;
    public static final long    SA_LOG_EVENT_ID_FOTA_INSTALL_NOW                    = 7009;
    public static final long    SA_LOG_EVENT_ID_FOTA_SCHEDULE_INSTALL               = 7010;
    public static final long    SA_LOG_EVENT_ID_FOTA_INSTALL_NOW_INIT               = 7011;
    public static final long    SA_LOG_EVENT_ID_FOTA_POPUP_CANCEL                   = 7012;
    public static final long    SA_LOG_EVENT_ID_FOTA_POPUP_OK                       = 7013;
    public static final long    SA_LOG_EVENT_ID_FOTA_DOWNLOAD_LATER                 = 7006;
    public static final long    SA_LOG_EVENT_ID_FOTA_DOWNLOAD_NOW                   = 7007;
    public static final String  SA_STATUS_LOG_EVENT_ID_FOTA_AUTO_INSTALL_SET_TIME_STATUS        = "7002";
    public static final String  SA_STATUS_LOG_EVENT_ID_FOTA_AUTO_DOWNLOAD_OVER_WIFI_STATUS      = "7005";


    /**
     * FOTA lite events run from 7200 to 7206, with "7202" as a String status.
     */
    public static final long SA_LOG_EVENT_ID_FOTA_LITE_DOWNLOAD_AND_INSTALL = 7200;
    public static final long    SA_LOG_EVENT_ID_FOTA_LITE_DOWNLOAD_LATER    = 7203;
    public static final long    SA_LOG_EVENT_ID_FOTA_LITE_DOWNLOAD_NOW      = 7204;
    public static final long    SA_LOG_EVENT_ID_FOTA_LITE_INSTALL_NOW            = 7206;
    public static final long    SA_LOG_EVENT_ID_FOTA_LITE_LATER_DOWNLOAD    = 7205;
    public static final long    SA_LOG_EVENT_ID_FOTA_LITE_AUTO_DOWNLOAD_OVER_WIFI = 7201;
    public static final String  SA_STATUS_LOG_EVENT_ID_FOTA_LITE_AUTO_INSTALL_SET_TIME_STATUS   = "7202";


    /**
     * Each advanced-feature item has a pair of event IDs, one for the item and the next number for
     * its switch.
     */
    public static final long SA_LOGGING_ADVANCED_FEATURES_DO_NOT_DISTURB = 2164;
    public static final long SA_LOGGING_ADVANCED_FEATURES_DO_NOT_DISTURB_SWITCH = 2165;
    public static final long         SA_LOGGING_DOUBLE_PRESS_HOME_KEY_ITEM       = 2181;
    public static final long SA_LOGGING_WAKE_UP_GESTURE = 2182;
    public static final long SA_LOGGING_WATER_LOCK_MODE = 2184;
    public static final long SA_LOGGING_VIBRATION_VIBRATE = 2301;
    public static final long SA_LOGGING_LONG_VIBRATION = 2302;
    public static final long SA_LOGGING_ADVANCED_FEATURES_PRESS_AND_HOLD_SIDE_KEY = 2303;
    public static final long SA_LOGGING_ADVANCED_FEATURES_PRESS_AND_HOLD_SIDE_KEY_SWITCH = 2304;
    public static final long SA_LOGGING_ADVANCED_FEATURES_DO_NOT_DISTURB_WITH_PHONE = 2305;
    public static final long SA_LOGGING_ADVANCED_FEATURES_STATUS_INDICATOR = 2306;
    public static final long SA_LOGGING_ADVANCED_FEATURES_ALERT = 2307;
    public static final long SA_LOGGING_ADVANCED_FEATURES_PRESS_AND_HOLD_KEY_SWITCH = 2308;
    public static final long SA_LOGGING_ADVANCED_FEATURES_TOUCH_WAKE_UP = 2250;
    public static final long SA_LOGGING_ADVANCED_FEATURES_TOUCH_WAKE_UP_SWITCH = 2251;
    public static final long SA_LOGGING_ADVANCED_FEATURES_EDIT_QUICK_SETTINGS = 2252;
    public static final long SA_LOGGING_TOUCH_WAKE_UP = 2253;

    /**
     * These match the arrow text that getOnOffCountStirng writes, but that method does not read
     * these fields.
     */
    public static final String SA_LOG_ON_TO_OFF = "On->Off";
    public static final String SA_LOG_OFF_TO_ON = "Off->On";

    /**
     * A zero event ID.
     */
    public static final long SA_LOGGING_EVENT_ID_DRAWER_OPEN = 0;
    /**
     * 1028 and 1030 are repeated as SA_LOG_EVENT_ID_HELP and SA_LOG_EVENT_ID_CONTACT_US, and 1031
     * as SA_LOG_EVENT_ID_AUTO_SWITCH. These fields are interchangeable in value.
     */
    public static final long SA_LOG_EVENT_ID_DRAWER_HELP = 1028;
    public static final long SA_LOG_EVENT_ID_DRAWER_CONTACT_US = 1030;
    public static final long SA_LOG_EVENT_ID_DRAWER_AUTO_SWITCH = 1031;
    public static final long SA_LOG_EVENT_ID_DRAWER_CURRENT_SELECTED = 1032;
    public static final long SA_LOG_EVENT_ID_DRAWER_OTHER_SELECTED = 1033;
    public static final long SA_LOG_EVENT_ID_DRAWER_APP_NOTIFICATION = 1110;
    public static final long SA_LOG_EVENT_ID_DRAWER_MANAGE_DEVICES = 1111;
    public static final long SA_LOGGING_EVENT_ID_SAMSUNG_ACCOUNT_FROM_DRAWER = 1112;
    public static final long SA_LOG_EVENT_ID_DRAWER_APP_ABOUT_GW = 2014;
    /**
     * The drawer status ID is the String "1113", one after the long 1112 event.
     */
    public static final String SA_STATUS_LOGGING_EVENTID_DRAWER_CURRENT_SELECTED = "1113";
    public static final String SA_LOG_SCREEN_ID_SOUND_VIBRATION = "251";

    /**
     * Zero, the same as SA_LOGGING_EVENT_ID_DRAWER_OPEN.
     */
    public static final long SA_LOGGING_DEVICE_NAME_NO_SPINNER = 0;

    /**
     * Settings event IDs are long. Display (1209) is declared before vibration (1208), so the
     * declaration order does not follow the numbers.
     */
    public static final long SA_LOG_EVENT_ID_CONNECT_NEW_GEAR = 1026;
    public static final long SA_LOG_EVENT_ID_DISCONNECT = 1025;
    public static final long SA_LOG_EVENT_ID_AUTO_SWITCH = 1031;
    public static final long SA_LOG_EVENT_ID_CONTACT_US = 1030;
    public static final long SA_LOG_EVENT_ID_INSTALL_S_HEALTH = 1201;
    public static final long SA_LOG_EVENT_ID_WEATHER_SETTING = 1203;
    public static final long SA_LOG_EVENT_ID_FIND_MY_BAND_SETTING = 1205;
    public static final long SA_LOG_EVENT_ID_NOTIFICATION_SETTING = 1206;
    public static final long SA_LOG_EVENT_ID_WIDGET_SETTING = 1207;
    public static final long SA_LOG_EVENT_ID_ADVANCED_SETTING = 1210;
    public static final long SA_LOG_EVENT_ID_DISPLAY_SETTING = 1209;
    public static final long SA_LOG_EVENT_ID_VIBRATION_SETTING = 1208;
    public static final long SA_LOG_EVENT_ID_ACCOUNT_AND_CLOUD_SETTING = 1211;
    public static final long SA_LOG_EVENT_ID_ABOUT_BAND_SETTING = 1212;
    /**
     * Shares 1213 with SA_LOG_EVENT_ID_SHEALTH_SETTING.
     */
    public static final long SA_LOG_EVENT_ID_ABOUT_GAlAXY_WEARABLE_SETTING = 1213;
    public static final long SA_LOG_EVENT_ID_UPDATE_BAND_SOFTWARE_SETTING = 2312;
    public static final long SA_LOG_EVENT_ID_BAND_SETTINGS = 2330;
    public static final long SA_LOG_EVENT_ID_ADDITIONAL_INFO_PREVIOUS = 1900;
    public static final long SA_LOG_EVENT_ID_ADDITIONAL_INFO_NEXT = 1901;
    public static final long SA_LOG_EVENT_ID_ADDITIONAL_INFO_DND_OFF = 1902;
    public static final long SA_LOG_EVENT_ID_ADDITIONAL_INFO_GN_OFF = 1903;
    public static final long SA_LOG_EVENT_ID_FOTA_INSTALL = 7008;
    /**
     * The schedule events include 2189 for the switch. 2190 and 2191 are the String status IDs
     * that follow.
     */
    public static final String SA_LOG_SCREEN_ID_TURN_ON_AS_SCHEDULED = "233";
    public static final long SA_LOGGING_DND_TURN_ON_AS_SCHEDULED = 2192;
    public static final long SA_LOGGING_DND_TURN_ON_AS_SCHEDULED_DAY = 2193;
    public static final long SA_LOGGING_DND_TURN_ON_AS_SCHEDULED_SWITCH = 2189;
    public static final long SA_LOGGING_DND_TURN_ON_NOW = 2186;
    public static final long SA_LOGGING_DND_TURN_ON_NOW_POP_UP_CANCEL = 2187;
    public static final long SA_LOGGING_DND_TURN_ON_NOW_POP_UP_OK = 2188;
    public static final String SA_LOGGING_STATUS_DND_TURN_ON_NOW = "2190";
    public static final String SA_LOGGING_STATUS_DND_TURN_ON_AS_SCHEDULED = "2191";
    public static final String SA_STATUS_LOGGING_ADVANCED_ALERT_STATUS = "2809";
    /**
     * The watch face screen ID is "170", with status IDs "1701" and "1702" built by adding digits.
     */
    public static final String SA_LOGGING_WATCHFACES_SETTINGS_NEAT_SCREEN_ID = "170";
    public static final String SA_LOGGING_WATCHFACE_NEAT_STATUSID_NOTI_INDICATOR = "1701";
    public static final String SA_LOGGING_WATCHFACE_NEAT_STATUSID_STATUS_INDICATOR = "1702";

    /**
     * More long event IDs for display and advanced settings. 2160 differs from
     * SA_LOGGING_WATER_LOCK_MODE (2184).
     */
    public static final long SA_LOGGING_SCREEN_TIMEOUT_ITEM = 2152;
    public static final long SA_LOGGING_ADVANCED_FEATURES_WATER_LOCK_MODE = 2160;
    /**
     * The up button again uses the shared 1000.
     */
    public static final long SA_LOGGING_ABOUT_SAMSUNG_GEAR_APP_UP = 1000;
    public static final long SA_LOGGING_ABOUT_SAMSUNG_GEAR_APP_INFO_BUTTON = 2203;
    public static final long            SA_LOGGING_ABOUT_SAMSUNG_GEAR_APP_UPDATE_BUTTON = 2204;
    /**
     * The good night item and the advanced-features pair (2170 and 2171) have separate IDs.
     */
    public static final long SA_LOGGING_GOOD_NIGHT_MODE = 2196;
    public static final long SA_LOGGING_DISPLAY_BRIGHTNESS = 2141;
    public static final long SA_LOGGING_DISPLAY_SCREEN_TIMEOUT = 2144;
    public static final long SA_LOGGING_ADVANCED_FEATURES_GOOD_NIGHT_MODE = 2170;
    public static final long SA_LOGGING_ADVANCED_FEATURES_GOOD_NIGHT_MODE_SWITCH = 2171;

    /**
     * A long event ID for the watch face tab.
     */
    public static final long SA_LOG_EVENT_ID_WATCHFACE_TAB = 1064;

    /**
     * Fields of an interface are implicitly public static final, so these keys are constants. They
     * are read as GlobalConst.FotaPreferences.X with no need to implement the interface. All five
     * share the "preference_fota_process." prefix.
     */
    public interface FotaPreferences {
        String IS_RUNNING = "preference_fota_process.is_running";
        String IS_INTENTIONALLY_CLOSED = "preference_fota_process.is_intentionally_closed";
        String CURRENT_FOTA_STATUS = "preference_fota_process.current_fota_status";
        String LATER_BUTTON_CLICK_COUNT = "preference_fota_process.later_button_click_count";
        String FAILED_TO_COPY_COUNT = "preference_fota_process.failed_to_copy_count";
    }

    /**
     * Same pattern as FotaPreferences, with the "preference_device_sw_version." prefix on all five
     * keys.
     */
    public interface DevicePreferences {
        String CURRENT_DEVICE_SW_VERSION = "preference_device_sw_version.current_device_sw_version";
        String LATEST_DEVICE_SW_VERSION = "preference_device_sw_version.latest_device_sw_version";
        String CUR_DEVICE_SW_VERSION_IN_SERVER = "preference_device_sw_version.cur_device_sw_version_in_server";
        String LATEST_DEVICE_SW_SIZE = "preference_device_sw_version.device_sw_size";
        String SUOTA_FILES_SIZE = "preference_device_sw_version.suota_files_size";
    }

    /**
     * FOTA screens are numbered 700 to 704. The FOTA lite screens further down use 720 to 722.
     */
    public static final String SA_LOG_SCREEN_ID_FOTA_UPDATE_WATCH_SOFTWARE = "700";
    public static final String SA_LOG_SCREEN_ID_FOTA_INSTALLATION_BEFORE_DL = "701";
    public static final String SA_LOG_SCREEN_ID_FOTA_INSTALLATION_AFTER_DL = "702";
    public static final String SA_LOG_SCREEN_ID_FOTA_INSTALLATION_FORCE_UPDATE = "703";
    public static final String SA_LOG_SCREEN_ID_FOTA_INSTALLATION_INIT = "704";
    /**
     * Screen IDs are Strings.
     */
    public static final String SA_LOG_SCREEN_ID_AUTO_SWITCH = "201";

    public static final String SA_LOG_SCREEN_ID_DEVICE_INFO = "259";

    /**
     * Settings screen IDs in the 2xx range. "250" is also the drawer screen ID.
     */
    public static final String SA_LOG_SCREEN_ID_SCREEN_TIMEOUT = "223";
    public static final String SA_LOG_SCREEN_ID_WAKE_UP_GESTURE = "228";
    public static final String SA_LOG_SCREEN_ID_WATER_LOCK_MODE = "230";
    public static final String SA_LOG_SCREEN_ID_DO_NOT_DISTURB = "232";
    public static final String SA_LOG_SCREEN_ID_GOOD_NIGHT_MODE = "236";
    public static final String SA_LOG_SCREEN_ID_TOUCH_WAKE_UP = "250";
    public static final String SA_LOG_SCREEN_ID_DISPLAY = "252";
    public static final String SA_LOG_SCREEN_ID_ADVANCED_FEATURES = "253";
    /**
     * Both legal-info fields hold "256" and can be used interchangeably.
     */
    public static final String SA_LOG_SCREEN_ID_LEGALINFO = "256";
    public static final String SA_LOG_SCREEN_ID_LEGAL_INFO = "256";
    public static final String SA_LOG_SCREEN_ID_PRESS_AND_HOLD_SIDE_KEY = "258";

    /**
     * 2 fills a gap in the GET_* selectors declared above.
     */
    public static final int GET_MODEL_NUMBER = 2;
    /**
     * Preference keys in camelCase, read and written with exactly this text.
     */
    public static final String PREF_KEY_IS_SETUPWIZARD_COMPLETE = "isSetupWizardComplete";
    public static final String PREF_KEY_IS_EULA_NEEDED = "isEulaNeeded";

    /**
     * The key text is used as written.
     */
    public static final String BRIGHTNESS_FEATURE = "brighnessFeature";
    public static final String IS_AVAILABLE = "isAvailable";

    public static final String PREF_SETTING = "PrefSettings";

    /**
     * Uppercase "NULL", a different string from NULL ("null"), so equals between the two is false.
     */
    public static final String VALUE_NULL = "NULL";
    /**
     * Persisted key, used exactly as written.
     */
    public static final String SETTINGS_KEY_LAST_CONNECTED_DEVICE_TYPE = "last_connnected_device_type";
    /**
     * Model name strings compared as full text. Letter case and spaces must match.
     */
    public static final String MODEL_NAME_ICONX = "Gear IconX";
    public static final String MODEL_NAME_NECKLET = "Gear Circle";

    /**
     * These four fields are static but not final, so any class can reassign them while the app
     * runs. A caller reads whatever value is current, they are not inlined like the final
     * constants, and they cannot be used as switch case labels.
     */
    public static String ERROR_LOG_KEY = "ErrorLog";
    public static String INFO_LINKING_KEY = "InfoLinking";

    /**
     * Not final either, so the key used for diagnostics consent can change at runtime if something
     * reassigns it.
     */
    public static String REPORT_DIAGNOSTICS_PREF = "temp_eula_value";
    public static String INFO_LINK_AGREED = "info_link_agreed";
    public static String DIAGNOSTIC_AGREED = "diagnostic_agreed";
    /**
     * Lock preference name and key, persisted, so keep the text stable.
     */
    public static final String PREF_SCREEN_LOCK = "screenlock";
    public static final String PREF_SCREEN_LOCK_KEY = "screenlock_key";

    public static final String TIME = "time";

    /**
     * Number-sync preference keys, persisted like the others.
     */
    public static final String NUMBER_SYNC_STATE = "number_sync_state";
    public static final String NUMBERSYNC_DO_NOT_AGAIN = "prefNumbersyncDoNotAgain";


    /**
     * Drag up and drag down are 1076 and 1077. 1214 is shared with
     * SA_LOG_EVENT_ID_SHEALTH_SETTING_SETTING.
     */
    public static final long SA_LOGGING_EVENTID_INFO_CARD_DRAG_UP = 1076;
    public static final long SA_LOGGING_EVENTID_INFO_CARD_DRAG_DOWN = 1077;
    public static final long SA_LOGGING_EVENTID_BATTERYCARD_INFO = 1214;
    public static final String SA_LOGGING_WATCHFACE_MODEN_CURRRENT_STATUS = "1601";
    /**
     * Restore setup wizard events from 7401 to 7404. 7402 is the next step after finding no
     * backups.
     */
    public static final long SA_LOGGING_EVENTID_RESTORE_SETUPWIZARD_SELECT_RESTORE = 7401;
    public static final long SA_LOGGING_EVENTID_NO_BACKUPS_NEXT = 7402;
    public static final long SA_LOGGING_EVENTID_RESTORE_SETUPWIZARD_CANCEL = 7403;
    public static final long SA_LOGGING_EVENTID_RESTORE_SETUPWIZARD_RESTORE = 7404;
    public static final long SA_LOGGING_EVENTID_UP_BUTTON = 1000;

    /**
     * Shares 7435 with SA_LOGGING_EVENTID_BACKUP_SETTINGS_BACKUP_TWICE, so logs cannot tell the
     * two apart by ID.
     */
    public static final long SA_LOGGING_EVENTID_RESTORE_TWICE = 7435;
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_INFO = 7431;
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_AUTO_BACKUP = 7432;
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_BACKUP_NOW = 7433;
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_CANCEL_BACKUP = 7434;
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_BACKUP_TWICE = 7435;
    /**
     * The long 7021 here and the String "7021" in SA_LOGGING_STATUS_AUTO_BACKUP carry the same
     * digits but have different types.
     */
    public static final long SA_LOGGING_EVENTID_BACKUP_SETTINGS_AUTO_BACKUP_STATUS = 7021;
    public static final String SA_LOGGING_STATUS_AUTO_BACKUP = "7021";
    public static final String SA_LOGGING_STATUS_CLOUD_STORAGE_BACKUP_COUNT = "7421";
    public static final String SA_STATUS_LOGGING_REPORT_DIAGNOSTIC_DATA = "2814";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_BEZEL_WAKE_UP = "2173";
    /**
     * Watch face clicks are 1602 and 1604, paired with the String status IDs "1601" and "1603".
     */
    public static final long SA_LOGGING_WATCHFACE_MODEN_WF_CLICKED = 1602;

    public static final long SA_LOGGING_WATCHFACE_MODELITE_CLICKED = 1604;

    /**
     * Screens "161" and "162" each have a status ID whose first three digits match, "1601" and
     * "1603".
     */
    public static final String SA_LOGGING_WATCHFACE_MODEN_SCREEN_ID = "161";
    public static final String SA_LOGGING_WATCHFACE_MODENLITE_SCREEN_ID = "162";
    public static final String SA_LOGGING_WATCHFACE_MODENLITE_CURRRENT_STATUS = "1603";

    /**
     * 1028 repeats SA_LOG_EVENT_ID_DRAWER_HELP.
     */
    public static final long SA_LOG_EVENT_ID_USER_MANUAL = 1027;
    public static final long SA_LOG_EVENT_ID_HELP = 1028;

    /**
     * Request IDs 111 and 113 for the two access token requests. 112 is not used.
     */
    public static final int SCS_REQUEST_ID_GET_HM_ACCESSTOKEN = 111;
    public static final int SCS_REQUEST_ID_GET_HM_ACCESSTOKEN_NOT_FIRST_TIME = 113;

    /**
     * An app ID held as the String "12", not an int.
     */
    public static final String CAMERA_CONTROLLER_APP_ID = "12";
    /**
     * The labs screen "816" comes with event IDs 8157 to 8159 and status "8160".
     */
    public static final String SA_LOG_SCREEN_ID_LABS = "816";
    public static final long SA_LOGGING_EVENT_ID_LABS_CAMERA_CONTROLLER_SWITCH = 8157;
    public static final long SA_LOGGING_EVENT_ID_LABS_INPUT_DEVICE_CANCEL_OLD = 8158;
    public static final long SA_LOGGING_EVENT_ID_LABS_INPUT_DEVICE_SETTINGS_OLD = 8159;
    public static final String SA_LOGGING_EVENT_ID_LABS_CAMERA_CONTROLLER_STATUS = "8160";
    /**
     * GSIM restore and backup codes from G060 to G063, matched as exact text.
     */
    public static final String GSIM_LOGGING_RESTORE_NO_OF_BACKUP_DEVICES = "G062";
    public static final String GSIM_LOGGING_RESTORE_PH2_INITIATED = "G061";
    public static final String GSIM_LOGGING_RESTORE_OOBE_CHANGE_IN_DEFAULT_VALUE = "G063";
    public static final String GSIM_LOGGING_BACKUP_PH2_INITIATED = "G060";

    /**
     * Preference keys that record whether each tip was shown.
     */
    public static final String APP_RECOMMENDATION_TIP_SHOW = "app_recommendation_tip_show";
    public static final String GEAR_FOTA_RECOMMENDATION_TIP_SHOW = "gear_fota_recommendation_tip_show";

    /**
     * Backup and restore event IDs in the 74xx range: 7420 to 7422 for storage, 7430 to 7435 for
     * settings and 7440 to 7442 for restore.
     */
    public static final long SA_LOGGING_EVENTID_BNR_MANAGE_CLD_STORAGE = 7420;
    public static final long SA_LOGGING_EVENTID_SELECTED_BACKUP_DELETE = 7422;
    public static final long SA_LOGGING_EVENTID_BNR_BACKUP_SETTINGS = 7430;
    public static final long SA_LOGGING_EVENTID_BNR_RESTORE = 7440;
    public static final long SA_LOGGING_EVENTID_RESTORE_NOW = 7441;
    public static final long SA_LOGGING_EVENTID_RESTORE_CANCEL = 7442;


    /**
     * The OOBE screens use 562 to 566 and 519. 563 is declared separately as the tutorial screen.
     */
    public static final String SA_LOG_SCREEN_ID_OOBE_COMPLETE = "562";
    public static final String SA_LOG_SCREEN_ID_OOBE_EULA = "564";
    /**
     * OOBE events are long. How-to-use (5148) sits next to the tutorial IDs that start at 5149.
     */
    public static final long SA_LOGGING_OOBE_HOW_TO_USE = 5148;
    public static final long SA_LOGGING_OOBE_REPORT_DIAGNOSTICS = 5602;

    public static final String SA_LOG_SCREEN_ID_TUTORIAL_FRAGMENT = "563";

    /**
     * FOTA lite screens from 720 to 722, separate from the FOTA screens from 700 to 704.
     */
    public static final String SA_LOG_SCREEN_ID_FOTA_LITE_UPDATE_WATCH_SOFTWARE = "720";
    public static final String SA_LOG_SCREEN_ID_FOTA_LITE_INSTALLATION_BEFORE_DL = "721";
    public static final String SA_LOG_SCREEN_ID_FOTA_LITE_INSTALLATION_AFTER_DL = "722";

    /**
     * A long event ID for the tips and manual setting.
     */
    public static final long SA_LOG_EVENT_ID_TIPS_AND_USER_MANUAL_SETTING = 2314;

    public static final String SA_LOG_SCREEN_ID_OOBE_PERMISSIONS_LEGAL = "565";

    public static final String SA_LOG_SCREEN_ID_OOBE_PERMISSIONS_DETAILS = "566";

    public static final String SA_LOG_SCREEN_ID_OOBE_SA = "519";
    /**
     * Skip and sign-in are 5131 and 5132.
     */
    public static final long SA_LOGGING_OOBE_SA_SKIP = 5131;
    public static final long SA_LOGGING_OOBE_SA_SIGN_IN = 5132;

    /**
     * The EULA next event, 5603, follows report diagnostics at 5602.
     */
    public static final long SA_LOGGING_OOBE_EULA_NEXT = 5603;

    /**
     * The backup and restore screen ID as a String.
     */
    public static final String SA_LOG_SCREEN_ID_BNR = "743";

    public static final String SA_LOG_SCREEN_ID_WIDGETS = "665";
    public static final String SA_LOG_SCREEN_ID_CLOUD_STORAGE_FOR_GEAR = "750";
    /**
     * The widget status is the String "6630", right after the long events from 6625 to 6629.
     */
    public static final String SA_STATUS_LOG_EVENT_ID_WIDGET_CURRENT_STATUS = "6630";
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_CANCEL = 6625;
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_DONE = 6626;
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_DROP = 6627;
    public static final long SA_LOGGING_EVENTID_WIDGET_REMOVE = 6628;
    public static final long SA_LOGGING_EVENTID_WIDGETS_ADD = 6629;

    /**
     * Backup and restore screens: setup wizard 740 to 742, deletion 751, backup 760 to 763 and
     * restore 770 to 772.
     */
    public static final String SA_LOG_SCREEN_ID_RESTORE_OPTION_SETUPWIZARD = "740";
    public static final String SA_LOG_SCREEN_ID_NO_BACKUPS = "741";
    public static final String SA_LOG_SCREEN_ID_RESTORE_SETUPWIZARD = "742";
    public static final String SA_LOG_SCREEN_ID_DELETE_SELECTED_BACKUP = "751";
    public static final String SA_LOG_SCREEN_ID_BACKUP_SETTINGS = "760";
    public static final String SA_LOG_SCREEN_ID_BACKUP_DATA_CALCULATING = "761";
    public static final String SA_LOG_SCREEN_ID_BACKUP_DATA_PROGRESSING = "762";
    public static final String SA_LOG_SCREEN_ID_BACKUP_DATA_COMPLETE = "763";
    public static final String SA_LOG_SCREEN_ID_RESTORE = "770";
    public static final String SA_LOG_SCREEN_ID_RESTORE_DATA_PROGRESSING = "771";
    public static final String SA_LOG_SCREEN_ID_RESTORE_DATA_COMPLETE = "772";

    // Returns the messaging app package; falls back to the stock one when the configured app is missing
    public static String getMessagePackageName(Context context) {
        // Starts from the stock package, which is also what every early exit and every error path
        // returns. The result can only differ from "com.android.mms" when the device check passes,
        // the feature names another package, and that package is installed.
        String packageName = "com.android.mms";
        // On devices that fail this check the feature lookup is skipped entirely and the stock
        // package is returned.
        if (CommonUtils.isSamsungDevice()) {
            try {
                Log.d(TAG, "getMessagePackageName");
                // The default passed here is the same stock name, so a missing feature entry takes
                // the early return on the next check.
                String configuredPackage = FloatingFeatureFactory.get()
                        .getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", "com.android.mms");
                // Calling equals on the literal keeps this check from throwing if
                // configuredPackage is null.
                if ("com.android.mms".equals(configuredPackage)) {
                    Log.d(TAG, "getMessagePackageName M OS ");
                    return "com.android.mms";
                }
                try {
                    Log.d(TAG, "getMessagePackageName N OS ");
                    // Only checks that the package exists; the returned PackageInfo is discarded.
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, and that case is caught just below.
                    context.getPackageManager().getPackageInfo(configuredPackage, 0);
                    // Reached only when the lookup succeeded, so the configured name replaces the
                    // default.
                    packageName = configuredPackage;
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed, keep the default package
                }
                // Returns the configured package if it was found, otherwise the default.
                return packageName;
            } catch (Exception e) {
                // Any other exception from the feature lookup or the package query ends up here
                // and gives the stock package. If getMessage() is null, string concatenation logs
                // it as "null".
                Log.d(TAG, "getMessagePackageName : " + e.getMessage());
                return "com.android.mms";
            }
        }
        // Result for devices that fail the check at the top.
        return "com.android.mms";
    }

}
