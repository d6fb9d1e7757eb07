/*
 * Collects shared constants for the notification plugin: its package and listener component name,
 * intent actions, broadcast extras, bundle keys and sync status codes.
 * NotificationSyncStatus.toString turns a status code into its name for logs. AlertStyle maps
 * stored integers back to enum values, with Alert as the fallback.
 */
package com.samsung.android.providers.notification.define;

public class Constants {
	
	public static final String PACKAGE_NAME = "com.samsung.android.neatplugin";
	/**
	 * Component name in package/class form, built from PACKAGE_NAME, so the two change together.
	 */
	public static final String NOTIFICATION_LISTENER_NAME = PACKAGE_NAME + "/com.samsung.android.providers.notification.eventhandler.NotificationListener";
	public static final String NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
	public static final String TRANSPORTING_NOTIFICATION_ITEM_PERM = "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM";
	
	/**
	 * These are two distinct sentinel strings; code comparing against one will not match the
	 * other.
	 */
	public static final String NULL_STRING = "NULL";
	public static final String NULL_INDICATOR = "#%_VALUE_NULL_%#";
	public static final String STR_LOW_BATTERY = "low_battery";
	/**
	 * New-notification modes numbered 0 to 2, each value distinct so a switch can tell them apart.
	 */
	public static final int NOTI_NEW_WITH_POPUP = 0;
	public static final int NOTI_NEW_WITH_NO_POPUP = 1;
	public static final int NOTI_WITH_DND = 2;
	public static final int HINT_RECOVER_NORMAL = 0;
	public static final String[] SEND_GROUP_SUMMARY_NOTI_LIST =
	{
		"com.android.mms",
		"com.google.android.gm",
	};

	
	/* Max database sequence number */
	public static final int MEMDB_SEQUENCE_NUMBER_RANGE = 256 * 1024;// Total sequence number range = 256K
	
	public static final String BAND_BATTERY_STATUS = "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";
	public static final String BAND_WEAR_STATUS = "com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS";
	public static final String BAND_SCREEN_STATUS = "com.samsung.android.modenplugin.intent.action.BAND_SCREEN_STATUS";
	
	/** Notification sync status values */
	public static class NotificationSyncStatus
	{
		/**
		 * Status codes stored as integers from 0 to 5, with NOTIFICATION_PENDING_READ the highest;
		 * toString names each of them.
		 */
		public static final int NOTIFICATION_PENDING = 0;
		public static final int NOTIFICATION_READ = 1;
		public static final int NOTIFICATION_DISMISS = 2;
		public static final int NOTIFICATION_SENT = 3;
		public static final int NOTIFICATION_SENT_WITH_POPUP = 4;
		public static final int NOTIFICATION_PENDING_READ = 5;
		
		/**
		 * Maps each known code to its constant's name and anything else to "UNKNOWN". For example,
		 * 3 gives "NOTIFICATION_SENT", while 7 or -1 gives "UNKNOWN".
		 */
		public static String toString(int NOTI_SYNC_STATUS)
		{
			String retvalue;
			switch (NOTI_SYNC_STATUS) {
			case NOTIFICATION_PENDING:
				retvalue = "NOTIFICATION_PENDING";
				break;
			case NOTIFICATION_READ:
				retvalue = "NOTIFICATION_READ";
				break;
			case NOTIFICATION_DISMISS:
				retvalue = "NOTIFICATION_DISMISS";
				break;
			case NOTIFICATION_SENT:
				retvalue = "NOTIFICATION_SENT";
				break;
			case NOTIFICATION_SENT_WITH_POPUP:
				retvalue = "NOTIFICATION_SENT_WITH_POPUP";
				break;
			case NOTIFICATION_PENDING_READ:
				retvalue = "NOTIFICATION_PENDING_READ";
				break;
			default:
				retvalue = "UNKNOWN";
				break;
			}
			return retvalue;
		}
	}
	
	/** Custom Intents */
	public static class CustomExternalIntents
	{
				
		//knox
		public static final String ACTION_NOTIFICATION_POLICY_CHANGED = "samsung.knox.intent.action.NOTIFICATION_POLICY_CHANGED";

		// cover open
		public static final String ACTION_COVER_OPEN = "com.samsung.cover.OPEN";
		
		public static final String ACTION_DUMP_NOTI = "com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI";
		
		public static final String ACTION_HOST_MANAGER_SERVICE_START = "com.samsung.android.hostmanager.service.START";
		
		/** Intent to sync removed notification */
		public static final String ACTION_REMOVED_NOTIFICATION = "com.samsung.android.hostmanager.provider.sanotificationservice.ACTION_REMOVED_NOTIFICATION";
		public static final String ACTION_CLEAR_NOTIFICATION_FROM_GEAR = "com.samsung.android.hostmanager.provider.sanotificationservice.ACTION_CLEAR_NOTIFICATION_FROM_GEAR";
		public static final String ACTION_DEVICE_RESET = "com.sec.android.app.MGR_B_SETUPWIZARD_FINISHED_MESSAGAE_REQ";
		
		public static final String ACTION_SEND_SBN_OBJECT = "com.samsung.android.hostmanager.provider.sanotificationservice.ACTION_SEND_SBN_OBJECT";
		public static final String ACTION_SEND_LAUNCH = "com.samsung.accessory.intent.action.LAUNCH_NOTIFICATION_ITEM";
		public static final String ACTION_NOTIFICATION_APP_NAME_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE";
		
		// Action to write recently received history
		public static final String ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE = "com.samsung.android.providers.notification.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE";
	}

	/** Bundle fields */
	public static class BundleFields
	{
		/** Bundle field: Notification ID. */
		public static final String NOTI_ID = "NOTIFICATION_ID";
		
		/** Bundle field: Notification package name. */
		public static final String NOTI_PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";
	}
	
	/**
	 * Each style carries the integer that is stored or sent for it: Alert is 0 and Silent is 1.
	 */
	public static enum AlertStyle
	{
		Alert(0),
		Silent(1);		

		private AlertStyle(int id)
		{
			this.id = id;
		}
		
		/**
		 * The = 0 initializer runs before the constructor body, so each constant keeps the id
		 * passed to the constructor, not 0.
		 */
		private int id = 0;
		public int getId(){return this.id;}
		/**
		 * Scans values() in declaration order and returns the first match. An id with no match,
		 * such as 2 or -1, falls back to Alert rather than null.
		 */
		public static AlertStyle getItem(int idToMatch)
		{
			for(AlertStyle item : values())
				if(item.id == idToMatch)
					return item;
			return AlertStyle.Alert;
		}
	}
}
