/*
 * Stores call-reject reply templates and SMS records in one SQLite database, reached through a
 * single shared helper. On first creation it builds the template table, fills it from a string
 * array, and then builds the sms table. Later versions only add columns to the sms table, applied
 * one after another from the stored version up to version 4. Template strings are read through the
 * context returned by the file-encryption utility, not the context passed to the superclass.
 */
package com.samsung.android.hostmanager.textinput;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.Log;

public class SACallRejectInputProviderDbHelper extends SQLiteOpenHelper{

	private static final String TAG = "Text/SATextInputProviderDbHelper";
	/**
	 * Raising this triggers onUpgrade, whose switch steps through each version below it. A new
	 * version needs a matching case there and the same column in CREATE_SMS_TABLE, so fresh
	 * installs match upgraded ones.
	 */
	private static final int DATABASE_VERSION = 4;
	private final Context mContext;
	private static SACallRejectInputProviderDbHelper sInstance;
	
	private static final String TEMPLATE_TABLE = "call_reject_template_3";
    public static final String DATABASE_NAME = "bnr_callrejecttemplateprovider3.db";
	public static final String KEY_BODY = "body";
	public static final String KEY_ID = "_id";
	public static final String KEY_NUMBER = "number";
    public static final String KEY_MSG_BODY = "msgbody";
	public static final String KEY_STATUS = "status";
	public static final String KEY_SEND_ID = "send_id";
    public static final String KEY_ACCESSORY_MSG_ID = "accMsgId";
    public static final String KEY_CHECKED = "checked";
    public static final String KEY_TIMESTAMP = "time";
    public static final String KEY_SYNC = "sync";
    public static final String SMS_TABLE = "sms";

	/**
	 * Fresh installs get every column at once, including send_id, accMsgId and sync, which the
	 * upgrade steps add to older databases one at a time.
	 */
	private static final String CREATE_SMS_TABLE =
			"create table " + SMS_TABLE + " ("
			+ KEY_ID + " integer primary key autoincrement, " 
			+ KEY_NUMBER + " text not null, " 
                        + KEY_MSG_BODY + " text not null, "
			+ KEY_STATUS + " integer default -1, "
			+ KEY_SEND_ID + " double default 0, "
            + KEY_ACCESSORY_MSG_ID + " integer default 0, "
            + KEY_SYNC + " bool default false); ";


	private static final String CREATE_TEMPLATE_TABLE =
			"create table " + TEMPLATE_TABLE + " ("
			+ KEY_ID 		+ " integer primary key autoincrement, "
			+ KEY_BODY 		+ " text not null, "
			+ KEY_CHECKED 	+ " integer default -1, "
			+ KEY_TIMESTAMP + " integer default 0);";


	public SACallRejectInputProviderDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = FileEncryptionUtils.getEncryptionContext(context);
	}
	/**
	 * Each row's _id is set to its array index, so an array of three strings yields _id 0, 1 and
	 * 2. The device support check only picks the checked value. When the feature is unsupported,
	 * checked is the index plus 5 (5, 6, 7). When it is supported, checked equals the index (0, 1,
	 * 2).
	 */
	private void createTextTemplateTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TEMPLATE_TABLE);
        String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        Log.i(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);
        boolean isCallRejectSupported = BandInfoManager.getInstance().isSupported(mDeviceId, 12);
        Log.i(TAG, "call_reject : isCallRejectSupported" + isCallRejectSupported);
        if(!isCallRejectSupported){
            String templates[] = mContext.getResources().getStringArray(R.array.templates_wc_new);
            int len=0;
            if (templates != null) {
                while (len < templates.length) {
                    ContentValues values = new ContentValues();
                    int no = len;
                    values.put(KEY_ID, no);
                    values.put(KEY_BODY, templates[len]);
                    values.put(KEY_CHECKED, len + 5);
                    // Each row is inserted in its own transaction. If one row throws an
                    // SQLException, the error is printed and the loop goes on to the next row.
                    try {
                        db.beginTransaction();
                        db.insert(TEMPLATE_TABLE, null, values);
                        db.setTransactionSuccessful();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                    }
                    len++;
                }
            }
        }
        else{
            String templates[] = mContext.getResources().getStringArray(R.array.templates_wc_new);
            if (templates != null) {
                for (int len = 0; len < templates.length; len++) {
                    ContentValues values = new ContentValues();
                    int no = len;
                    values.put(KEY_ID, no);
                    values.put(KEY_BODY, templates[len]);
                    values.put(KEY_CHECKED, len);
                    try {
                        db.beginTransaction();
                        db.insert(TEMPLATE_TABLE, null, values);
                        db.setTransactionSuccessful();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        }
	}

    private void createSmsTable(SQLiteDatabase db){
        db.execSQL(CREATE_SMS_TABLE);
    }
	/**
	 * Runs only when no database file exists yet. The template table is created and filled before
	 * the sms table is created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "DatabaseHelper/onCreate");
        createTextTemplateTable(db);
		createSmsTable(db);
	}

	/**
	 * Creates one helper for the process on first use. The context from the first call is kept,
	 * and contexts passed in later calls are ignored.
	 */
	public synchronized static SACallRejectInputProviderDbHelper getInstance(Context context) {
		Log.i(TAG, "getInstance");
		if(sInstance == null) {
			Log.i(TAG,"getInstance is null");
			sInstance = new SACallRejectInputProviderDbHelper(context);
		}
		Log.i(TAG,"getInstance = "+sInstance);
		return sInstance;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "onUpgrade");
		switch (oldVersion) {
		case 1:
			if(newVersion <= 1) {
				return;
			}
            db.beginTransaction();
            try {
                upgradeDatabaseToVersion2(db);
                db.setTransactionSuccessful();
            } catch (Throwable ex) {
                Log.e(TAG, ex.getMessage(), ex);
                break;
            } finally {
                db.endTransaction();
            }
			// fall through
		case 2:
			if(newVersion <= 2) {
				return;
			}
            db.beginTransaction();
            try {
                upgradeDatabaseToVersion3(db);
                db.setTransactionSuccessful();
            } catch (Throwable ex) {
                Log.e(TAG, ex.getMessage(), ex);
                break;
            } finally {
                db.endTransaction();
            }
		case 3:
			if(newVersion <= 3) {
				return;
			}
            db.beginTransaction();
            try {
                upgradeDatabaseToVersion4(db);
                db.setTransactionSuccessful();
            } catch (Throwable ex) {
                Log.e(TAG, ex.getMessage(), ex);
                break;
            } finally {
                db.endTransaction();
            }
		}
	}

	private void upgradeDatabaseToVersion2(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE "
				+ SMS_TABLE
				+ " ADD COLUMN "
				+ KEY_SEND_ID + " DOUBLE DEFAULT 0.0 ");
	}

	private void upgradeDatabaseToVersion3(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE "
				+ SMS_TABLE
				+ " ADD COLUMN "
				+ KEY_ACCESSORY_MSG_ID + " INTEGER DEFAULT 0 ");
	}

	private void upgradeDatabaseToVersion4(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE "
				+ SMS_TABLE
				+ " ADD COLUMN "
				+ KEY_SYNC + " BOOL DEFAULT false ");
	}
}
