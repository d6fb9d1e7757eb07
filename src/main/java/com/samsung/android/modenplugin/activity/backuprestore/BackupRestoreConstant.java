/*
 * Holds constants shared by the backup and restore screens: the integer codes that
 * DataConnectionDialog.displayDialog switches on to pick a dialog, the private preferences file
 * name and the keys of the network choices stored in it, backup progress codes, and a timeout.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

public class BackupRestoreConstant {

    /**
     * Dialog type codes; each value must stay distinct because displayDialog switches on them, and
     * a code that matches no case builds no dialog.
     */
    static class DIALOG {
        public static final int MOBILE_DATA = 1;
        public static final int AIRPLANE = 2;
        public static final int ROAMING = 3;
        public static final int ROAMINGDATA_OFF = 5;
        public static final int MOBILEDATA_OFF = 4;
        public static final int NO_SIGNAL = 6;
        public static final int MOBILE_DATA_FOR_RESTORE_THROUGH_GEAR = 7;
        public static final int MOBILE_DATA_FOR_BACKUP_THROUGH_GEAR = 8;
    }

    /**
     * Network checking strings when Back up & Restore activity is displaying
     */
    static final String DO_NOT_ASK_MOBILE_NETWORKS = "doNotAskMobileNetworksDialog";
    /**
     * Keys inside the BACKUP_SCLOUD_SETTINGS preferences file; every read of them in
     * DataConnectionDialog defaults to false when the key was never written.
     */
    static final String CAN_USE_MOBILE_NETWORKS = "canUseMobileNetworks";
    static final String DO_NOT_ASK_ROAMING_NETWORKS = "doNotAskRoamingDialog";
    static final String CAN_USE_ROAMING_NETWORKS = "canUseRoamingNetworks";

    /**
     * Backup
     */
    static final String BACKUP_SCLOUD_SETTINGS = "backupSCloudSettings";

    public static final int BACKUP_DATA_RECEIVED = 101;
    public static final int BACKUP_STARTED = 102;
    public static final int BACKUP_CANCEL_STARTED = 103;
    public static final int BACKUP_COMPLETED = 104;

    /**
     * The value is in milliseconds: 2 * 60 * 1000 = 120000.
     */
    public static final int BNR_TIMEOUT_RESPONSE_FROM_GEAR = 2 * 60 * 1000; // 2mins

}
