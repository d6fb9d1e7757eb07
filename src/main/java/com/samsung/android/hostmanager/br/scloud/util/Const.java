/*
 * Holds the shared constants of the cloud backup code. They include integer message codes for API,
 * local backup, account and version-two steps, intent action strings, and string keys for
 * parameter maps and data fields. They also include client ids, error codes and a wait interval.
 * AuthParams.params() builds its map from SA_USER_ID, SA_TOKEN, CID, SCLOUD_ID and PHONE_ID.
 */
package com.samsung.android.hostmanager.br.scloud.util;

public class Const {

    /**
     * Each version-one call code has its response code one above it; for example, COMMIT 11 gives
     * 12 and LIST 3 gives 4. All six call codes are odd, so no call code equals any response code
     * in this group.
     */
    public static final int COMMIT_SCLOUD_API_CALL          =   11;
    public static final int COMMIT_SCLOUD_API_RESPONSE      =   COMMIT_SCLOUD_API_CALL + 1;
    public static final int RESTORE_SCLOUD_API_CALL         =   13;
    public static final int RESTORE_SCLOUD_API_RESPONSE     =   RESTORE_SCLOUD_API_CALL + 1;
    public static final int UPLOAD_SCLOUD_API_CALL          =   7;
    public static final int UPLOAD_SCLOUD_API_RESPONSE      =   UPLOAD_SCLOUD_API_CALL + 1;
    public static final int DOWNLOAD_SCLOUD_API_CALL        =   15;
    public static final int DOWNLOAD_SCLOUD_API_RESPONSE    =   DOWNLOAD_SCLOUD_API_CALL + 1;
    public static final int LIST_SCLOUD_API_CALL            =   3;
    public static final int LIST_SCLOUD_API_RESPONSE        =   LIST_SCLOUD_API_CALL + 1;
    public static final int SETITEMS_SCLOUD_API_CALL        =   9;
    public static final int SETITEMS_SCLOUD_API_RESPONSE    =   SETITEMS_SCLOUD_API_CALL + 1;

    /**
     * Sent as the cid value in every map that AuthParams.params() returns.
     */
    public static final String SCLOUD_ID                    =   "YOUR_SCLOUD_CLIENT_ID";
    /**
     * Each success intent action is paired with a failure action, and all of them share the host
     * manager package prefix.
     */
    public static final String INTENT_SA_TOKEN_RECEIVED     =   "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED";
    public static final String INTENT_SA_TOKEN_FAILURE      =   "com.samsung.android.hostmanager.SA_TOKEN_FAILURE";
    public static final String INTENT_BACKUP_FILE_READY     =   "com.samsung.android.hostmanager.BACKUP_FILE_READY";
    public static final String INTENT_BACKUP_FILE_FAILURE   =   "com.samsung.android.hostmanager.BACKUP_FILE_FAILURE";
    public static final String INTENT_RESTORE_FILE_READY    =   "com.samsung.android.hostmanager.RESTORE_FILE_READY";
    public static final String INTENT_RESTORE_FILE_FAILURE  =   "com.samsung.android.hostmanager.RESTORE_FILE_FAILURE";

    /**
     * AuthParams writes the user id into its map under "uid" but reads it from the Bundle under
     * "user_id". Only the token key, "access_token", is the same on both sides.
     */
    public static final String SA_TOKEN                     =   "access_token";
    public static final String SA_USER_ID                   =   "uid";
    public static final String SA_ERROR                     =   "sa_error";


    public static final String SA_CL_ID                     =   "sa_clientid";

    /**
     * Names of the temporary directory and of the backup and restore data files.
     */
    public static final String TEMP_SCLOUD_DIR_NAME         =   "scloudBackup";
    public static final String FILENAME_TO_BACKUP           =   "my_backup.data";
    public static final String FILENAME_TO_RESTORE          =   "my_restore.data";
    /**
     * Keys for the device list and for each device's fields.
     */
    public static final String DEVICES_LIST                 =   "devices";
    public static final String DEVICE_ALIAS                 =   "alias";
    public static final String MODEL                        =   "model";
    public static final String DEVICE_TYPE                  =   "device_type";
    public static final String FILE_LIST                    =   "file_list";
    public static final String TYPE                         =   "type";
    public static final String KEY                          =   "key";
    public static final String TIMESTAMP                    =   "timestamp";
    public static final String REVISION                     =   "revision";
    /**
     * AuthParams stores the hashed Gear serial under this key, even though the constant is named
     * PHONE_ID.
     */
    public static final String PHONE_ID                     =   "device_id";
    public static final String SA_CLIENT_ID                 =   "YOUR_SA_CLIENT_ID";
    public static final String SA_CLIENT_KEY                =   "YOUR_SA_CLIENT_KEY";
    public static final String SA_REFR_TOKEN                =   "refresh_token";
    public static final String CID                          =   "cid";

    public static final int NON_SAMSUNG_SAA_AUTH_RETRY      =   1000;
    public static final int NO_ERROR_RETRY                  =   -1;
    public static final int NO_ERROR                        =   0;
    public static final int ERROR_USER_ACCESS_RESTRICTED    =   101902;
    public static final int HTTP_ERROR_BAD_ACCESS_CODE      =   19008;

    /**
     * The local backup codes 19 to 24 continue after the move codes 17 and 18. Each local
     * request's response is one above it: 19 to 20, and 21 to 22.
     */
    public static final int DO_LOCAL_BACKUP                 =   19;
    public static final int LOCAL_BACKUP_RESPONSE           =   20;
    public static final int DO_LOCAL_RESTORE                =   21;
    public static final int LOCAL_RESTORE_RESPONSE          =   22;
    public static final int ON_TIMEOUT                      =   23;
    public static final int STOP_SCLOUD_BACKUP_MANAGER      =   24;


    public static final int ERROR                           =   1;
    public static final int GET_SAMSUNG_ACCOUNT_AUTH_DATA   =   1;
    public static final int SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED = 2;
    /**
     * The account codes 1 and 2 and the backup-file codes 5 and 6 fill the values that the
     * version-one API codes leave free, which start at 3.
     */
    public static final int MAKE_BACKUP_FILE                =   5;
    public static final int MAKE_BACKUP_FILE_RESPONSE       =   6;
    public static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER = 17;
    public static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE = 18;

    /**
     * Keys for file entries and for upload request fields.
     */
    public static final String PATH                         =   "path";
    public static final String MTIME                        =   "mtime";
    public static final String TDID                         =   "tdid";
    public static final String NAME                         =   "name";
    private static final String UPLOAD_URL                  =   "url";
    private static final String UPLOAD_FILEPATH             =   "filePath";
    public static final String UPLOAD_FILE_SIZE             =   "size";
    public static final String UPLOAD_TOKEN                 =   "upload_token";
    public static final String UPLOAD_CHECKSUM              =   "checksum";
    public static final String UPLOAD_FILEHASH              =   "hash";
    public static final int LOCAL_RESTORE_V2                =   112;


    /**
     * Version-two request codes run from 101 to 112 and their responses from 201 to 211. A
     * response is not its request plus one: GET_DEVICES_LIST_V2 (102) pairs with 201, and
     * DELETE_BACKUP_V2 (111) pairs with 211.
     */
    public static final int GET_DEVICES_LIST_V2             =   102;
    public static final int GET_ALL_DEVICES_INFO_V2         =   103;
    public static final int PERFORM_BACKUP_V2               =   104;
    public static final int PERFORM_RESTORE_V2              =   105;
    public static final int UPLOAD_BACKUP_FILE_V2           =   106;
    public static final int GET_DEVICES_LIST_V2_RESP        =   201;
    public static final int UPLOAD_BACKUP_FILE_V2_RESP      =   203;
    public static final String INCLUDE_CONTENTS             =   "include_contents";
    public static final int DOWNLOAD_BACKEDUP_FILE_V2       =   107;
    public static final int SET_BACKUP_ITEM_V2              =   108;
    public static final int DELETE_BACKUP_V2                =   111;
    public static final int DELETE_BACKUP_V2_RESP           =   211;
    public static final int COMMIT_BACKUP_ITEM_V2           =   109;
    public static final int GETTOKEN_BACKUP_ITEM_V2         =   110;
    public static final int GETTOKEN_BACKUP_ITEM_V2_RESP    =   202;
    public static final int COMMIT_BACKUP_ITEM_V2_RESP      =   204;
    public static final int SET_BACKUP_ITEM_V2_RESP         =   205;

    public static final int DOWNLOAD_BACKEDUP_FILE_V2_RESP  =   208;
    public static final int GET_BACKUPDATA_V2               =   101;
    public static final int GET_BACKUPDATA_V2_RESP          =   206;

    public static final  int GET_ALL_DEVICES_INFO_V2_RESP   =   207;


    /**
     * The schedule request and response, 1000001 and 1000002, sit far above every other message
     * code here, so they cannot collide with them.
     */
    public static final int BACKUP_V2_2_SCHEDULE = 1000001;
    public static final int BACKUP_V2_2_SCHEDULE_RESPONSE = 1000002;
    /**
     * ONE_MINUTE is in milliseconds: 1000 * 60 = 60000, so the wait after a Wi-Fi disconnection is
     * 60000 ms. Multiplying by 1L keeps larger minute counts in long arithmetic.
     */
    private final static long ONE_MINUTE = 1000 * 60;
    public static final long WAIT_INTERVAL_ON_WIFI_DISCONNNECTION = ONE_MINUTE * 1L;


}
