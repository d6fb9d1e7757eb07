/*
 * Keeps typed preferences as text rows of (name, key, value) in one table, where name separates
 * one store from another and the pair is the primary key. Each put is an insert-or-replace, so
 * writing a key twice keeps the last value; each get runs a query and falls back to the caller's
 * default when no row exists. Typed getters parse the text back, so a key must be read with the
 * type it was written with.
 */
package com.samsung.android.hostmanager.suota.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.hostmanager.suota.logs.OTALOG;

import java.util.ArrayList;
import java.util.List;

/**
 * Named key-value stores of the software update kept in one SQLite database, so that the several
 * processes and threads of an update see each other's writes. Every value is stored as text.
 * Each getInstance opens the store; close releases it.
 */
public class SQLiteSharedPreference {
    private static final String TAG = "SQLiteSharedPreference";
    private static final String DATABASE_NAME = "suota_preference.db";
    private static final String TABLE = "preference";

    private final SQLiteDatabase mDatabase;
    private final String mName;

    /**
     * Private so that instances come only from getInstance, which handles open failures.
     */
    private SQLiteSharedPreference(SQLiteDatabase database, String name) {
        mDatabase = database;
        mName = name;
    }

    public static SQLiteSharedPreference getInstance(Context context, String name) {
        return getInstance(context, name, false);
    }

    /**
     * Null when the database cannot be opened.
     */
    public static SQLiteSharedPreference getInstance(Context context, String name, boolean writable) {
        try {
            // A new helper per call; the first open of the file creates the table through
            // onCreate.
            OpenHelper helper = new OpenHelper(context);
            return new SQLiteSharedPreference(writable ? helper.getWritableDatabase() : helper.getReadableDatabase(), name);
        } catch (SQLiteException e) {
            OTALOG.e(TAG, "getInstance(" + name + ") " + e);
            return null;
        }
    }

    /**
     * After this, every get or put on this instance fails; other instances keep their own database
     * handles.
     */
    public void close() {
        mDatabase.close();
    }

    /**
     * Must be paired with endTransaction on the same instance and thread.
     */
    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    /**
     * Keeps every write made since beginTransaction.
     */
    public void endTransaction() {
        // Marking success first makes endTransaction commit rather than roll back.
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
    }

    public List<String> getAllKeys() {
        List<String> keys = new ArrayList<>();
        // Returns only keys of this store's name, in whatever order SQLite yields without ORDER
        // BY.
        try (Cursor cursor = mDatabase.query(TABLE, new String[] {"key"}, "name = ?", new String[] {mName},
                null, null, null)) {
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(0));
            }
        }
        return keys;
    }

    public String getString(String key, String defValue) {
        String value = get(key);
        return value == null ? defValue : value;
    }

    public int getInt(String key, int defValue) {
        String value = get(key);
        // Text that is not a number, e.g. a stored "true", makes parseInt throw
        // NumberFormatException.
        return value == null ? defValue : Integer.parseInt(value);
    }

    public long getLong(String key, long defValue) {
        String value = get(key);
        return value == null ? defValue : Long.parseLong(value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = get(key);
        // Anything other than "true" in any case reads as false, e.g. a stored "1".
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    private String get(String key) {
        try (Cursor cursor = mDatabase.query(TABLE, new String[] {"value"}, "name = ? AND key = ?",
                new String[] {mName, key}, null, null, null)) {
            // A row whose value is NULL, as written by putString(key, null), reads back as the
            // default just like a missing key.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private void put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("name", mName);
        values.put("key", key);
        values.put("value", value);
        // The (name, key) primary key turns a second write of the same key into a replace of the
        // row.
        mDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key lets several stores share the table without key clashes.
            db.execSQL("CREATE TABLE " + TABLE + " (name TEXT NOT NULL, key TEXT NOT NULL, value TEXT, PRIMARY KEY(name, key))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
