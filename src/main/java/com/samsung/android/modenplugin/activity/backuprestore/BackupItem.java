/*
 * Models one backup item and converts it to and from the JSON exchanged for backup and restore. A
 * JSON object supplies the name, size, last-backup timestamp and an optional list of instances,
 * each parsed into a BackupInstance. converToJSON writes the same keys back, and the two name-only
 * builders produce request objects under the backup or restore key.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class BackupItem.
 */
public class BackupItem {

    private static final String TAG = "BackupItem";

    /** The Constant BACKUP_ITEM_KEY_NAME. */
    public static final String BACKUP_ITEM_KEY_NAME = "backup_item";

    /**
     * Key under which getNameJSONForRestore places the item name.
     */
    public static final String RESORE_ITEM_KEY_NAME = "restore_item";

    /** The Constant BACKUP_ITEM_KEY_SIZE. */
    public static final String BACKUP_ITEM_KEY_SIZE = "backup_size";

    /** The Constant BACKUP_ITEM_KEY_TIMESTAMP. */
    public static final String BACKUP_ITEM_KEY_TIMESTAMP = "timestamp";

    /** The Constant BACKUP_ITEM_KEY_INSTANCES. */
    public static final String BACKUP_ITEM_KEY_INSTANCES = "cid_list";

    /** The Constant BACKUP_ITEM_RESULT. */
    public static final String BACKUP_ITEM_RESULT = "result";

    public static final String BACKUP_ITEM_STATUS = "status";

    public static final String BACKUP_ITEM_PERCENTAGE = "percentage";

    /** The backup instances. */
    public List<BackupInstance> backupInstances;

    /** The item name. */
    public String itemName; // Name of the Backup item

    /** The size. */
    public long backupSize; // Local size

    /** The time stamp. */
    public long lastBackupTimeStamp; // Local Timestamp of last Backup

    /**
     * 101 : Backup loaded from persistent layer
     **/
    public int stage;

    /**
     * status and percentage are not read from or written to JSON by this class; status starts
     * empty rather than null.
     */
    public String status = "";
    public int percentage;

    /**
     * Instantiates a new backup item.
     */
    public BackupItem() {

    }

    /**
     * Returns null only when the string is not valid JSON; otherwise the result comes from the
     * JSONObject overload, which never returns null.
     */
    public static BackupItem getBackupItem(String string) {
        JSONObject json;
        try {
            json = new JSONObject(string);
            return getBackupItem(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A missing or mistyped field stops parsing but still returns the item, keeping fields read so
     * far; e.g. without backup_size, itemName is set, size, timestamp and stage stay 0, and
     * backupInstances stays null.
     */
    public static BackupItem getBackupItem(JSONObject json) {
        BackupItem item = new BackupItem();
        try {
            item.itemName = json.getString(BACKUP_ITEM_KEY_NAME);
            item.backupSize = json.getLong(BACKUP_ITEM_KEY_SIZE);
            item.lastBackupTimeStamp = json.getLong(BACKUP_ITEM_KEY_TIMESTAMP);
            // Reached only after the three required fields are read, so stage 101 marks a fully
            // parsed header.
            item.stage = 101;	//LOADED FROM THE PERSISTENT LAYER
            Log.i(TAG, "name="+item.itemName + " timeStamp="+item.lastBackupTimeStamp);

            // Without the key, backupInstances stays null rather than an empty list.
            if (json.has(BACKUP_ITEM_KEY_INSTANCES)) {
                JSONArray instances = (JSONArray) json.get(BACKUP_ITEM_KEY_INSTANCES);
                item.backupInstances = new ArrayList<BackupInstance>();
                for (int i = 0; i < instances.length(); i++) {
                    // Each entry needs both cid and timestamp; a failure partway keeps the
                    // instances already added.
                    JSONObject instance = (JSONObject) instances.get(i);
                    BackupInstance backupInstance = new BackupInstance();
                    backupInstance._id = instance.getString(BackupInstance.BACKUP_ITEM_KEY_INSTANCE_ID);
                    backupInstance.timeStamp = instance.getLong(BackupInstance.BACKUP_ITEM_KEY_INSTANCE_TIMESTAMP);
                    item.backupInstances.add(backupInstance);
                }
            } else {
                Log.w(TAG, "no cid list");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Converts this BackupItem to a JSONObject
     *
     * BACKUP_ITEM_KEY_SIZE : 45 BACKUP_ITEM_KEY_TIMESTAMP : 1142243242
     * BACKUP_ITEM_KEY_INSTANCES : [ BACKUP_ITEM_KEY_INSTANCE_TIMESTAMP :
     * 23232131 BACKUP_ITEM_KEY_INSTANCE_ID : "tet-12132232-3434324" ]
     *
     * @return the JSON object
     */
    public JSONObject converToJSON() {
        // cid_list is always written, as an empty array when backupInstances is null, so
        // re-parsing the output gives an empty list instead of null.
        JSONObject json = new JSONObject();
        try {
            json.put(BACKUP_ITEM_KEY_NAME, itemName);
            json.put(BACKUP_ITEM_KEY_TIMESTAMP, lastBackupTimeStamp);
            json.put(BACKUP_ITEM_KEY_SIZE, backupSize);

            JSONArray instances = new JSONArray();
            if(backupInstances != null) {
                for (int i = 0; i < backupInstances.size(); i++) {
                    instances.put(backupInstances.get(i).convertToJSON());
                }
            }
            json.put(BACKUP_ITEM_KEY_INSTANCES, instances);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "" + json);
        return json;
    }

    /**
     * Gets the name JSON.
     *
     * @return the name JSON
     */
    public JSONObject getNameJSON() {
        // Holds only the name, under the backup key.
        JSONObject json = new JSONObject();
        try {
            json.put(BackupItem.BACKUP_ITEM_KEY_NAME, itemName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public JSONObject getNameJSONForRestore() {
        JSONObject json = new JSONObject();
        try {
            // Same value as getNameJSON, but under the restore key.
            json.put(RESORE_ITEM_KEY_NAME, itemName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

}
