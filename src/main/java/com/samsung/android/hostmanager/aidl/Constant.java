/*
 * Gathers shared constants for the host-manager interface package. These are broadcast action
 * strings, extra and preference keys for backup, restore and reset, and service interface names.
 * There are also integer codes for connection results and states, backup kinds, update progress,
 * transport links and errors. The class has only static final fields and no methods, so it carries
 * no state; the numbers themselves form the agreement between the code that sends a value and the
 * code that reads it. Several groups reuse the same small integers, so a value means something
 * only together with the group it came from.
 */
package com.samsung.android.hostmanager.aidl;

public class Constant {
    /**
     * -1 stands for no service type being selected.
     */
    public static final int SERVICE_TYPE_NONE = -1;
    /**
     * Link codes are unpaired 0, disconnected 1 and connected 2. WIFI_DISCONNECTED below shares
     * the value 2 with BT_CONNECTED, so a stored 2 can only be read once the link kind is known.
     */
    public static final int BT_UNPAIRED = 0;
    public static final int BT_DISCONNECTED = 1;
    public static final int BT_CONNECTED = 2;
    public static final int WIFI_DISCONNECTED = 2;
    /**
     * Intent matching compares action strings in full, so senders and receivers must use exactly
     * this text.
     */
    public static final String ACTION_SYSTEM_BACKUP_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE";
    public static final String ACTION_SYSTEM_RESTORE_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESTORE_COMPLETE";
    public static final String ACTION_SYSTEM_RESET_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE";
    public static final String ACTION_SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE";
    public static final String ACTION_SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE";
    public static final String ACTION_WATCHMANAGER_BACKUP = "android.intent.watchmanager.action.BACKUP";
    public static final String ACTION_APP_BACKUP_COMPLETE = "com.samsung.android.app.watchmanager_BACKUP_COMPLETE";
    public static final String ACTION_SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR = "com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR";
    public static final String ACTION_SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR = "com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR";
    public static final String ACTION_SYSTEM_SCLOUD_GM_BACKUP_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE";
    public static final String ACTION_OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTIFICATION = "com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI";
    /**
     * Key for an extra that travels with the notification page action above.
     */
    public static final String BACKUP_RESTORE_PAGE_THROUGH_NOTIFICATION_EXTRA = "isBackupOrRestore";
    public static final String EXTRAS_SYSTEM_BACKUP_LOCATION = "EXTRAS_SYSTEM_BACKUP_LOCATION";
    public static final String LAST_BACKUP_TIME = "LAST_BACKUP_TIME";
    public static final String LAST_RESTORE_TIME = "LAST_RESTORE_TIME";
    public static final String SETTING_AUTO_CLOUD_BACKUP = "auto_cloud_backup";

    /**
     * Fully qualified interface names kept as plain strings.
     */
    public static final String INTERFACE_ICHOSTMANAGER = "com.samsung.android.hostmanager.service.ICHostManager";
    public static final String INTERFACE_NSHOSTMANAGER = "com.samsung.android.hostmanager.service.NSHostManager";
    public static final String INTERFACE_IUHOSTMANAGER = "com.samsung.android.hostmanager.service.IUHostManager";
    public static final String INTERFACE_APPGEARMEDIATOR = "com.samsung.android.hostmanager.service.AppGearMediator";
    /**
     * Boolean aliases, so result flags read as SUCCESS or FAIL where they are used.
     */
    public static final boolean SUCCESS = true;
    public static final boolean FAIL = false;
    /**
     * -1 marks the absence of a stored state.
     */
    public static final int NO_SAVED_STATE = -1;

    /**
     * Consecutive case codes from 1001 to 1004: backup and restore through the watch, then restore
     * progress and restore items sent from a plugin.
     */
    public static final int CASE_BACKUP_THROUGH_GEAR = 1001;
    public static final int CASE_RESTORE_THROUGH_GEAR = 1002;
    public static final int CASE_SENDING_RESTORE_PROGRESS_FROM_PLUGIN = 1003;
    public static final int CASE_SENDING_RESTORE_ITEMS_FROM_PLUGIN = 1004;

    /**
     * Results that are zero or above mean success (0 is a new connection, 1 is already connected),
     * and negative results mean failure. -1 is a generic failure and -2 to -6 name the component
     * that failed, so a test such as result >= 0 separates the two.
     */
    public static final int CONNECT_RESULT_SUCCESS = 0;
    public static final int CONNECT_RESULT_ALREADY_CONNECT = 1;

    public static final int CONNECT_RESULT_FAIL = -1;
    public static final int CONNECT_RESULT_FAIL_BY_DEVICEID = -2;
    public static final int CONNECT_RESULT_FAIL_BY_HOSTMANAGER = -3;
    public static final int CONNECT_RESULT_FAIL_BY_CM = -4;
    public static final int CONNECT_RESULT_FAIL_BY_SAP = -5;
    public static final int CONNECT_RESULT_FAIL_BY_SETUPMANAGER = -6;

    public static final int CONNECT_STATE_CHANGED_MESSAGE = 100;

    /**
     * These state values run from 0 to 4 and number states differently from the BT_ codes:
     * connected is 1 here but 2 in BT_CONNECTED, so values from the two sets must not be compared.
     */
    public static final int STATE_CONNECTING = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTING = 2;
    public static final int STATE_DISCONNECTED = 3;
    public static final int STATE_NONE = 4;

    public static final String BNR_USER_AGREEMENT_CHINA_MODEL = "bnr_user_agreement_china";

    /**
     * Backup kinds 1 to 4 and restore kinds 5 to 7 share one number range without overlap, and
     * RESTORE_AFTER_RESET stands apart at 99.
     */
    public static final int SYSTEM_BACKUP_CLOUD = 1;
    public static final int SYSTEM_BACKUP_LOCAL = 2;
    public static final int SYSTEM_BACKUP_SCLOUD = 3;
    public static final int SYSTEM_BACKUP_SCLOUD_GM = 4;
    public static final int RESTORE_AFTER_RESET = 99;
    public static final int SYSTEM_RESTORE_SCLOUD_GM = 5;
    public static final int SYSTEM_RESTORE_AFTER_RESET_SCLOUD_GM = 6;
    public static final int SYSTEM_RESTORE_LOCAL_GM = 7;
    public static final String INCOMING_CALL_PREF = "INCOMING_CALL_PREF";
    // Link Information
    public static final int TRANSPORT_WIFI = 1;
    /**
     * WIFI 1, BT 2, BLE 4 and USB 8 each take one bit, so a set of links fits in one int mask; for
     * example BT | BLE is 6, and a bitwise AND tests for membership.
     */
    public static final int TRANSPORT_BT = 1 << 1;
    public static final int TRANSPORT_BLE = 1 << 2;
    public static final int TRANSPORT_USB = 1 << 3;

    public static final int SCS_SERVICE_TYPE_ALL = 0;
    /**
     * These service types are not all single bits, so OR-ing them is ambiguous: GATT | HFP is 1 |
     * 4, which equals 5, the SPP code.
     */
    public static final int BLUETOOTH_SERVICE_TYPE_GATT = 1;
    public static final int BLUETOOTH_SERVICE_TYPE_PAN = 2;
    public static final int BLUETOOTH_SERVICE_TYPE_HFP = 4;
    public static final int BLUETOOTH_SERVICE_TYPE_SPP = 5;
    public static final int BLUETOOTH_SERVICE_TYPE_ALL = 6;
    /**
     * Message type names for link-state changes and errors; ERROR_CODE below is the matching key
     * name for an error value.
     */
    public static final String CONNECTION_MANAGER_MESSAGE_TYPE_LINK_STATE_CHANGED = "connection_manager_message_type_link_state_changed";
    public static final String CONNECTION_MANAGER_MESSAGE_TYPE_ONERROR = "connection_manager_message_type_onerror";

    public static final String ERROR_CODE = "error_code";

    /**
     * Wi-Fi P2P connection failure reasons, numbered 6 to 9.
     */
    public static final int ERROR_WIFIP2P_CONNECT_ERROR = 6;
    public static final int ERROR_WIFIP2P_CONNECT_TIMEOUT = 7;
    public static final int ERROR_WIFIP2P_CONNECT_BUSY = 8;
    public static final int ERROR_WIFIP2P_CONNECT_NOT_SUPPORTED = 9;

    /**
     * Update status codes run from 1 to 16 and cover the update check, download, essential
     * download, progress, network absence and install outcome. STATUS and PROGRESS below are the
     * key names for carrying a status code and a progress value.
     */
    public static final int STATUS_UPDATE_CHECK_START = 1;
    public static final int STATUS_UPDATE_CHECK_FAILED = 2;
    public static final int STATUS_UPDATE_NOT_AVAILABLE = 3;
    public static final int STATUS_UPDATE_DOWNLOAD_START = 4;
    public static final int STATUS_UPDATE_DOWNLOAD_FAILED = 5;
    public static final int STATUS_UPDATE_DOWNLOAD_SUCCESS = 6;
    public static final int STATUS_ESSENTIAL_DOWNLOAD_START = 7;
    public static final int STATUS_ESSENTIAL_DOWNLOAD_FAILED = 8;
    public static final int STATUS_ESSENTIAL_DOWNLOAD_SUCCESS = 9;
    public static final int STATUS_DOWNLOAD_PROGRESS = 10;
    public static final int STATUS_NO_NETWORK = 11;
    public static final int STATUS_UPDATE_DOWNLOAD_URL_NOT_AVAILABLE = 12;
    public static final int STATUS_ESSENIAL_DOWNLOAD_URL_NOT_AVAILABLE = 13;
    public static final int STATUS_DOWNLOAD_NOT_REQUIRED = 14;
    public static final int STATUS_INSTALL_SUCCEED = 15;
    public static final int STATUS_INSTALL_FAILED = 16;

    public static final String STATUS = "status";
    public static final String PROGRESS = "progress";

    /**
     * TRANSPORT_SCS and TRANSPORT_MOBILE both use bit 16 (1 << 4), the next bit above
     * TRANSPORT_USB, so a mask with 16 set matches both names.
     */
    public static final int TRANSPORT_SCS = 1 << 4;
    public static final int TRANSPORT_MOBILE = 1 << 4;
    public static final int NETWORK_ERROR = 33000;
    public static final int SCLOUD_USER_DATA_RESTRICTED_ERROR = 101902;

    /**
     * Origin codes 2, 4, 5 and 6; the numbers are not contiguous, so a range check cannot stand in
     * for comparing each value.
     */
    public static final int ADDED_FROM_PACKAGE_MANAGER = 2;
    public static final int ADDED_FROM_RECOVERY_LOGIC = 4;
    public static final int ADDED_FROM_WATCH_PERMISSION_RECOVERY_LOGIC = 5;
    public static final int ADDED_FROM_FIRST_INIT = 6;

    /**
     * Change-source codes 0, 1 and 7, separate from the NS_MARKED_FROM values 1 to 4 that follow.
     */
    public static final int MARK_CHANGED_FROM_WATCH = 0;
    public static final int MARK_CHANGED_FROM_UI = 1;
    public static final int MARK_CHANGED_FROM_GRAY_OUT = 7;

    public static final int NS_MARKED_FROM_WHEARE_UI = 1;
    public static final int NS_MARKED_FROM_WHEARE_ADD = 2;
    public static final int NS_MARKED_FROM_WHEARE_CHANGED = 3;
    public static final int NS_MARKED_FROM_WHEARE_RECOVERY = 4;

    /**
     * -1 means an unknown error and 0 means no error.
     */
    public static final int UNKNOWN_ERROR = -1;
    public static final int NO_ERROR = 0;

    public static final int DORMANT_MODE_ERROR = 19012;
    public static final String BACKUP_TYPE = "BACKUP_LOCAL_OR_CLOUD";


    /**
     * Key names for notification priority and size settings, kept apart for BT and BLE links.
     */
    public static final String DEVICE_BT_NOTIFICATION_ATTRIBUTE_PRIORITY = "DeviceBTNotificationAttributePriority";
    public static final String DEVICE_BT_NOTIFICATION_SIZE = "DeviceBTNotificationSize";
    public static final String DEVICE_BLE_NOTIFICATION_ATTRIBUTE_PRIORITY = "DeviceBLENotificationAttributePriority";
    public static final String DEVICE_BLE_NOTIFICATION_SIZE = "DeviceBLENotificationSize";

    public static final String GDPR_ERROR_STATUS = "gdpr_error_status";
    public static final int GEAR_DISCONNECTED = 1;
}
