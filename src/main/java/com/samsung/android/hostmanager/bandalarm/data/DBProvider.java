/*
 * Stores band alarms in a per-device SQLite database and converts between its rows and BandAlarm
 * objects. getInstance hands out one cached helper per device id, or a fresh one backed by a
 * separate "res_" file. Each public operation opens the writable database, runs one query or
 * write, and closes it in a finally block, so no connection stays open between calls. Most
 * failures are logged and turned into an empty, null or default result; dismissAlarm is the
 * exception and rethrows. Reading the full list first switches off one-time alarms whose time has
 * passed.
 */
package com.samsung.android.hostmanager.bandalarm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.log.BALog;
import com.samsung.android.hostmanager.bandalarm.util.BandAlarmUtil;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class DBProvider extends SQLiteOpenHelper {

    // database name
    private static final String DATABASE_NAME = "_bandAlarm.db";
    /**
     * Returned by checkForDuplicate when the matching alarm is active. Both codes are negative so
     * callers can tell them apart from the matched alarm's id, which is returned when that alarm
     * is inactive.
     */
    public static final int DUPLICATE_FOUND_AND_ON = -1;
    public static final int DUPLICATE_NOT_FOUND = -2;

    /**
     * Schema holder for the single table: column names plus helpers that build the column list and
     * the CREATE statement.
     */
    public static class TABLE_BAND_ALARM {
        // table name
        public static final String TABLE_NAME = "BandAlarm";
        // table columns names
        public static final String KEY_ALARM_ID = "alarmId";
        public static final String KEY_ALARM_TIME_HR = "alarmTimeHr";
        public static final String KEY_ALARM_TIME_MIN = "alarmTimeMin";
        public static final String KEY_ALARM_REPEAT_DAYS = "alarmRepeatDays";
        public static final String KEY_ALARM_ACTIVE = "alarmActive";
        /**
         * The three date columns are only read back when the repeat value is 0, meaning a one-time
         * alarm; for repeating alarms they are stored but ignored by createBandAlarm.
         */
        public static final String KEY_ALARM_DATE_DAY = "alarmDateDay";
        public static final String KEY_ALARM_DATE_MONTH = "alarmDateMonth";
        public static final String KEY_ALARM_DATE_YEAR = "alarmDateYear";
        /**
         * Holds the one-time alarm's trigger time in milliseconds, or -1 for repeating alarms, as
         * computed by updateAlarmToInputDb.
         */
        public static final String KEY_EPOCH_TIME = "epochTime";

        /**
         * Lists the columns in the same order as the CREATE statement below.
         */
        public static String[] getSelectString() {
                String[] selectString = new String[] {
                        KEY_ALARM_ID,
                        KEY_ALARM_TIME_HR,
                        KEY_ALARM_TIME_MIN,
                        KEY_ALARM_REPEAT_DAYS,
                        KEY_ALARM_ACTIVE,
                        KEY_ALARM_DATE_DAY,
                        KEY_ALARM_DATE_MONTH,
                        KEY_ALARM_DATE_YEAR,
                        KEY_EPOCH_TIME
                };
                return selectString;
        }

        /**
         * alarmId is the INTEGER PRIMARY KEY, so a replace() with an existing id overwrites that
         * row instead of adding one. epochTime is REAL so it can hold millisecond values.
         */
        public static String getCreateString() {
                String sCreateString = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                                + KEY_ALARM_ID + " INTEGER PRIMARY KEY, "
                                + KEY_ALARM_TIME_HR + " INTEGER, "
                                + KEY_ALARM_TIME_MIN + " INTEGER, "
                                + KEY_ALARM_REPEAT_DAYS + " INTEGER, "
                                + KEY_ALARM_ACTIVE + " INTEGER, "
                                + KEY_ALARM_DATE_DAY + " INTEGER, "
                                + KEY_ALARM_DATE_MONTH + " INTEGER, "
                                + KEY_ALARM_DATE_YEAR + " INTEGER, "
                                + KEY_EPOCH_TIME + " REAL)";
                return sCreateString;
        }
    }

    /**
     * Cache keyed by device id alone, shared by every caller in the process. It is only read and
     * written inside the synchronized getInstance.
     */
    private static HashMap<String, DBProvider> mInstanceTable = new HashMap<String, DBProvider>();
    /**
     * Instance field, not static, so addPrefixTag changes the log tag of one helper only.
     */
    private String TAG = "DBProvider";

    /**
     * The file name is prefix + plugName + "_" + deviceId + "_bandAlarm.db". The version is fixed
     * at 1, so onUpgrade only runs if that number is raised.
     */
    private DBProvider(String sPlugName, String sDeviceId, Context context, String prefix) {
        super(context, prefix + getBandAlarmDBName(sPlugName, sDeviceId),
                null, 1);
    }

    // Creating Table
    @Override
    public void onCreate(SQLiteDatabase db) {
        BALog.FUNC_BEGIN(TAG, "onCreate");
        db.execSQL(TABLE_BAND_ALARM.getCreateString());
        BALog.FUNC_END(TAG, "onCreate");
    }

    // Upgrading Database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        BALog.i(TAG, "onUpgrade() " + oldVersion + " -> " + newVersion);

        // An upgrade keeps no data: the table is dropped and recreated empty, so all stored alarms
        // are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BAND_ALARM.TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    /**
     * Because DATABASE_NAME starts with an underscore, plug "P" and device "D" give
     * "P_D_bandAlarm.db".
     */
    public static String getBandAlarmDBName(String sPlugName, String sDeviceId) {
        StringBuffer tempPath = new StringBuffer("");
        tempPath.append(sPlugName);
        tempPath.append("_");
        tempPath.append(sDeviceId);
        tempPath.append(DATABASE_NAME);
        return tempPath.toString();
    }

    private void addPrefixTag(String prefix) {
        TAG = prefix + TAG;
    }

    /**
     * With isForRes false, the first call for a device id creates and caches the helper, and later
     * calls return it with the Context from that first call. With isForRes true, every call builds
     * a new, uncached helper on the "res_" file with a "RES_" log tag.
     */
    public static synchronized DBProvider getInstance(String sPlugName,
            String sDeviceId, Context mContext, boolean isForRes) {
        DBProvider mInst = null;
        if (!isForRes) {
            mInst = mInstanceTable.get(sDeviceId);
            if (mInst == null) {
                mInst = new DBProvider(sPlugName,sDeviceId, mContext, "");
                mInstanceTable.put(sDeviceId, mInst);
            }
        } else {
            mInst = new DBProvider(sPlugName, sDeviceId, mContext, "res_");
            mInst.addPrefixTag("RES_");
        }
        return mInst;
    }

    /**
     * Turns any failure to open the database into null, so callers test for null and log instead
     * of catching.
     */
    private SQLiteDatabase getWritableLock() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            BALog.e(TAG, "Error in opening db in getWritableLock");
            db = null;
        }
        return db;
    }

    /**
     * Called from every finally block, so each operation reopens the database. Null is accepted
     * because getWritableLock may have failed.
     */
    private void releaseLock(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    /**
     * Maps the cursor's current row to a BandAlarm by looking up each column by name. If a read
     * throws after the object is created, the partly filled alarm is still returned; null is
     * returned only if construction itself fails.
     */
    private BandAlarm createBandAlarm(Cursor cursor) {
        BandAlarm alarm = null;
        try {
            alarm = new BandAlarm();
            alarm.setAlarmId(cursor.getInt(cursor.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ID)));
            alarm.setAlarmTimeHr(cursor.getInt(cursor.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_TIME_HR)));
            alarm.setAlarmTimeMin(cursor.getInt(cursor.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_TIME_MIN)));

            int repeatDays = cursor.getInt(cursor.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_REPEAT_DAYS));
            alarm.setRepeatValWithDays(repeatDays);

            // Date fields are restored only for one-time alarms (repeat value 0); repeating alarms
            // keep BandAlarm's default date.
            if (repeatDays == 0) {
                    alarm.setAlarmDateDay(cursor.getInt(cursor.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_DATE_DAY)));
                    alarm.setAlarmDateMonth(cursor.getInt(cursor.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_DATE_MONTH)));
                    alarm.setAlarmDateYear(cursor.getInt(cursor.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_DATE_YEAR)));
            }

            // Active is stored as 1 or 0; any other stored value reads back as inactive.
            alarm.setAlarmActive(cursor.getInt(cursor.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE)) == 1);
        } catch (Exception e) {
            BALog.e(TAG, "createNotificationApp() - error : " + e.toString());
            Log.e(TAG, e.getMessage(), e);
        }
        return alarm;
    }

    public ArrayList<BandAlarm> getAllBandAlarms() {
        BALog.FUNC_BEGIN(TAG, "getAllBandAlarms");
        ArrayList<BandAlarm> list = new ArrayList<BandAlarm>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getWritableLock();
            if (db != null) {
                // turn off today's alarms which have passed
                GregorianCalendar gc = new GregorianCalendar();
                gc.set(GregorianCalendar.SECOND, 0);
                Long currentDate = gc.getTimeInMillis();
                ContentValues cv = new ContentValues();
                cv.put(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE, 0);
                // Any row with repeat value 0 and epochTime earlier than now is set inactive. For
                // example, a one-time alarm stored for 07:29 is turned off by a read at 07:30.
                // Repeating rows hold -1 but are excluded by the repeat condition. This write
                // happens on every list read.
                int ret = db.update(TABLE_BAND_ALARM.TABLE_NAME, cv,
                        TABLE_BAND_ALARM.KEY_ALARM_REPEAT_DAYS + " =? AND " + TABLE_BAND_ALARM.KEY_EPOCH_TIME + " <?",
                        new String[] { String.valueOf(0), String.valueOf(currentDate) });
                BALog.i(TAG, "getAllBandAlarms() - turned off alarm count: " + ret);

                String selection = null, groupBy = null, having = null;
                // Sorted by hour, then minute. Alarms at the same time come back in whatever order
                // SQLite returns them.
                String orderBy = TABLE_BAND_ALARM.KEY_ALARM_TIME_HR + " ASC, " + TABLE_BAND_ALARM.KEY_ALARM_TIME_MIN + " ASC";
                cursor = db.query(TABLE_BAND_ALARM.TABLE_NAME, null, selection, null, groupBy,having, orderBy);

                // moveToFirst already positions the cursor on the first row, so a do-while
                // processes it before advancing.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        BandAlarm alarm = createBandAlarm(cursor);
                        if (alarm != null) {
                            list.add(alarm);
                            BALog.i(TAG, "getAllBandAlarms() - adding alarm: " + alarm.toString());
                        }
                    } while (cursor.moveToNext());
                }

                BALog.i(TAG, "returning list of size: " + list.size());
            } else {
                BALog.e(TAG, "Error getting DB in getAllBandAlarms");
            }
        } catch (Exception e) {
            BALog.e(TAG, "getAllBandAlarms() - error: " + e.toString());
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        return list;
    }

    public BandAlarm getBandAlarmByAlarmId(int alarmId) {
        BALog.i(TAG, "getBandAlarmByAlarmId(alarmId: " + alarmId + ")");
        BandAlarm alarm = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getWritableLock();
            if (db != null) {
                // Selects by primary key, so at most one row matches. A missing id leaves alarm
                // null.
                cursor = db.query(TABLE_BAND_ALARM.TABLE_NAME, null, TABLE_BAND_ALARM.KEY_ALARM_ID + "=?", new String[] { String.valueOf(alarmId) }, null, null, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    alarm = createBandAlarm(cursor);
                }

                if (alarm != null) {
                    BALog.i(TAG, "getBandAlarmByAlarmId(alarmId: " + alarmId + "): " + alarm.toString());
                }
            } else {
                BALog.e(TAG, "Error getting DB in getAllBandAlarms");
                alarm = null;
            }
        } catch (Exception e) {
            BALog.e(TAG, "getAllBandAlarms() - error: " + e.toString());
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        return alarm;
    }

    public void deleteAlarm(int alarmId) {
        BALog.i(TAG, "onDeleteAck(alarmId: " + alarmId + ")");
        SQLiteDatabase db = null;

        try {
            db = getWritableLock();
            if (db != null) {
                // Deleting an id that is not stored removes 0 rows and is not treated as an error.
                int ret = db.delete(
                        TABLE_BAND_ALARM.TABLE_NAME,
                        TABLE_BAND_ALARM.KEY_ALARM_ID + "=?",
                        new String[] { String.valueOf(alarmId) });
                BALog.i(TAG, "onDeleteAck() - delete count: " + ret);
            } else {
                BALog.e(TAG, "Error getting DB in onDeleteAck");
            }
        } catch (Exception e) {
            BALog.e(TAG, "onDeleteAck() - error: " + e.toString());
            Log.e(TAG, e.getMessage(), e);
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Returns the lowest id from 1 to 20 not already in the table; stored ids outside that range
     * are ignored. If the database cannot be opened, or the query fails, the result stays 1.
     */
    public int getNewAlarmId() {
        Cursor cursor = null;
        int newAlarmId = 1;
        SQLiteDatabase db = null;
        try {
            db = getWritableLock();
            if (db != null) {
                String selection = null, groupBy = null, having = null;
                String[] columns = new String[] { TABLE_BAND_ALARM.KEY_ALARM_ID };
                cursor = db.query(TABLE_BAND_ALARM.TABLE_NAME, columns, selection, null, groupBy, having, null);
                // Index 0 is never used, so slot i stands for alarm id i.
                boolean[] temp = new boolean[21];
                for (int i = 1; i <= 20; i++) {
                    temp[i] = false;
                }
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(0);
                        if (id > 0 && id <= 20) {
                            temp[id] = true;
                        }
                    } while (cursor.moveToNext());
                }

                // pick the lowest alarm id that is not in use
                for (int i = 1; i <= 20; i++, newAlarmId = i) {
                    if (temp[i] == false) {
                        break;
                    }
                }
            } else {
                BALog.e(TAG, "Error getting DB in getNewAlarmId");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // The database is closed before the cursor here, the reverse of the order used in the
            // other methods.
            releaseLock(db);
            if (cursor != null) {
                cursor.close();
            }
        }
        return newAlarmId;
    }

    /**
     * First lets BandAlarmUtil set the alarm's repeat value from its selected days, which changes
     * the passed object. For a one-time alarm it converts the stored 1-based month to Calendar's
     * 0-based month (1 becomes 0) and returns the trigger time in milliseconds. Otherwise it
     * returns -1.
     */
    private long updateAlarmToInputDb(BandAlarm alarm) {
        BandAlarmUtil.updateRepeatValAsperDaysSelected(alarm);
        long epochTime = -1;

        if (alarm.getRepeatVal() == 0) {
            GregorianCalendar gc = new GregorianCalendar();
            gc.set(alarm.getAlarmDateYear(), alarm.getAlarmDateMonth() - 1,
                    alarm.getAlarmDateDay(), alarm.getAlarmTimeHr(),
                    alarm.getAlarmTimeMin());
            gc.set(GregorianCalendar.SECOND, 0);
            epochTime = gc.getTimeInMillis();
        }

        return epochTime;
    }

    /**
     * The epoch is computed before the database opens, so the repeat value written below already
     * reflects the selected days. replace() inserts the row, or swaps out an existing row with the
     * same alarmId.
     */
    public void insertOrUpdate(BandAlarm mAlarm) {
        BALog.FUNC_BEGIN(TAG, "addAlarm");
        BALog.i(TAG, mAlarm.toString());
        long epoch = updateAlarmToInputDb(mAlarm);

        SQLiteDatabase db = null;
        try {
            db = getWritableLock();
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put(
                        TABLE_BAND_ALARM.KEY_ALARM_ID, mAlarm.getAlarmId());
                values.put(TABLE_BAND_ALARM.KEY_ALARM_TIME_HR, mAlarm.getAlarmTimeHr());
                values.put(TABLE_BAND_ALARM.KEY_ALARM_TIME_MIN, mAlarm.getAlarmTimeMin());
                values.put(TABLE_BAND_ALARM.KEY_ALARM_REPEAT_DAYS, mAlarm.getRepeatVal());
                values.put(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE, mAlarm.isAlarmActive() ? 1 : 0);
                values.put(TABLE_BAND_ALARM.KEY_ALARM_DATE_DAY, mAlarm.getAlarmDateDay());
                values.put(TABLE_BAND_ALARM.KEY_ALARM_DATE_MONTH, mAlarm.getAlarmDateMonth());
                values.put(TABLE_BAND_ALARM.KEY_ALARM_DATE_YEAR, mAlarm.getAlarmDateYear());
                values.put(TABLE_BAND_ALARM.KEY_EPOCH_TIME, epoch);
                long rowId = db.replace(
                        TABLE_BAND_ALARM.TABLE_NAME,
                        null,
                        values);
                BALog.i(TAG, "addAlarm() - rowId: " + rowId);
            } else {
                BALog.e(TAG, "Error getting DB in addAlarm");
            }
        } catch (Exception e) {
            BALog.e(TAG, "addAlarm() - error: " + e.toString());
            Log.e(TAG, e.getMessage(), e);
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Looks up stored alarms with the same hour, minute and repeat value as the input, and
     * examines only the first match. It returns DUPLICATE_FOUND_AND_ON if that match is active,
     * the match's id if it is inactive, and DUPLICATE_NOT_FOUND when nothing matches or an error
     * occurs. The input's own id is not excluded, so a stored alarm matches itself.
     */
    public int checkForDuplicate(BandAlarm mAlarm) {
        BALog.i(TAG, "ckecking duplicate for: " + mAlarm.toString());
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getWritableLock();
            if (db != null) {
                String selection = null, groupBy = null, having = null;
                String[] columns = new String[] {
                        TABLE_BAND_ALARM.KEY_ALARM_ID,
                        TABLE_BAND_ALARM.KEY_ALARM_ACTIVE };
                selection = TABLE_BAND_ALARM.KEY_ALARM_TIME_HR + "=? AND "
                        + TABLE_BAND_ALARM.KEY_ALARM_TIME_MIN + "=? AND "
                        + TABLE_BAND_ALARM.KEY_ALARM_REPEAT_DAYS + "=?";
                String[] selectionArgs = new String[] {
                        String.valueOf(mAlarm.getAlarmTimeHr()),
                        String.valueOf(mAlarm.getAlarmTimeMin()),
                        String.valueOf(mAlarm.getRepeatVal()) };
                cursor = db.query(TABLE_BAND_ALARM.TABLE_NAME, columns, selection,
                        selectionArgs, groupBy, having, null);

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        int mAlarmId = cursor.getInt(cursor
                                .getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ID));
                        boolean isActive = cursor.getInt(cursor
                                .getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE)) == 1;
                        BALog.i(TAG,
                                "checkForDuplicate() - found same alarm, alarmId: "
                                        + mAlarmId + ", isActive: " + isActive);
                        // Returning from inside try still runs the finally block, so the cursor
                        // and database are closed on this path too.
                        return isActive ? DUPLICATE_FOUND_AND_ON : mAlarmId;
                    }
                }
            } else {
                BALog.e(TAG, "Error getting DB in checkForDuplicate");
            }
        } catch (Exception e) {
            BALog.e(TAG, "checkForDuplicate() - error: " + e.toString());
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }

        return DUPLICATE_NOT_FOUND;
    }

    public void resetAllData() {
        BALog.FUNC_BEGIN(TAG, "resetAllData");
        SQLiteDatabase db = null;

        try {
            db = getWritableLock();
            if (db != null) {
                // Passing "1" as the where clause deletes every row and makes delete() report how
                // many were removed.
                int ret = db.delete(TABLE_BAND_ALARM.TABLE_NAME, "1", null);
                BALog.i(TAG, "resetAllData() - delete count: " + ret);
            } else {
                BALog.e(TAG, "Error getting DB in resetAllData");
            }
        } catch (Exception e) {
            BALog.e(TAG, "resetAllData() - error: " + e.toString());
            Log.e(TAG, e.getMessage(), e);
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Unlike the other writers, this rethrows a failure after logging it, after the finally block
     * has closed the database. A database that cannot be opened is only logged, not thrown. An
     * unknown id updates 0 rows.
     */
    public void dismissAlarm(int alarmId) throws Exception {
        BALog.i(TAG, "dismissAlarm(alarmId: " + alarmId + ")");
        SQLiteDatabase db = null;

        try {
            db = getWritableLock();
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE, 0);
                int ret = db.update(
                        TABLE_BAND_ALARM.TABLE_NAME,
                        cv,
                        TABLE_BAND_ALARM.KEY_ALARM_ID + "=?",
                        new String[] { String.valueOf(alarmId) });
                BALog.i(TAG, "dismissAlarm() - update count: " + ret);
            } else {
                BALog.e(TAG, "Error getting DB in dismissAlarm");
            }
        } catch (Exception e) {
            BALog.e(TAG, "error : " + e.toString());
            throw e;
        } finally {
            releaseLock(db);
        }
    }

    /**
     * Same match rules as checkForDuplicate, but rows whose id equals the input's id are skipped,
     * so editing an alarm does not match itself. It returns a BandAlarm carrying only the first
     * other match's id and active flag, or null when there is none or an error occurs.
     */
    public BandAlarm getDuplicateAlarmInUpdate(BandAlarm mAlarm) {
        BALog.i(TAG, "ckecking duplicate for: " + mAlarm.toString());
        Cursor cursor = null;
        SQLiteDatabase db = null;
        BandAlarm ret = null;

        try {
            db = getWritableLock();
            if (db != null) {
                String selection = null, groupBy = null, having = null;
                String[] columns = new String[] {
                        TABLE_BAND_ALARM.KEY_ALARM_ID,
                        TABLE_BAND_ALARM.KEY_ALARM_ACTIVE };
                selection = TABLE_BAND_ALARM.KEY_ALARM_TIME_HR + "=? AND "
                        + TABLE_BAND_ALARM.KEY_ALARM_TIME_MIN + "=? AND "
                        + TABLE_BAND_ALARM.KEY_ALARM_REPEAT_DAYS + "=?";
                String[] selectionArgs = new String[] {
                        String.valueOf(mAlarm.getAlarmTimeHr()),
                        String.valueOf(mAlarm.getAlarmTimeMin()),
                        String.valueOf(mAlarm.getRepeatVal()) };
                cursor = db.query(TABLE_BAND_ALARM.TABLE_NAME, columns, selection,
                        selectionArgs, groupBy, having, null);

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            int mAlarmId = cursor.getInt(cursor
                                    .getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ID));
                            boolean isActive = cursor.getInt(cursor
                                    .getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE)) == 1;
                            if (mAlarmId != mAlarm.getAlarmId()) {
                                ret = new BandAlarm();
                                ret.setAlarmId(mAlarmId);
                                ret.setAlarmActive(isActive);
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } else {
                BALog.e(TAG, "Error getting DB in checkForDuplicate");
            }
        } catch (Exception e) {
            BALog.e(TAG, "getDuplicateAlarmInUpdate() - error: " + e.toString());
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock(db);
        }
        return ret;
    }
}
