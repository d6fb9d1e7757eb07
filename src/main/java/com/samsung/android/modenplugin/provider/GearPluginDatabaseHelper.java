/*
 * Creates and opens the SQLite file holding one two-column table of text keys and text values. The
 * nested query interface holds the table name, column names and the SQL built from them. onCreate
 * runs the create statement when the database file is first made. GearSettingsProvider uses this
 * helper and the table name to read and write rows.
 */
package com.samsung.android.modenplugin.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.modenplugin.util.Log;

public class GearPluginDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "gearSettings.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = GearPluginDatabaseHelper.class.getSimpleName();

    public interface GearPluginEventQuery {
        /**
         * Positions into COLUMNS, used to build the create statement below.
         */
        int KEY_FIELD = 0;
        int KEY_VALUE = 1;
        String TABLE = "settings";
        String[] COLUMNS = new String[]{"keyField", "keyValue"};
        /**
         * Built from the constants above, this reads "CREATE TABLE IF NOT EXISTS settings(keyField
         * TEXT, keyValue TEXT )".
         */
        String CREATE_TABLE = ("CREATE TABLE IF NOT EXISTS " + TABLE + "(" + COLUMNS[KEY_FIELD] + " TEXT, " + COLUMNS[KEY_VALUE] + " TEXT " + ")");
        String DROP_TABLE = ("DROP TABLE IF EXISTS " + TABLE);
    }

    public GearPluginDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only once, when the file has no schema yet, before the first
     * getWritableDatabase call returns.
     */
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.i(TAG, "onCreate() => Database version: 1");
        Log.d(TAG, "onCreate() query:: " + GearPluginEventQuery.CREATE_TABLE);
        sqLiteDatabase.execSQL(GearPluginEventQuery.CREATE_TABLE);
    }

    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
