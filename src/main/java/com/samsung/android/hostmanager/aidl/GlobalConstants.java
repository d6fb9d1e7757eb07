/*
 * Gathers shared constant values in one interface: package names, device and model codes,
 * connection states and transport codes, connection request codes, launch modes, intent action and
 * permission strings, and preference and extra keys. Nearly all fields are compile-time constants,
 * which the compiler copies into each class that uses them, so a changed value reaches that class
 * only after it is recompiled. PACKAGE_NAME_UNIFIED_HOST_MANAGER and pressAndHoldAppNameList are
 * computed instead, when the interface is first initialized, and both need HMIApplication to be
 * ready at that moment.
 */
package com.samsung.android.hostmanager.aidl;

import com.samsung.android.HMIApplication;
import com.samsung.android.uhm.framework.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Interface fields are implicitly public, static and final, so the "final static" modifiers
 * further down change nothing; callers write GlobalConstants.NAME, or use the simple name in a
 * class that implements this interface.
 */
public interface GlobalConstants {
    String PACKAGE_NAME_MODEN = "com.samsung.android.modenplugin";
    String PACKAGE_NAME_GEARA = "com.samsung.android.gearoplugin";
    String PACKAGE_NAME_GEARO = "com.samsung.android.gearoplugin";
    String PACKAGE_NAME_UNIFIED_HOST_MANAGER_COMPONENT = "com.samsung.android.app.watchmanager";

    /**
     * At -1, below every positive device code here, so it never collides with a real type value.
     */
    int DEVICE_TYPE_ERROR = -1;
    /**
     * Each device number repeats the digits after the letters in its model-number string, e.g. 375
     * and "SM-R375"; add new devices to both groups together.
     */
    int DEVICE_TYPE_MODEN = 370;
    int DEVICE_TYPE_MODEN_LITE = 375;
    int DEVICE_TYPE_NEAT = 220;

    String MODEN = "Moden";
    String MODEN_LITE = "Moden Lite";
    String MODEL_NUMBER_MODEN = "SM-R370";
    String MODEL_NUMBER_MODEN_LITE = "SM-R375";
    String MODEL_NUMBER_NEAT = "SM-R220";

    /**
     * States rise from 0 to 4, so a test such as state >= BT_CONNECTED also accepts BT_FULL_SYNC
     * and SCS_CONNECTED; inserting a state in the middle would change what such comparisons
     * accept.
     */
    int BT_UNPAIRED = 0;
    int BT_DISCONNECTED = 1;
    int BT_CONNECTED = 2;
    int BT_FULL_SYNC = 3;
    int SCS_CONNECTED = 4;
    /**
     * Reuses 0 to 2 with the same meanings as the BT_ states, but has nothing for 3 or 4.
     */
    int DB_UNPAIRED = 0;
    int DB_DISCONNECTED = 1;
    int DB_CONNECTED = 2;
    int IS_ROAMING_ENABLED = 45;

    /**
     * Distinct powers of two, so several fit in one int and can be tested bit by bit:
     * TRANSPORT_WIFI | TRANSPORT_BLE is 5, and 5 & TRANSPORT_BT is 0. These differ from the
     * CONNECT_TYPE_ values, where BT is 1 and 2 means SCS.
     */
    int TRANSPORT_WIFI = 1;
    int TRANSPORT_BT = 2;
    int TRANSPORT_USB = 8;
    int TRANSPORT_SCS = 16;
    int TRANSPORT_BLE = 4;

    String CONNINFO_DEVICE_NAME = "wearable_device_name";
    String CONNINFO_MODEL_NAME = "connected_wearable_device_name";
    String CONNINFO_PACKAGE_NAME = "wearable_package_name";

    /**
     * The codes are distinct but not declared in numeric order, so compare against the named
     * constants and do not rely on ranges.
     */
    int REQUEST_CM_NONE = -1;
    int REQUEST_CM_CONNECT = 1;
    int REQUEST_CM_DISCONNECT = 2;
    int REQUEST_CM_CANCEL = 5;//cancel connection attempt
    int REQUEST_CM_CONNECT_BY_DEVICE_PICKER = 4;
    int REQUSET_CM_CONNECT_BY_PLUGIN = 6;
    int REQUEST_CM_WIFI_P2P_CONNECT = 7;
    int REQUEST_CM_WIFI_P2P_DISCONNECT = 8;
    int REQUEST_CM_DISCONNECT_BLUETOOTH_SERVICE_TYPE_SWITCH = 9;
    int REQUEST_CM_SCS_CONNECT = 10;
    int REQUEST_CM_DISCONNECT_UPDATE = 11;

    String INTENT_CONNECTION_STATUS_CHANGED = "com.samsung.android.hostmanager.CONNECTION_STATUS_CHANGED";

    /**
     * Set by a method call, so this is not a compile-time constant: it cannot label a switch case.
     * Reading it first triggers interface initialization, which also builds
     * pressAndHoldAppNameList.
     */
    String PACKAGE_NAME_UNIFIED_HOST_MANAGER = HMIApplication.getTuhmPackageName();

    /**
     * Intent actions and permission names match only on exact text, so a sender and a receiver
     * must use the same string; editing a value stops it matching any component built with the old
     * text.
     */
    String ACTION_UPDATE_DB_REQUEST = "com.samsung.android.hostmanager.REQUEST_UPDATE_DB";
    String PERM_ACCESS_UNIFIED_HOST_MANAGER = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";

    String ACTION_LAUNCH_SETTINGS_SUB_MENU = "com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU";
    String ACTION_WEARABLE_DEVICE_CONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED";
    String ACTION_WEARABLE_DEVICE_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";
    String PERM_ACCESS_WEARABLE_STATE = "com.samsung.android.hostmanager.permission.ACCESS_WEARABLE_STATE";
    String ACTION_EULA_ACCEPTED = "com.samsung.android.wearable.action.EULA_ACCEPTED";

    String ACTION_EULA_FINISHED = "android.intent.hostmanager.action.EULA_FINISHED";
    String ACTION_NOTIFICATION_SETTING_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE";
    String ACTION_NOTIFICATION_LIST_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE";
    String ACTION_NOTIFICATION_MESSAGE_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_MESSAGE_UPDATE";
    String ACTION_NOTIFICATION_LIST_CREATED  = "android.intent.hostmanager.action.NOTIFICATION_LIST_CREATED";
    String ACTION_NOTIFICATION_POWER_SAVING_MODE_CHANGED = "android.intent.hostmanager.action.ACTION_NOTIFICATION_POWER_SAVING_MODE_CHANGED";
    String PLUGIN_UPDATE_FINISH_IN_TUHM = "com.samsung.android.app.watchmanager.PLUGIN_UPDATE_FINISH_IN_TUHM";
    String ACTION_LAUNCH_NOTIFICATION = "com.samsung.android.gearoplugin.ACTION_LAUNCH_NOTIFICATION";
    String ACTION_LAUNCH_LONGPRESS = "com.samsung.android.hostmanager.ACTION_LAUNCH_LONGPRESS";
    String ACTION_BACKUP_LOG = "com.samsung.android.plugin.BACKUP_LOG";
    String ACTION_CIRCLE_CONNECTABLE_STATE_SUCCESS = "com.samsung.android.necklet.service.CHANGE_CIRCLE_CONNECTABLE_SUCCESS";
    String ACTION_NOTIFICATION_HISTORY_UPDATE = "android.intent.hostmanager.action.ACTION_NOTIFICATION_STATISTICS_UPDATE";
    String ACTION_NOTIFICATION_RESTORE_FINISHED = "android.intent.hostmanager.action.ACTION_NOTIFICATION_RESTORE_FINISHED";
    String ACTION_NOTIFICATION_APP_NAME_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE";
    String ACTION_NOTIFICATION_MANAGER_DESTROYED = "android.intent.hostmanager.action.ACTION_NOTIFICATION_MANAGER_DESTROYED";
    String ACTION_UHM_DB_CONNECTION_UPDATED = "com.samsung.android.uhm.db.CONNECTION_UPDATED";
    String ACTION_PLUGIN_CHANGE_NOTI = "com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI";
    String ACTION_GEAR_WEAR_ONOFF_SETTING_UPDATE = "android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE";

    String ACTION_REQUEST_SCS_DATA = "android.accessory.action.REQUEST_SCS_DATA";
    String ACTION_GEAR_SA_LOGIN_RES = "com.samsung.android.hostmanager.action.ACTION_GEAR_SA_LOGIN_RES";
    String ACTION_HM_TOKEN_RECEIVED = "com.samsung.android.hostmanager.action.ACTION_HM_TOKEN_RECEIVED";
    String ACTION_SA_TOKEN_TEST_RESULT_LOG = "com.samsung.android.hostmanager.ACTION_SA_TOKEN_TEST_RESULT_LOG";
    String ACTION_MOBILE_SA_LOGIN_RES = "com.samsung.android.hostmanager.action.ACTION_MOBILE_SA_LOGIN_RES";

    String NOTIFICATION_LIST_UPDATE_EXTRA_APPID = "APPID";
    String NOTIFICATION_LIST_UPDATE_EXTRA_ISMARKED = "ISMARKED";
    String NOTIFICATION_JSON_GEARAPP_LABEL = "application_name";
    String NOTIFICATION_JSON_GEARAPP_IDENTIFIER = "package_name";

    /**
     * Launch values share one numbering from 1000 to 1010, plus 1999 for unknown. The LAUNCHED_
     * values 1007 to 1009 sit between DRAWER at 1006 and 1010, so a new entry needs a free number
     * such as 1011.
     */
    int LAUNCH_MODE_CONNECTION_COMPLETE = 1000;
    int LAUNCH_MODE_IDLE = 1001;
    int LAUNCH_MODE_BT_SETTING = 1002;
    int LAUNCH_MODE_DEVICE_LIST = 1003;
    int LAUNCH_MODE_QUICK_PANNEL = 1004;
    int LAUNCH_MODE_NFC = 1005;
    int LAUNCH_MODE_DRAWER = 1006;
    int LAUNCH_MODE_UNKNOWN = 1999;
    int LAUNCHED_AFTER_UPDATE = 1007;
    int LAUNCHED_AFTER_REINSTALL_PLUGIN = 1008;
    int LAUNCHED_AUTO_SWITCH_CONNECTION = 1009;
    int LAUNCH_MODE_FIRST_CONNECTION_AFTER_INSTALL = 1010;


    String GALAXY_WATCH_BT_NAME = "Galaxy Watch";
    String GEARS_GALILEO_BT_NAME = "Galileo";

    String GEARC_BT_NAME = "Gear C";
    String GEARS2_BT_NAME = "Gear S2";
    String GEARO_BT_NAME = "Gear O";
    String GEARS4_BT_NAME = "Gear S4";
    String GEARS3_BT_NAME = "Gear S3";
    String GEARSPORT_BT_NAME = "Gear Sport";
    String GEARA_BT_NAME = "Gear A";
    String GEARPOP_BT_NAME = "Gear POP";
    String GALAXY_FIT = "Galaxy Fit";
    /**
     * The Unicode escape becomes one character appended to the GALAXY_FIT text, so
     * GALAXY_FIT_E.startsWith(GALAXY_FIT) is true; only an exact equals tells the two apart.
     */
    String GALAXY_FIT_E = "Galaxy Fit\u24d4";
    String GEAR_1 = "Gear1";



    String GEAR_DEVICE_MANAGER_TYPE = "Gear";
    String SIMPLE_FRAGMENT_ACTIVITY = "SimpleFragmentActivity";
    String QUICK_SETTINGS = "QuickSettings";
    String ADVANCE_FEATURES = "advanceFeatures";
    String ADVANCE_FEATURES_FILE_DOWNLOADED = "isFileDownloaded";
    String WATCHFACES_ZIP_PREFIX = "watchfaces_";
    /**
     * Where these strings serve as stored preference names or keys, saved data is found under
     * their exact text, spelling included, so changing a value leaves data stored under the old
     * text unreachable.
     */
    String WIDGETS_VESRION_PREF_NAME = "widgetsVesrion";
    String QUICK_SETTINGS_VESRION_PREF_NAME = "quickSettingsVesrion";
    String WIDGET = "Widget";

    String ACTION_GEARNOTIFICATION_LOCALE_UPDATE_FINISHED = "android.intent.watchmanager.gearnotification_locale_update_finished";
    String ACTION_LOCALE_SUPPORTED_CHANGED = "com.samsung.android.modenplugin.LOCALE_SUPPORTED_CHANGED";
    String ACTION_TIME_SYNC_WITH_MODEN = "com.samsung.android.modenplugin.ACTION_TIME_SYNC_WITH_MODEN";
    String ACTION_TRACKER_SETTING_RES = "com.samsung.android.hostmanager.action.ACTION_TRACKER_SETTING_RES";
    String ACTION_GEAR_AS_THING_SETTING_RES = "com.samsung.android.hostmanager.action.ACTION_GEAR_AS_THING_SETTING_RES";
    String ACTION_SCHEDULE_SUOTA_UPDATE = "com.samsung.android.modenplugin.SCHEDULE_SUOTA_UPDATE";
    String ACTION_SCHEDULE_SUOTA_AUTO_INSTALL = "com.samsung.android.modenplugin.SCHEDULE_SUOTA_AUTO_INSTALL";
    String ACTION_BROADCAST_HM_BACKUP_COMPLETE = "com.samsung.android.watchmanager.ACTION_BROADCAST_HM_BACKUP_COMPLETE";
    final static int CONN_NOTI_ID = 721;
    /**
     * RESULT_INVALID is 100, so a test such as result < 0 catches RESULT_FAIL but lets
     * RESULT_INVALID through as if it were a success.
     */
    final static int RESULT_SUCCESS = 0;
    final static int RESULT_FAIL = -1;
    final static String ACTION_DST_ALARM_ACTION = "com.samsung.android.modenplugin.DST_ALARM_TRIGGERRED";
    final static String ACTION_DST_SEND_TIME_TO_BAND = "com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND";
    final static String ACTION_BACKGROUND_DATA_SETTINGS = "com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS";
    final static String ACTION_REQUEST_GEAR_CONNECTION_STATE = "com.samsung.android.hostmanager.action.REQUEST_GEAR_CONNECTION_STATE";
    final static String ACTION_RESPONSE_GEAR_CONNECTION_INFO = "com.samsung.android.hostmanager.action.RESPONSE_GEAR_CONNECTION_INFO";
    final static String ACTION_RESPONSE_GEAR_DISCONNECTION_INFO = "com.samsung.android.hostmanager.action.RESPONSE_GEAR_DISCONNECTION_INFO";

    final static String ACTION_START_FOTA_UPDATE = "com.samsung.android.hostmanager.FOTA_UPDATE_IN_PROGRESS";
    int RESULT_INVALID = 100;
    String ACTION_NOTI_CAPA_EXCHANGE_DONE = "notificationmanager.action.NOTI_CAPA_EXCHANGE_DONE";
    int LABS_MENU_CAMERA_CONTROLLER = 0;
    int LAST_LAUNCHED_DEVICE = 1;
    int CONNECT_TYPE_NONE = -1;
    int CONNECT_TYPE_BT = 1;
    int CONNECT_TYPE_SCS = 2;

    String CONNECT_TYPE = "wearable_connect_type";
    String CONNECT_TYPE_BT_STRING = "BT";
    String CONNECT_TYPE_SCS_STRING = "SCS";
    String CONNECT_TYPE_BLE_STRING = "BLE";


    String INITIAL_LAUNCH = "initial_launch";
    String NEED_TO_SHOW_AUTOCONNECTION_POPUP = "needToShowAutoConnectionPopup";
    String IS_SCREENTIMEOUT_SUPPORT = "is_screentimeout_support";
    String IS_BRIGHTNESS_SUPPORT = "is_brightness_support";
    String IS_DIM_SCREEN_SUPPORT = "is_dim_screen_support";

    String IS_FROM_SETTING = "from_setting";
    String IS_SEND_SCS_SETTING = "is_send_scs_setting";

    String NOTIFICATION_SETTINGS_CHANNEL_PREF_NAME = "notification_settings_channel";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_MASTER = "key_master";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_GENERAL_NOTIFICATIONS = "key_general_notifications";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_BACKUP_AND_RESTORE = "key_backup_and_restore";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_CONTENT_TRANSFERRED = "key_content_transferred";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_SOFTWARE_UPDATES = "key_software_updates";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_NOTIFICATION_DELAYS = "key_notification_delays";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_DEVICE_CONNECTED = "key_device_connected";
    String SCS_TOKEN_UPDATE_HTTPPOST_URL = "https://auth.samsungosp.com/auth/oauth2/token";
    long INVALID_TIMEZONE = 54000;
    int MANAGER_CHANNEL_ID = 103;
    String SCS_TOKEN_REQUEST_HTTPGET_URL = "https://account.samsung.com/mobile/account/check.do";
    String SCS_PREF_NAME_HM = "scs_pref_HM";
    String SCS_PREF_KEY_SETTING_VALUE = "scs_setting_value";
    String SCS_PREF_BATTERY_OPTIMIZING = "scs_pref_DOZE";

    String GEAR_FIT_WINGTIP = "Wingtip";
    /**
     * A constant true, so the compiler resolves any if on it; a change takes effect in a using
     * class only after that class is recompiled.
     */
    boolean WINGTIP_EXCLUSIVE_CONNECTION = true;

    String SA_ACCOUNT_STATUS_INFO = "sa_account_status_info";
    String SA_IS_SEND_LOGOUT_MSG = "sa_is_send_logout_msg";
    String PUSH_SERVICE_PREF_FILENAME = "pushservice_pref_data";
    String PREF_HM_COMMON_TEMP = "hm_common_temp_pref";
    String TURN_ON_DAILY = "turnOnDaily";
    String IS_REQUIRED = "isRequired";
    String CARD_REFRESH = "com.samsung.android.modenplugin.CARD_REFRESH";
    String CARD_REFRESH_IS_REQUIRED = "com.samsung.android.modenplugin.CARD_REFRESH_IS_REQUIRED";
    String CARD_REFRESH_AFTER_FOTA_ACTION= "com.samsung.android.modenplugin.CARD_REFRESH_AFTER_FOTA";
    String CARD_REFRESH_AFTER_FOTA_PREF = "cardRefreshAfterFota";
    /**
     * Same text as IS_REQUIRED, so in a single preference store both names address the same entry.
     */
    String CARD_REFRESH_AFTER_FOTA_IS_REQUIRED = "isRequired";
    String FULL_SETTINGS_FEATURES = "full_settings_features";

    String ACTION_SAP_CONNECTED = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
    /**
     * Six of these seven keys share one dotted prefix; the DESCRIPTION_OLD key does not, so a
     * lookup by that prefix would miss it.
     */
    String FOTA_LAST_SUCCESS_UPDATE_SIZE = "preference_fota_process.fota_last_success_update_size";
    String FOTA_LAST_SUCCESS_UPDATE_DATE = "preference_fota_process.fota_last_success_update_date";
    String FOTA_LAST_SUCCESS_UPDATE_DESCRIPTION_OLD = "preference_device_sw_version_description_old";
    String FOTA_LAST_SUCCESS_UPDATE_VERSION = "preference_fota_process.fota_last_success_update_version";
    String FOTA_IS_UPDATE_FAIL_DIALOG_BUTTON_PRESSED = "preference_fota_process.fota_is_update_failed_dialog_button_pressed";
    String FOTA_SCHEDULE_CURRENT_TIME = "preference_fota_process.fota_schedule_current_time";
    String FOTA_SCHEDULE_SET = "preference_fota_process.fota_schedule_set";

    String USER_DATA_SETTING_VALE = "user_data_setting_value";
    String EXTRA_IS_ENABLED = "isEnabled";

    int SA_TOKEN_TEST_CMD_SET_INVALID_TOKEN = 0;
    int SA_TOKEN_TEST_CMD_TEST_MODE_OFF = 2;
    int SA_TOKEN_TEST_CMD_CLEAR_SCS_TOKEN_PREF = 3;
    int SA_TOKEN_TEST_CMD_KILL_PROCESS = 4;
    int SA_TOKEN_TEST_CMD_REQUEST_SA_LINK_REQ = 6;

    /**
     * Built once during interface initialization by copying the resource's string array into a new
     * ArrayList. The reference is final but the list is mutable and shared, so an add or remove
     * made anywhere is seen by every reader. HMIApplication.getContext() must already return a
     * context with resources. If this line throws, initialization fails with
     * ExceptionInInitializerError, and later reads of either computed field throw
     * NoClassDefFoundError.
     */
    ArrayList<String> pressAndHoldAppNameList = new ArrayList<>(Arrays.asList(HMIApplication.getContext().getResources().getStringArray(R.array.pressAndHoldAppNameList)));
    int REQUEST_ID_BATTERY_OPTIMIZING_POPUP = 5001;

    interface TypeConstants {
        String STRING = "string";
        String INTEGER = "int";
        String BOOLEAN = "boolean";
        String LONG = "long";
    }

    /**
     * Abstract, so it cannot be instantiated, and its nested classes hold only constants, e.g.
     * GlobalConstants.AlertSettings.Action.ACTION_NOTIFICATION_ALERT_SETTINGS. A class nested in
     * an interface is implicitly public and static.
     */
    abstract class AlertSettings {

        public abstract static class Action {
            public static final String ACTION_NOTIFICATION_ALERT_SETTINGS = "android.intent.action.ACTION_NOTIFICATION_ALERT_SETTINGS";
        }

        public abstract static class Extra {
            public static final String ALERT_SETTINGS = "alertSettings";
        }
    }
}
