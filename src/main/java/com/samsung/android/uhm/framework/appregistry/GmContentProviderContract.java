/*
 * Wraps a content provider's gears table, reached through TABLE_URI, with static helpers that
 * insert, update, read and clear rows keyed by the BT_ID column. insert is the main path. It reads
 * every row with queryAllData and empties the table through delete when the first row's BT_ID
 * differs from the given id, ignoring case. It then tries an update matching that id and falls
 * back to an insert when no row changed. A resolver call that throws IllegalArgumentException is
 * printed and counts as zero rows or a null uri, and a null context is only logged.
 */
package com.samsung.android.uhm.framework.appregistry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class GmContentProviderContract {
    public static final String AUTHORITY = "com.samsung.android.mdecservice.entitlement.gmcontentprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static class Gears {
        public static final String TABLE_NAME = "gears";
        public static final Uri TABLE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String COL_ID = "_ID";
        public static final String COL_DEVICE_NAME = "DEVICE_NAME";
        public static final String COL_ACTIVATE = "ACTIVATE";
        public static final String COL_BT_ID = "BT_ID";
        public static final String COL_WIFI_MAC = "WIFI_MAC";
        public static final String COL_ENABLE = "ENABLE";
        public static final String COL_SERVICE_TYPE = "SERVICE_TYPE";
        public static final String COL_ONE_NUMBER = "ONE_NUMBER";
        public static final String COL_HAS_ES = "HAS_ES";

        /**
         * Evaluates to "GmContentProviderContract.Gears", so every log line here carries the outer
         * and nested class names.
         */
        public static final String TAG = GmContentProviderContract.class.getSimpleName() + "."
                + GmContentProviderContract.Gears.class.getSimpleName();

        /**
         * Upserts values for DeviceID. Only the first row returned decides whether the table is
         * wiped, so when a different id arrives, all old rows are removed before the new values
         * are written. Example: a stored "AA:BB" and a DeviceID of "aa:bb" match ignoring case, so
         * nothing is deleted. A DeviceID of "CC:DD" deletes every row, the update that follows
         * matches nothing, and the values are inserted.
         */
        public static void insert(Context context, String DeviceID, ContentValues values) {
            int updateRows = 0;
            Uri uri = null;
            Log.d(TAG, "values : " + values.toString());

            if (context != null) {
                String deviceIdInDB;
                List<ContentValues> data = GmContentProviderContract.Gears.queryAllData(context);
                Log.d(TAG, "data : " + data.toString());
                if (!data.isEmpty() && data.size() > 0) {
                    deviceIdInDB = data.get(0).getAsString(COL_BT_ID);
                    Log.d(TAG, "deviceIdInDB : " + deviceIdInDB + ", btId : " + DeviceID);
                    // Clear the table when the stored device differs from this one
                    if (deviceIdInDB != null
                            && !deviceIdInDB.equalsIgnoreCase(DeviceID)) {
                        GmContentProviderContract.Gears.delete(context);
                    }
                }
                try {
                    // The update runs before any insert so that an existing row for this id is
                    // overwritten instead of duplicated. If it throws, updateRows stays 0 and an
                    // insert is attempted.
                    updateRows = context.getContentResolver().update(TABLE_URI, values,
                            COL_BT_ID + " = ?", new String[]{DeviceID});
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                if (updateRows == 0) {
                    try {
                        // uri stays null when the insert throws, and the log below then shows
                        // null.
                        uri = context.getContentResolver().insert(TABLE_URI, values);
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                    Log.d(TAG, "[MDC]insert(), the result of insert = " + uri);
                } else {
                    Log.d(TAG, "[MDC]insert(), updateRows : " + updateRows + ", DB already exists no need to insert");
                }
            } else {
                Log.d(TAG, "[MDC]insert() context is null");
            }
        }

        /**
         * Copies eight named columns of each row, read as strings, into a fresh ContentValues per
         * row; _ID is not copied. The list is empty when the cursor is null or has no rows.
         * context is dereferenced without a check, so callers must pass a non-null one.
         */
        public static List<ContentValues> queryAllData(Context context) {
            List<ContentValues> datas = new ArrayList<>();
            Cursor c = null;

            // Query all rows of the gears table
            c = context.getContentResolver().query(TABLE_URI, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    ContentValues val = new ContentValues();
                    val.put(COL_DEVICE_NAME,
                            c.getString(c.getColumnIndex(COL_DEVICE_NAME)));
                    val.put(COL_ACTIVATE,
                            c.getString(c.getColumnIndex(COL_ACTIVATE)));
                    val.put(COL_BT_ID,
                            c.getString(c.getColumnIndex(COL_BT_ID)));
                    val.put(COL_WIFI_MAC,
                            c.getString(c.getColumnIndex(COL_WIFI_MAC)));
                    val.put(COL_ENABLE,
                            c.getString(c.getColumnIndex(COL_ENABLE)));
                    val.put(COL_SERVICE_TYPE,
                            c.getString(c.getColumnIndex(COL_SERVICE_TYPE)));
                    val.put(COL_ONE_NUMBER,
                            c.getString(c.getColumnIndex(COL_ONE_NUMBER)));
                    val.put(COL_HAS_ES,
                            c.getString(c.getColumnIndex(COL_HAS_ES)));
                    datas.add(val);
                } while (c.moveToNext());
            }
            // The cursor is closed for both empty and non-empty results before the list is
            // returned.
            if (c != null) {
                c.close();
            }
            Log.d(TAG, "queryAllData, size = " + datas.size());
            return datas;
        }

        /**
         * Passing no selection removes every row of the gears table. result holds the count of
         * deleted rows and stays 0 if the call throws.
         */
        public static void delete(Context context) {
            int result = 0;

            Log.d(TAG, "[MDC]delete(), starts...");
            if (context != null) {
                try {
                    result = context.getContentResolver().delete(TABLE_URI, null, null);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                Log.d(TAG, "[MDC]delete(), result = " + result);
            } else {
                Log.d(TAG, "[MDC]delete(), context is null");
            }
        }

        /**
         * Changes only rows whose BT_ID equals DeviceID, bound as a selection argument. Unlike
         * insert, no row is created when none matches; a zero result is only logged.
         */
        public static void update(Context context, String DeviceID, ContentValues values) {
            String id = DeviceID;

            int result = 0;
            Log.d(TAG, "[MDC]update(), starts... btId : "
                    + id
                    + " value : "
                    + values.toString());

            if (context != null) {
                try {
                    result = context.getContentResolver().update(TABLE_URI, values,
                            COL_BT_ID + " = ?", new String[]{id});
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                Log.d(TAG, "[MDC]update(), result = " + result);
            } else {
                Log.d(TAG, "[MDC]update(), context is null");
            }
        }
    }
}
