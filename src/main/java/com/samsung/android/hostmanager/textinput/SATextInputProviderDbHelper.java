/*
 * Keeps a per-device SQLite database of quick-message templates and outgoing SMS records, and
 * creates and upgrades its two tables. getInstance must run first: it builds the file name from
 * the connected device's model and Bluetooth address, then makes the single shared helper.
 * onCreate fills the template table from one of two string arrays, chosen by a wearable feature
 * flag. onUpgrade adds the later SMS columns one version at a time. When moving from version 4, it
 * rebuilds the template table only if every row still holds its default checked value.
 */
package com.samsung.android.hostmanager.textinput;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.Log;

/**
 * Subclass of SQLiteOpenHelper, so the framework calls onCreate or onUpgrade the first time a
 * database is opened through this helper.
 */
public class SATextInputProviderDbHelper extends SQLiteOpenHelper {

    // The index (key) column name for use in where clauses.
    public static final String KEY_ID = "_id";

    // Columns of the sms table.
    public static final String KEY_STATUS = "status";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_MSG_BODY = "msgbody";
    public static final String KEY_SEND_ID = "send_id";
    public static final String KEY_ACCESSORY_MSG_ID = "accMsgId";
    /**
     * Added in schema version 4; the sms table has no reader or writer in this file.
     */
    public static final String KEY_SYNC = "sync";
    // Columns of the text template table.
    public static final String KEY_CHECKED = "checked";
    public static final String KEY_BODY = "body";
    /**
     * The default template rows leave this column at its default of 0; rows added through the
     * template provider store the current time in milliseconds.
     */
    public static final String KEY_TIMESTAMP = "time";

    public static final String SMS_TABLE = "sms";

    private static final String TAG = "Text/"+SATextInputProviderDbHelper.class.getSimpleName();

    /**
     * Suffix of the file name; getDBNameWithDeviceTypeAndID puts the model and address in front of
     * it.
     */
    public static final String DATABASE_NAME = "_quickMessagesData.db";

    /**
     * Read by the constructor, so it must be set before any helper is built; getInstance assigns
     * it just before it builds the single instance.
     */
    private static String DATABASE_NAME_WITH_DEVICETYPE_AND_DEVICEID = null ;
    /**
     * Moving to 5 from 4 runs the template check in onUpgrade; moving from 1 to 3 adds the sms
     * columns.
     */
    private static final int DATABASE_VERSION = 5;

    // The different tables that this provider uses.
    private static final String TEXT_TEMPLATE_TABLE =
            "text_template_tx";

    /**
     * Created once per process by getInstance. The database name chosen at that moment stays in
     * use even if another device connects later.
     */
    private static SATextInputProviderDbHelper sInstance;
    /**
     * Fresh installs get all columns at once; older files gain send_id, accMsgId and sync through
     * the upgradeDatabaseToVersion methods.
     */
    private static final String CREATE_SMS_TABLE =
            "create table "
                    + SMS_TABLE
                    + " ("
                    + KEY_ID + " integer primary key autoincrement, "
                    + KEY_NUMBER + " text not null, "
                    + KEY_MSG_BODY + " text not null, "
                    + KEY_STATUS + " integer default -1, "
                    + KEY_SEND_ID + " double default 0, "
                    + KEY_ACCESSORY_MSG_ID + " integer default 0, "
                    + KEY_SYNC + " bool default false); ";

    private Context mContext;

    /**
     * In the checked column, -1 marks a template the user wrote or edited. Any other value is the
     * position of a default template, and the version 4 to 5 upgrade relies on this.
     */
    private static final String CREATE_TEMPLATE_TABLE =
            "create table "
                    + TEXT_TEMPLATE_TABLE
                    + " (" + KEY_ID + " integer primary key autoincrement, "
                    + KEY_BODY + " text not null, "
                    + KEY_CHECKED + " integer default -1, "
                    + KEY_TIMESTAMP + " integer default 0);";

    /**
     * Prefer getInstance; if this is called first, the static database name is still unset.
     */
    public SATextInputProviderDbHelper(Context context) {
        super(context, DATABASE_NAME_WITH_DEVICETYPE_AND_DEVICEID, null, DATABASE_VERSION);
        // Wrapped context used for resource lookups when the template table is filled; the name
        // passed to super above does not come from it.
        mContext = FileEncryptionUtils.getEncryptionContext(context);


    }

    /** Create the quick message template table and fill it with the default templates.
     * @param mDatabase SQLite Database instance.
     */
    public void createTextTemplateTable(SQLiteDatabase mDatabase) {

        // Creates the table before inserting rows, so it fails if the table already exists; the
        // upgrade path drops it first.
        mDatabase.execSQL(CREATE_TEMPLATE_TABLE);

        String templates[] = null;

        // Get DeviceID
        String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        Log.i(TAG, "createTextTemplateTable : mDeviceId"+mDeviceId);
        // Feature flag of the connected device; it picks the newer template array with checked
        // values offset by 12, or the older one with checked values equal to the index.
        boolean isNewGearBinaryVP1 = StatusUtils.isSupportFeatureWearable(mDeviceId,
                "support.texttemplate.default.vp1");
        Log.i(TAG, "createTextTemplateTable : isNewGearBinaryVP1"+isNewGearBinaryVP1);
        if (isNewGearBinaryVP1) {

            // Checked values of the new default templates start at 12.
            int checkedValue = 12;

            templates = mContext.getResources().getStringArray(
                    R.array.templates_b3_new);

            if (templates != null) {

                for (int index = 0; index < templates.length; index++) {

                    final ContentValues contentValues = new ContentValues();
                    // Row ids are the array positions, starting at 0, so the default rows have ids
                    // 0 up to length minus 1.
                    contentValues.put(KEY_ID, index);

                    // To add/replace mapped emoji in xml file, Please check the below condition when
                    // adding new emoji.
                    if ("emoticon_smile".equals(templates[index])) {
                        // The resource array holds a placeholder word for the emoji, which is
                        // swapped for the real character before it is stored.
                        templates[index] = getEmijoByUnicode();
                    }
                    contentValues.put(KEY_BODY, templates[index]);
                    // For example, the third entry (index 2) gets checked value 14; in the older
                    // branch it would get 2.
                    contentValues.put(KEY_CHECKED, checkedValue + index);

                    // Each row is inserted in its own transaction, so a failure on one row does
                    // not roll back rows already added.
                    try {
                        mDatabase.beginTransaction();
                        mDatabase.insert(TEXT_TEMPLATE_TABLE, null, contentValues);
                        mDatabase.setTransactionSuccessful();
                    } catch (SQLException sqle) {

                        // The error is only printed and the loop goes on with the next template.
                        sqle.printStackTrace();
                    } finally {
                        mDatabase.endTransaction();
                    }

                }
            }

        } else {
            templates = mContext.getResources().getStringArray(
                    R.array.templates_b3);

            if (templates != null) {

                for (int index = 0; index < templates.length; index++) {

                    final ContentValues contentValues = new ContentValues();
                    contentValues.put(KEY_ID, index);
                    contentValues.put(KEY_BODY, templates[index]);
                    // Checked equals the row index, which is the 0, 1, 2... order the version 4 to
                    // 5 upgrade looks for.
                    contentValues.put(KEY_CHECKED, index);

                    try {
                        mDatabase.beginTransaction();
                        mDatabase.insert(TEXT_TEMPLATE_TABLE, null, contentValues);
                        mDatabase.setTransactionSuccessful();
                    } catch (SQLException sqle) {

                        sqle.printStackTrace();
                    } finally {
                        mDatabase.endTransaction();
                    }

                }
            }
        }
    }

    /**
     * Returns the single code point U+1F603 as a Java String; Character.toChars gives a surrogate
     * pair, so the string's length is 2.
     */
    public String getEmijoByUnicode() {

        int unicode = 0x1F603;
        return new String(Character.toChars(unicode));

    }

    private void createSmsTable(SQLiteDatabase mDatabase) {
        mDatabase.execSQL(CREATE_SMS_TABLE);
    }

    /**
     * The framework calls this only when the database file has no schema yet, with the version set
     * to 5 by the helper.
     */
    @Override
    public void onCreate(SQLiteDatabase mDatabase) {

        Log.i(TAG, "DatabaseHelper/onCreate");

        // Create quick message template table
        createTextTemplateTable(mDatabase);

        // Create sms table
        createSmsTable(mDatabase);

    }

    /**
     * Synchronized so that two threads cannot each compute the name and build separate instances;
     * the context is only used on the first call.
     */
    synchronized public static SATextInputProviderDbHelper
    getInstance(Context context) {
        Log.i(TAG, "getInstance");
        // If the sInstance is null then create one
        if (null == sInstance) {
            Log.i(TAG, "getInstance is null, so create new instance of SATextInputProviderDbHelper & also get formatted DB name. ");
            // Must run before the constructor below, because super() reads this static field.
            DATABASE_NAME_WITH_DEVICETYPE_AND_DEVICEID = getDBNameWithDeviceTypeAndID();
            sInstance = new SATextInputProviderDbHelper(context);
        }
        Log.i(TAG, "getInstance = " + sInstance);
        return sInstance;
    }

    /* returning DB name for all gear types. */
    private static String getDBNameWithDeviceTypeAndID()
    {
        // Builds model + "_" + address + suffix; a model "X" and address "Y" give
        // "X_Y_quickMessagesData.db".
        StringBuffer strBuff = new StringBuffer("");

        String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String deviceModel = BandInfoManager.getInstance().getModelNumber(deviceId);
        strBuff.append(deviceModel).append("_").append(deviceId).append(DATABASE_NAME);
        return strBuff.toString();
    }

    /**
     * Method is called during an upgrade of the database,
     * e.g. if you increase the database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database,
                          int oldVersion,
                          int newVersion) {
        Log.i(TAG, "onUpgrade() - oldVersion: " + oldVersion
                + ", newVersion: " + newVersion);

        // Cases fall through, so an upgrade from 1 runs steps 2, 3 and 4 in order. Each step has
        // its own transaction, and a failed step breaks out so later steps are skipped. Case 3
        // ends with break, so the case 4 template check runs only when the old version is exactly
        // 4.
        switch ( oldVersion ) {
            case 1:
                if(newVersion <= 1){
                    break;
                }
                database.beginTransaction();
                try {
                    upgradeDatabaseToVersion2(database);
                    database.setTransactionSuccessful();
                } catch (Throwable throwable) {
                    Log.e(TAG, throwable.getMessage(), throwable);
                    // The break still runs the finally block, so the transaction ends without
                    // being marked successful and its changes are rolled back.
                    break;
                } finally {
                    database.endTransaction();
                }
            case 2:
                if(newVersion <= 2){
                    break;
                }
                database.beginTransaction();
                try {
                    upgradeDatabaseToVersion3(database);
                    database.setTransactionSuccessful();
                } catch (Throwable throwable) {
                    Log.e(TAG, throwable.getMessage(), throwable);
                    break;
                } finally {
                    database.endTransaction();
                }
            case 3:
                if(newVersion <= 3){
                    break;
                }
                database.beginTransaction();
                try {
                    upgradeDatabaseToVersion4(database);
                    database.setTransactionSuccessful();
                } catch (Throwable throwable) {
                    Log.e(TAG, throwable.getMessage(), throwable);
                } finally {
                    database.endTransaction();
                }
                // Ends the switch after the version 4 schema step whether that step worked or not.
                break;
            case 4:
                if(newVersion <= 4){
                    break;
                }

                boolean isTemplateEdited = false;
                Cursor cursor = null;

                try {
                    cursor = database.query(TEXT_TEMPLATE_TABLE, new String[]{KEY_BODY, KEY_CHECKED}, null, null, null,
                            null, null, null);
                    if(cursor == null){
                        Log.e(TAG, "onUgrade() - cursor==null");
                        break;
                    }
                    Log.i(TAG, "  :: cursor Size = "+cursor.getCount());

                    // Only an exact count of 10 rows can count as unedited; any other count means
                    // a template was added or deleted.
                    if ((cursor.getCount() == 10)) {

                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                // Expected checked value for the current row. In the order
                                // returned, rows must read 0, 1, 2 and so on; for example 0, 1, 5
                                // stops at the third row and is treated as edited.
                                int att = 0;
                                do {
                                    int checked = cursor.getInt(cursor.getColumnIndex(KEY_CHECKED));
                                    if (-1 == checked) {
                                        Log.i(TAG, " Quick-Messages is edited by user ");
                                        isTemplateEdited = true;

                                        break;
                                    } else if (att == checked) {
                                        att++;
                                    } else {
                                        Log.i(TAG, " Quick-Messages is edited by user ");
                                        isTemplateEdited = true;

                                        break;
                                    }

                                } while (cursor.moveToNext());
                            }
                        }

                    } else {
                        Log.i(TAG, " Quick-Messages is edited by user ");
                        isTemplateEdited = true;
                    }

                    // Only untouched tables are replaced, so user-edited templates survive the
                    // upgrade.
                    if (isTemplateEdited == false) {
                        Log.i(TAG, " Quick-Messages not edited so that updated new List ");
                        // Delete old table first
                        database.execSQL("DROP TABLE IF EXISTS "
                                + TEXT_TEMPLATE_TABLE);
                        // Now create the table again with the new default templates
                        createTextTemplateTable(database);
                    }
                }
                catch (Exception exception){
                    // Any error here leaves the old template table as it was; the cursor is still
                    // closed below.
                    Log.e(TAG, "exception occurred in onUpgrade() 4->5");
                }
                finally {
                    if ( cursor != null ) {
                        cursor.close();
                    }
                }
                break;

        }
    }


    /**
     * The ALTER TABLE steps each add one column with a default, so existing sms rows get 0, 0 or
     * false instead of null.
     */
    private void upgradeDatabaseToVersion2(SQLiteDatabase database){
        String SQLquery = "ALTER TABLE "+SMS_TABLE+" ADD COLUMN "+KEY_SEND_ID+" DOUBLE DEFAULT 0.0 ";
        database.execSQL(SQLquery);
    }

    private  void upgradeDatabaseToVersion3(SQLiteDatabase database){
        String SQLquery = "ALTER TABLE "+SMS_TABLE+" ADD COLUMN "+KEY_ACCESSORY_MSG_ID+" INTEGER DEFAULT 0 ";
        database.execSQL(SQLquery);
    }

    private  void upgradeDatabaseToVersion4(SQLiteDatabase database){
        String SQLquery = "ALTER TABLE "+SMS_TABLE+" ADD COLUMN "+KEY_SYNC+" BOOL DEFAULT false ";
        database.execSQL(SQLquery);
    }
}
