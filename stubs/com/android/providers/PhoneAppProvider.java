// Stand-in base for the content provider of another app on the phone (the calendar, the clock app,
// the reminder app, a music player): keeps the rows it is given, by table (the URI's first path
// segment), each with an _id, and tells observers of a row's URI when it comes. Each app's
// stand-in answers what the plug-in asks of it and does at a row's time what the app does then.
package com.android.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PhoneAppProvider extends ContentProvider {
    private final Map<String, List<ContentValues>> mTables = new ConcurrentHashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    @Override
    public boolean onCreate() {
        return true;
    }

    protected List<ContentValues> rows(String table) {
        return mTables.computeIfAbsent(table, name -> new CopyOnWriteArrayList<>());
    }

    protected ContentValues row(String table, long id) {
        for (ContentValues row : rows(table)) {
            if (row.getAsLong(BaseColumns._ID) == id) {
                return row;
            }
        }
        return null;
    }

    /**
     * Runs the work on the app's main thread once the wall-clock time (milliseconds) has come.
     */
    protected void at(long time, Runnable work) {
        mMain.postDelayed(work, Math.max(0, time - System.currentTimeMillis()));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> table = rows(uri.getPathSegments().get(0));
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(BaseColumns._ID)) {
            row.put(BaseColumns._ID, table.size() + 1);
        }
        table.add(row);
        Uri rowUri = ContentUris.withAppendedId(uri, row.getAsLong(BaseColumns._ID));
        getContext().getContentResolver().notifyChange(rowUri, null);
        inserted(row);
        return rowUri;
    }

    /**
     * What the app does with a row it is given, the row as it keeps it.
     */
    protected void inserted(ContentValues row) {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
