package com.samsung.android.modenplugin.activity.backuprestore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class BackupInstance.
 */
public class BackupInstance {

	/** The Constant BACKUP_ITEM_KEY_INSTANCE_TIMESTAMP. */
	public static final String BACKUP_ITEM_KEY_INSTANCE_TIMESTAMP = "timestamp";
	
	/** The Constant BACKUP_ITEM_KEY_INSTANCE_ID. */
	public static final String BACKUP_ITEM_KEY_INSTANCE_ID = "cid";
	
	/** The _id. */
	public String _id;				// Instance ID of the Backup item
	
	/** The time stamp. */
	public long timeStamp;			// Remote Timestamp
	
	/**
	 * Instantiates a new backup instance.
	 */
	public BackupInstance() {
		
	}
	
	/**
	 * Produces {"cid": _id, "timestamp": timeStamp}, the keys BackupItem.getBackupItem reads back.
	 * A null _id leaves "cid" out.
	 */
	public JSONObject convertToJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put(BACKUP_ITEM_KEY_INSTANCE_ID, _id);
			json.put(BACKUP_ITEM_KEY_INSTANCE_TIMESTAMP, timeStamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
}
