/*
 * Holds the shared keys for the firmware-update flow: broadcast action names, extra and event
 * keys, preference group names and keys, and dialog request and result codes. Most preference keys
 * are built at compile time by joining a group name, a dot and a key name, so each key string
 * carries its group. No state is kept; the values matter only as exact strings and numbers.
 */
package com.samsung.android.hostmanager.suota.utils;

/**
 * Every field is a static final constant, and nothing here can change at run time.
 */
public class Constants {

    // FOTA actions
    public static final String ACTION_FOTA_UPDATE_INIT = "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_INIT";
    /**
     * Each action string is "com.samsung.android.modenplugin.suota.action." followed by the
     * upper-case action name. Senders and receivers must match that full string exactly.
     */
    public static final String ACTION_FOTA_UPDATE_CHECKING = "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_CHECKING";
    public static final String ACTION_FOTA_UPDATE_AVAILABLE = "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_AVAILABLE";
    public static final String ACTION_FOTA_UPDATE_DOWNLOADING = "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_DOWNLOADING";
    public static final String ACTION_FOTA_UPDATE_DOWNLOADED = "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_DOWNLOADED";
    public static final String ACTION_FOTA_UPDATE_COPYING = "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_COPYING";
    public static final String ACTION_FOTA_UPDATE_COPIED = "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_COPIED";
    public static final String ACTION_FOTA_UPDATE_DONE = "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_DONE";
    /**
     * The PROGRESS actions are distinct strings from the UPDATE status actions, so a filter on
     * status actions alone does not match progress broadcasts.
     */
    public static final String ACTION_FOTA_PROGRESS_DOWNLOADING = "com.samsung.android.modenplugin.suota.action.FOTA_PROGRESS_DOWNLOADING";
    public static final String ACTION_FOTA_PROGRESS_COPYING = "com.samsung.android.modenplugin.suota.action.FOTA_PROGRESS_COPYING";
    public static final String ACTION_FOTA_PROGRESS_COPY_RESULT = "com.samsung.android.modenplugin.suota.action.FOTA_PROGRESS_COPY_RESULT";
    public static final String ACTION_FOTA_FAILED_TO_COPY = "com.samsung.android.modenplugin.suota.action.FOTA_FAILED_TO_COPY";
    public static final String ACTION_FOTA_READY_TO_INSTALL = "com.samsung.android.modenplugin.suota.action.FOTA_READY_TO_INSTALL";

    /**
     * Plain keys with no group prefix, unlike the dotted preference keys below.
     */
    public static final String UPDATE_IS_AVAILABLE = "update_is_available";
    public static final String FOTA_PROGRESS = "fota_progress";
    public static final String FOTA_RESULT = "fota_result";

    public static final String FOTA_NOTIFICATION_EVENT = "fota_notification_event";

    //Constants for preference
    public static final String PREFERENCE_DEVICE_INFO = "preference_device_info";
    /**
     * Group names; each dotted key below starts with one of these and a dot.
     */
    public static final String PREFERENCE_FOTA_PROCESS = "preference_fota_process";
    public static final String PREFERENCE_SETTING = "preference_settings";
    public static final String PREFERENCE_HOME_SW_UPDATE_DNSA = "preference_home_sw_update_dnsa";

    public static final String PREFERENCE_DEVICE_SW_VERSION_DESCRIPTION = "preference_device_sw_version_description";
    public static final String PREFERENCE_DEVICE_INFO_LAST_DEVICE_SW_VERSION = "preference_device_info_last_device_sw_version";

    public static final String PREFERENCE_DEVICE_SW_VERSION = "preference_device_sw_version";

    /**
     * Expands to "preference_device_sw_version.current_device_sw_version".
     */
    public static final String CURRENT_DEVICE_SW_VERSION = PREFERENCE_DEVICE_SW_VERSION + ".current_device_sw_version";

    public static final String LATEST_DEVICE_SW_VERSION = PREFERENCE_DEVICE_SW_VERSION + ".latest_device_sw_version";
    /**
     * These three strings drop the "latest_" part, e.g. LATEST_DEVICE_SW_DOWNLOAD_URL is
     * "preference_device_sw_version.device_sw_download_url". Search by string value, not by field
     * name.
     */
    public static final String LATEST_DEVICE_SW_DOWNLOAD_URL = PREFERENCE_DEVICE_SW_VERSION + ".device_sw_download_url";
    public static final String LATEST_DEVICE_SW_DESCRIPTION = PREFERENCE_DEVICE_SW_VERSION + ".device_sw_description";
    public static final String LATEST_DEVICE_SW_SIZE = PREFERENCE_DEVICE_SW_VERSION + ".device_sw_size";

    /**
     * Two distinct keys, so the manual check time is never stored under the same key as the
     * general one.
     */
    public static final String LAST_VERSION_CHECK_TIME = PREFERENCE_DEVICE_SW_VERSION + ".last_version_check_time";
    public static final String LAST_MANUAL_UPDATE_VERSION_CHECK_TIME = PREFERENCE_DEVICE_SW_VERSION + ".last_manual_update_version_check_time";


    public static final String CUR_DEVICE_SW_VERSION_IN_SERVER = PREFERENCE_DEVICE_SW_VERSION + ".cur_device_sw_version_in_server";

    /**
     * Keys from here on use the preference_fota_process group, not preference_device_sw_version.
     */
    public static final String DOWNLOAD_UPDATE_AUTOMATICALLY = PREFERENCE_FOTA_PROCESS + ".download_update_automatically";

    public static final String DOWNLOAD_UPDATE_AUTOMATICALLY_TIME = PREFERENCE_FOTA_PROCESS + ".download_update_automatically_time";

    /**
     * The string keeps a capital C in "is_force_fota_Completed". String keys compare
     * case-sensitively, so use this constant instead of retyping the text.
     */
    public static final String IS_FORCE_FOTA_COMPLETED = PREFERENCE_FOTA_PROCESS + ".is_force_fota_Completed";

    public static final String IS_INTENTIONALLY_CLOSED = PREFERENCE_FOTA_PROCESS + ".is_intentionally_closed";

    public static final String CURRENT_FOTA_STATUS = PREFERENCE_FOTA_PROCESS + ".current_fota_status";

    public static final String CURRENT_FOTA_FAIL_REASON = PREFERENCE_FOTA_PROCESS + ".current_fota_fail_reason";

    public static final String IS_FRAMEWORK_TO_BE_INSTALLED = PREFERENCE_FOTA_PROCESS + ".is_framework_to_be_installed";

    public static final String IS_RSRC_TO_BE_INSTALLED = PREFERENCE_FOTA_PROCESS + ".is_rsrc_to_be_installed";

    public static final String FAILED_TO_COPY_COUNT = PREFERENCE_FOTA_PROCESS + ".failed_to_copy_count";

    /**
     * The SUOTA file keys switch back to the preference_device_sw_version group, even though they
     * sit among the process keys.
     */
    public static final String SUOTA_FILE_NAMES_PREF = PREFERENCE_DEVICE_SW_VERSION + ".suota_file_names_pref";

    public static final String SUOTA_FILE_NAMES = PREFERENCE_DEVICE_SW_VERSION + ".suota_file_names";

    public static final String SUOTA_FILES_SIZE = PREFERENCE_DEVICE_SW_VERSION + ".suota_files_size";

    /**
     * The fw and rsrc size keys extend the SUOTA_FILES_SIZE string with a suffix, so they are
     * separate keys and not entries inside it.
     */
    public static final String SUOTA_FILES_SIZE_FW = PREFERENCE_DEVICE_SW_VERSION + ".suota_files_size_fw";

    public static final String SUOTA_FILES_SIZE_RSRC = PREFERENCE_DEVICE_SW_VERSION + ".suota_files_size_rsrc";

    public static final String IS_FIRST_CHECK_DONE = PREFERENCE_FOTA_PROCESS + ".is_first_check_done";

    public static final String LATER_BUTTON_CLICK_COUNT = PREFERENCE_FOTA_PROCESS + ".later_button_click_count";

    /**
     * Unlike the keys around it, this one has no group prefix and uses camel case.
     */
    public static final String CURRENT_DEVICE_ID = "currentDeviceId";

    // home
    public static final String HOME_SW_UPDATE_DNAS_ONCE = PREFERENCE_HOME_SW_UPDATE_DNSA + ".card_enable";
    /**
     * Belongs to the process group even though it follows the home key, giving
     * "preference_fota_process.is_running".
     */
    public static final String IS_RUNNING = PREFERENCE_FOTA_PROCESS + ".is_running";

    //Constant for FOTA dialog action
    public static final int FOTA_ACTIVITY_REQUEST_CODE = 100;
    /**
     * The request code 100 and the results 101 and 102 are all distinct, so one int is enough to
     * tell them apart.
     */
    public static final int INSTALL_BUTTON_CLICKED = 101;
    public static final int LATER_BUTTON_CLICKED = 102;

    //Constants for NEAT FOTA
    public static final String NEAT_FOTA_BADGE = "neat_fota_badges";
    public static final String NEAT_FOTA_BADGE_KEY = "neat_fota_badges_key";
    /**
     * The action strings above spell this package name out as literals rather than building on
     * this constant, so changing it does not change them.
     */
    public static final String BAND_PACKAGE_NAME = "com.samsung.android.modenplugin";

    //TWS status
    public static final String SETTING_TWS_STATUS = PREFERENCE_SETTING + ".tws_status";
}
