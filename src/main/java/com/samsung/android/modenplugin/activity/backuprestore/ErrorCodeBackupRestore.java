/*
 * Pairs each backup/restore result number with a string resource id, so a numeric result can be
 * turned into a user message through getStringId.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import com.samsung.android.modenplugin.R;

/**
 * Backup/Restore error code and error string id
 */

public enum ErrorCodeBackupRestore {
    SUCCESS(0, R.string.success),
    CANT_CONNECT_NETWORK(1, R.string.cant_connect_network),
    CANT_CONNECT_WIFI_NETWORK(2, R.string.cant_connect_wifi_network),
    CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER(3, R.string.cant_connect_to_samsung_cloud_server),
    NOT_ENOUGH_DEVICE_STORAGE(4, R.string.not_enough_device_storage),
    NOT_ENOUGH_CLOUD_STORAGE(5, R.string.not_enough_cloud_storage),
    CANT_BACK_UP_GEAR_DATA_SOMETHING_WENT_WRONG(6, R.string.cant_back_up_gear_data_something_went_wrong),
    CANT_RESTORE_GEAR_DATA_SOMETHING_WENT_WRONG(7, R.string.cant_restore_gear_data_something_went_wrong),
    NOT_RESPONSE_FROM_SAMSUNG_CLOUD(8, R.string.not_response_from_samsung_cloud),
    NOT_SINGED_IN_THE_SAMSUNG_ACCOUNT(9, R.string.not_singed_in_the_samsung_account);

    /**
     * Numeric code that getStringId matches against; each constant has a distinct value from 0 to
     * 9.
     */
    private final int id;
    private final int stringId;

    ErrorCodeBackupRestore(int _id, int _stringId) {
        this.id = _id;
        stringId = _stringId;
    }

    /**
     * Scans values() in declaration order and returns the string resource id of the first match.
     * Any code outside 0–9, for example 12, falls through and yields -1, so callers must check the
     * result before using it as a resource.
     */
    public static int getStringId (int id) {
        for (ErrorCodeBackupRestore  item : ErrorCodeBackupRestore.values()) {
            if(item.getId() == id){
                return item.getstringId();
            }
        }
        return -1;
    }

    public int getId() {
        return id;
    }
    public int getstringId() {
        return stringId;
    }
}
