/*
 * Holds one device's backup record parsed from JSON: name, id, last backup timestamp, an optional
 * list of backup items and a total size. The JSON constructor reads the fields and then adds each
 * item's backupSize onto any stored total_size. convertToJSON writes the record back without
 * total_size, and getDeviceIdJSSON writes only the id.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import com.samsung.android.modenplugin.util.BackupUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceItem {
    private static final String TAG = "DeviceItem";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_DEVICE_LAST_BACKUP_TIMESTAMP = "timestamp";
    public static final String KEY_DEVICE_BACKUP_ITEM_LIST = "backup_item_list";
    public static final String KEY_DEVICE_TOTAL_SIZE = "total_size";

    public String mDeviceName;
    public String mDeviceId;
    public long mTimeStamp;
    public List<BackupItem> mBackupItemList;
    public long mTotalSize;

    public DeviceItem(String deviceItem) throws JSONException {
        this(new JSONObject(deviceItem));
    }

    /**
     * Name, id and timestamp are required. A missing or wrongly typed one throws JSONException,
     * which is caught and printed, leaving that field and every later one at its default of null
     * or 0.
     */
    public DeviceItem(JSONObject object) {
        try {
            mDeviceName = object.getString(KEY_DEVICE_NAME);
            mDeviceId = object.getString(KEY_DEVICE_ID);
            mTimeStamp = object.getLong(KEY_DEVICE_LAST_BACKUP_TIMESTAMP);
            mBackupItemList = null;
            if (object.has(KEY_DEVICE_BACKUP_ITEM_LIST)) {
                // The list value is turned into text by string concatenation and then reparsed by
                // BackupUtils.
                mBackupItemList = BackupUtils.getBackupItemsFromJSON(""
                        + object.get(KEY_DEVICE_BACKUP_ITEM_LIST));
            }
            mTotalSize = 0;
            if (object.has(KEY_DEVICE_TOTAL_SIZE)) {
                mTotalSize = object.getLong(KEY_DEVICE_TOTAL_SIZE);
            }

            Log.i(TAG, "DeviceItem mDeviceName : " + mDeviceName + " mBackupItemList = "
                    + mBackupItemList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The sum runs after the try block, so item sizes add onto the stored total. For example,
        // total_size 100 with items of 30 and 20 gives 150, and the same items without total_size
        // give 50.
        if (mBackupItemList != null)
            for (int i = 0; i < mBackupItemList.size(); i++) {
                mTotalSize += mBackupItemList.get(i).backupSize;
            }
    }

    /**
     * Converts this device item to a JSON object.
     * 
     * @return JSONObject
     */
    public JSONObject convertToJSON() {
        JSONObject equivalentJSON = new JSONObject();
        try {
            equivalentJSON.put(DeviceItem.KEY_DEVICE_NAME, mDeviceName);
            equivalentJSON.put(DeviceItem.KEY_DEVICE_ID, mDeviceId);
            equivalentJSON.put(DeviceItem.KEY_DEVICE_LAST_BACKUP_TIMESTAMP, mTimeStamp);

            JSONArray backupItemArray = new JSONArray();
            if (mBackupItemList != null)
                for (int i = 0; i < mBackupItemList.size(); i++) {
                    backupItemArray.put(mBackupItemList.get(i).converToJSON());
                }
            // An empty array is written when the list is null, and total_size is never written.
            // Parsing this output again takes the total only from the items BackupUtils returns.
            equivalentJSON.put(DeviceItem.KEY_DEVICE_BACKUP_ITEM_LIST, backupItemArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "equivalentJSON=" + equivalentJSON);

        return equivalentJSON;
    }

    /**
     * With Android's org.json, put with a null mDeviceId removes the key, so a null id yields an
     * empty object.
     */
    public JSONObject getDeviceIdJSSON() {
        JSONObject deviceIdJSONObj = new JSONObject();
        try {
            deviceIdJSONObj.put(DeviceItem.KEY_DEVICE_ID, mDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceIdJSONObj;
    }
}
