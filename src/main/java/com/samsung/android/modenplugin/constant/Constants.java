/*
 * Gathers shared constants and no behavior: preference file names and keys, broadcast action
 * strings, integer version thresholds for the S Health package, status and backup-location codes,
 * and intent extra keys. Every field is static final and either primitive or String, so the
 * compiler inlines them into callers, and changing a value means rebuilding every class that uses
 * it. Preference and extra keys are written and read back by their exact text, so changing a value
 * orphans data already stored under the old one.
 */
package com.samsung.android.modenplugin.constant;

public class Constants {

    public static final String CAPABILITY_PREF = "capability_exchange_pref";

    // connection related.
    public static final String HFP_STATE_CHANGED_ICS = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";

    // S Health version related
    public static final int SHEALTH_VERSION_MODEN_LITE = 6030000;
    /**
     * The S Health thresholds rise in order from 6030000 to 6110017, so any feature tier chosen by
     * comparing one version against them relies on that order holding if a value is edited.
     */
    public static final int SHEALTH_VERSION_MODEN = 6040000;

    public static final int SHEALTH_VERSION_HEART_RATE_NOT_SUPPORTED = 6060000;
    public static final int SHEALTH_VERSION_HEART_RATE_SUPPORTED = 6070000; // Support heartrate UI
    public static final int SHEALTH_VERSION_NEAT = 6110017;
    public static final String SHEALTH_PACKAGE_NAME = "com.sec.android.app.shealth";
    /**
     * At -1 this sits below every threshold above, so a greater-or-equal test against any of them
     * is false for it.
     */
    public static final int SHEALTH_VERSION_NAME_EMPTY = -1;

    // intent action
    public static final String ACTION_LOCAL_LOGIN_SUCCESS = "com.samsung.android.hostmanager.SCS_LOGIN_SUCCESS";

    /**
     * These action strings must match the broadcasting side character for character, because
     * intent filters compare actions by exact string equality.
     */
    public static final String ACTION_SYSTEM_BACKUP_COMPLETE =
            "com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE";

    public static final String ACTION_APP_BACKUP_COMPLETE =
            "com.samsung.android.app.watchmanager_BACKUP_COMPLETE";

    public static final String ACTION_SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE =
            "com.samsung.android.hostmanager.SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE";

    public static final String ACTION_SYSTEM_SCLOUD_GM_BACKUP_COMPLETE =
            "com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE";

    public static final String ACTION_SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE =
            "com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE";

    public static final String ACTION_SYSTEM_RESTORE_FAILED =
            "com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED";

    // Pref related
    public static final String SMART_MANAGER_CARD_PREF = "smart_manager_card_pref";
    /**
     * Each preference key is a separate entry, so values stored under one never overwrite another.
     */
    public static final String WIDGETS_APP_PREF = "widgets_app_pref";
    public static final String SOS_S1_SERVICE_AVAILABLE = "sos_s1_service_available";
    public static final String SOS_ADT_SERVICE_AVAILABLE = "sos_adt_service_available";
    public static final String UPS_MODE_STATUS_PREF = "ups_mode_status_pref";

    // Capabilities
    public static final String PSM_OFF_CPAPABILITY = "pms_off_capability";
    public static final String WIDGETS_REORDER_CPAPABILITY = "widgets_reorder";

    /**
     * The status codes 1 to 4 are distinct, so one int can carry any one of them, and 0 is not one
     * of them.
     */
    public static final int BAND_OUT_OF_RANGE = 1;
    public static final int BT_IS_OFF = 2;
    public static final int BLE_CONNECTION_IS_UNSTABLE = 3;
    public static final int ERROR_IN_UPDATE = 4;

    // ActivityLauncher related
    public static final String EXTRA_LAUNCH_CLASS = "class";
    /**
     * These are the extra keys for launching activities, and a receiver that reads under a
     * different key gets null or the supplied default instead of the value.
     */
    public static final String EXTRA_LAUNCH_DATA_TARGET_PAGE = "target_page";
    public static final String EXTRA_LAUNCH_DATA_OOBE_MODE = "is_oobe";
    public static final String EXTRA_LAUNCH_DATA_LAUNCH_MODE = "launch_mode";
    public static final String EXTRA_LAUNCH_DATA_DEVICEID = "deviceid";
    public static final String EXTRA_LAUNCH_DATA_DEVICE_NAME = "device_name";
    public static final String EXTRA_LAUNCH_DATA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_LAUNCH_DATA_PAIRED_BY_TUHM = "pairedByTUHM";

    // System backup & restore related
    public static final int SYSTEM_BACKUP_LOCAL = 2;
    /**
     * The last backup and restore times are stored under separate keys, so recording one leaves
     * the other unchanged.
     */
    public static final String SHARED_PREF_BACKUP_TIME = "last_backup_time";
    public static final String SHARED_PREF_RESTORE_TIME = "last_restore_time";
    public static final String EXTRAS_SYSTEM_BACKUP_LOCATION = "EXTRAS_SYSTEM_BACKUP_LOCATION";
    /**
     * The location codes 2, 4, 5 and 6 are all distinct from each other, so each one identifies a
     * single backup or restore kind.
     */
    public static final int SYSTEM_BACKUP_SCLOUD_GM = 4;
    public static final int SYSTEM_RESTORE_SCLOUD_GM = 5;
    public static final int SYSTEM_RESTORE_AFTER_RESET_SCLOUD_GM = 6;

    public static final String IS_STRESS_WIDGET = "is_stress_widget";

    // Settings related
    public static final String SETTING_AUTO_CLOUD_BACKUP = "auto_cloud_backup";
    public static final String SETTING_UNKNOWN_PREF = "unknown_sources";

    public static final String SMC_CREATED = "smc_created";
    public static final String WATCHFACES_DOWNLOAD_SUCCESS = "JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE";

    // Send Help SOS WEAR settings
    public static final String SEND_HELP_PREF = "send_help_pref";
    /**
     * Each Send Help option has its own key, so the on/off state, auto start, delay timer, silent
     * call and location settings are stored and read independently.
     */
    public static final String SEND_HELP_AUTO_START_PREF = "send_help_auto_start_pref";
    public static final String SEND_HELP_DELAY_TIMER_PREF = "send_help_delay_timer_pref";
    public static final String SEND_HELP_SILENT_CALL_PREF = "send_help_silent_call_pref";
    public static final String SEND_HELP_LOCATION_PREF = "send_help_location_pref";


    public static final String SHOW_SOS_SOLUTION_TIPS_PREF = "show_sos_solution_tips_pref";

    /**
     * Each popup has its own flag key, so marking one popup as shown leaves the stored state of
     * the others untouched.
     */
    public static final String PREF_SHOW_S1_POPUP_SELECT_S1 = "pref_show_s1_popup_select_s1";
    public static final String PREF_SHOW_ADT_POPUP_SELECT_ADT = "pref_show_adt_popup_select_adt";
    public static final String PREF_SHOW_SER_POPUP_SELECT_SER = "pref_show_adt_popup_select_ser";
    public static final String PREF_SHOW_SOS_POPUP_SIGN_UP = "pref_show_sos_popup_sign_up";
    public static final String PREF_SHOW_S1_POPUP_SIGN_UP = "pref_show_s1_popup_sign_up";

    public static final String PREF_EMERGENCY_SOLUTION_AVAILABLE = "send_help_sos_available_pref";
    public static final String PREF_EMERGENCY_SOLUTION_INSTALL = "send_help_sos_install_pref";

    public static final String PREFERENCE_HELP = "preference_help_offline";
    public static final String USE_WHILE_SLEEPING_PREF = "useWhileSleepingPref";
    public static final String USE_WHILE_SLEEPING_ON_OFF_VALUE = "useWhileSleepingValue";

    // Emergency solution prefs
    public static final String PREF_EMERGENCY_USER_SELECT = "pref_emergency_user_select";
    public static final String PREF_EMERGENCY_APP_ID = "pref_emergency_app_id";
    public static final String PREF_EMERGENCY_INSTALL_APP = "pref_emergency_install_app";

    //SOS Preference Values
    public static final String PREF_RESULT_NONE = "none";
    /**
     * The three SOS result values are none, requested and done, and stored results only match when
     * the text is exactly these lowercase strings.
     */
    public static final String PREF_RESULT_REQUESTED = "requested";
    public static final String PREF_RESULT_DONE = "done";
}
