/*
 * Defines names and SQL for two SQLite tables. NotiData holds one row per notification with its
 * text, status and sync fields. NotiAppIcon caches app icon images with their size, type and a
 * hash. Each nested class pairs its KEY_ column constants with getSelectString, which gives a
 * projection array, and getCreateString, which gives the CREATE TABLE statement. The create
 * statements spell column names as literals, so renaming a KEY_ constant means changing the
 * matching text there too.
 */
package com.samsung.android.providers.notification.data;

public class DBTables {

	
	public static class TABLE_NOTIFICATION
	{
		
		public static final String TABLE_NAME = "NotiData";
		
		
		public static final String KEY_ID = "seqId";
		public static final String KEY_NOTI_ID = "notiId";
		public static final String KEY_NOTI_TAG = "notiTag";
		
		public static final String KEY_TIME = "time";
		public static final String KEY_WINDOW_ID = "windowId";
		public static final String KEY_APP_PACKAGE = "applicationPackage";
		public static final String KEY_APP_USER_ID = "applicationUserId";		
		public static final String KEY_LINE1 = "line1";
		public static final String KEY_LINE2 = "line2";
		public static final String KEY_STATUS = "status";
		
		public static final String KEY_BUNDLE= "bundleBlob";
		public static final String KEY_COLOR = "color";
		public static final String KEY_SENT_TO_GEAR = "sentToGear";
		
		public static final String KEY_REPLY_ACTION_ID = "replyActionId";
		public static final String KEY_REPLY_ACTION_KEY = "replyActionKey";
		// Application name to show on Gear
		public static final String KEY_APP_NAME = "appname";
		public static final String KEY_ICON_URL = "iconurl";
		public static final String KEY_ELIGIBLE_FOR_SYNC = "eligibleForSync";
		public static final String KEY_APP_ID = "appId";
		public static final String KEY_CATEGORY = "category";
		public static final String KEY_APP_ICON_NEWLY_ADDED ="appIconNewlyAdded";

		/**
		 * Builds a new array on each call, so a caller may change it without affecting others.
		 * This order, not the create order, sets the cursor column indexes: KEY_ID is index 0 and
		 * KEY_APP_ICON_NEWLY_ADDED is index 20.
		 */
		public static String[] getSelectString()
		{
			String[] SELECT_STRING = { KEY_ID, KEY_NOTI_ID,KEY_NOTI_TAG,KEY_TIME,KEY_WINDOW_ID, KEY_APP_PACKAGE,KEY_APP_USER_ID,
					KEY_LINE1,KEY_LINE2,KEY_STATUS,KEY_BUNDLE,KEY_COLOR,KEY_SENT_TO_GEAR,KEY_REPLY_ACTION_ID,KEY_REPLY_ACTION_KEY,
					KEY_APP_NAME, KEY_ICON_URL, KEY_ELIGIBLE_FOR_SYNC, KEY_APP_ID, KEY_CATEGORY, KEY_APP_ICON_NEWLY_ADDED};
			return SELECT_STRING;	
		}

		  public static String getCreateString()
		  {
		    StringBuilder sb = new StringBuilder();

		    sb.append("CREATE TABLE ").append(TABLE_NAME).append("(");
		      // INTEGER PRIMARY KEY makes seqId the SQLite rowid, so an insert that leaves it out
		      // gets the next id. Without AUTOINCREMENT, an id freed by deleting the highest row
		      // can be handed out again.
		      sb.append("seqId INTEGER PRIMARY KEY, ");
		      sb.append("windowId TEXT, ");
		      sb.append("applicationPackage TEXT, ");
		      sb.append("notiId INTEGER, ");
		      sb.append("notiTag TEXT, ");
		      sb.append("applicationUserId INTEGER, ");
		      sb.append("line1 TEXT, ");
		      sb.append("line2 TEXT, ");
		      sb.append("status INTEGER, ");
		      sb.append("bundleBlob TEXT, ");
		      sb.append("time TEXT, ");
		      sb.append("color INTEGER, ");
		      // Inserts that leave out sentToGear or replyActionId get 0 and -1 from these
		      // defaults.
		      sb.append("sentToGear INTEGER DEFAULT 0, ");
		      sb.append("replyActionId INTEGER DEFAULT -1, ");
		      sb.append("replyActionKey TEXT, ");
		      sb.append("appname TEXT, ");
		      sb.append("iconurl TEXT,  ");
		      sb.append("eligibleForSync TEXT, ");
		      sb.append("appId INTEGER, ");
		      sb.append("category TEXT, ");
		      // This is the last column, so it has no trailing comma; a column appended after it
		      // needs a comma added here.
		      sb.append("appIconNewlyAdded INTEGER");
		    sb.append(")");

		    return sb.toString();
		  }
	}
	 
	
	public static class TABLE_IMAGE_CACHE
	{
		public static final String TABLE_NAME = "NotiAppIcon";
		
		public static final String KEY_URI_ID = "uriId";
		public static final String KEY_PACKAGE_NAME = "packageName";
		public static final String KEY_USER_ID = "userId";
		public static final String KEY_APP_ID = "appId";
		
		public static final String KEY_IMAGE_WIDTH = "imageWidth";
		public static final String KEY_IMAGE_HEIGHT = "imageHeight";
		public static final String KEY_IMAGE_TYPE= "imageType";
		public static final String KEY_IMAGE= "image";
		
		public static final String KEY_IS_DEFAULT_APP = "is_default_app";
		public static final String KEY_IS_SYNCED = "is_synced";
		public static final String KEY_ICON_HASH = "image_hash";

		/**
		 * Upgrade step for an icon table created without image_hash. getCreateString already
		 * includes that column, and SQLite rejects adding a column that exists, so a freshly
		 * created table must not run this.
		 */
		public static String getAlterQuery1_2(){
			return "ALTER TABLE NotiAppIcon ADD COLUMN image_hash TEXT ";
		}

		public static String[] getSelectString()
		{
			// Lists eleven columns in create order, so index 0 is uriId and index 10 is
			// image_hash.
			String[] SELECT_STRING = { KEY_URI_ID, KEY_PACKAGE_NAME,KEY_USER_ID,KEY_APP_ID,KEY_IMAGE_WIDTH,KEY_IMAGE_HEIGHT,KEY_IMAGE_TYPE, KEY_IMAGE, KEY_IS_DEFAULT_APP,KEY_IS_SYNCED,KEY_ICON_HASH };
			return SELECT_STRING;
		}
		 public static String getCreateString()
		  {
		    StringBuilder sb = new StringBuilder();
		    sb.append("CREATE TABLE ").append(TABLE_NAME).append("(");
		    // AUTOINCREMENT keeps uriId values from being reused, even after the highest row is
		    // deleted.
		    sb.append("uriId INTEGER PRIMARY KEY AUTOINCREMENT, ");
		    sb.append("packageName TEXT, ");
		    sb.append("userId INTEGER, ");
		    sb.append("appId INTEGER, ");
		    sb.append("imageWidth INTEGER, ");
		    sb.append("imageHeight INTEGER, ");
		    sb.append("imageType INTEGER, ");
		    sb.append("image BLOB, ");
		    sb.append("is_default_app INTEGER DEFAULT 0, ");
		    sb.append("is_synced INTEGER DEFAULT 0, ");
		    sb.append("image_hash TEXT");
		    sb.append(")");
		    return sb.toString();
		  }

		  
	}
}
