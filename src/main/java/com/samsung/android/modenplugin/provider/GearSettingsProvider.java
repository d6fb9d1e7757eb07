/*
 * Exposes the key/value settings table through a content provider and also serves plain files from
 * the app's private files directory. onCreate opens one writable database through
 * GearPluginDatabaseHelper and keeps it in db. Every query, insert, update and delete then reuses
 * that database. Each of them first routes the URI through the static matcher and throws
 * IllegalArgumentException for a case it does not handle. Database exceptions are logged and
 * turned into a neutral result (null cursor, 0 rows, id -1) instead of propagating.
 */
package com.samsung.android.modenplugin.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.provider.GearPluginDatabaseHelper.GearPluginEventQuery;
import com.samsung.android.modenplugin.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

public class GearSettingsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.samsung.android.neatplugin";
    public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.neatplugin/settings");
    private static final int GEAR_SETTINGS = 1;
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String TAG = GearSettingsProvider.class.getSimpleName();
    private static final int WIPE_OUT = 100;
    private GearPluginDatabaseHelper mHelper = null;
    /**
     * Opened once in onCreate and shared by all four table methods, none of which close it.
     */
    private SQLiteDatabase db;

    static {
        sUriMatcher.addURI(AUTHORITY, GearPluginEventQuery.TABLE, GEAR_SETTINGS);
    }

    /**
     * Returns the number of rows removed; a null selection removes every row. Failures are logged
     * and reported as 0, and observers of the URI are notified only when at least one row was
     * removed.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int delete;
        switch (sUriMatcher.match(uri)) {
            case GEAR_SETTINGS:
                try {
                    delete = this.db.delete(GearPluginEventQuery.TABLE, selection, selectionArgs);
                    break;
                } catch (Exception e) {
                    Log.d(TAG, "Exception delete e: " + e.getMessage());
                    delete = 0;
                    break;
                }
            case WIPE_OUT:
                // Wiping out all rows always reports 0 and sends no change notification
                try {
                    this.db.delete(GearPluginEventQuery.TABLE, null, null);
                } catch (Exception e) {
                    Log.d(TAG, "Exception delete e: " + e.getMessage());
                }
                delete = 0;
                break;
            default:
                throw new IllegalArgumentException("Unsupported Uri for delete: " + uri);
        }
        if (delete > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return delete;
    }

    /**
     * str first carries the access mode, such as "r" or "rw"; parseMode throws
     * IllegalArgumentException for a mode it does not know.
     */
    public ParcelFileDescriptor openFile(Uri uri, String str) throws FileNotFoundException {
        Log.i(TAG, "openFile uri: " + uri + ", mode: " + str);
        String gearOPath = getGearOPath(HostManagerApplication.getAppContext());
        String lastPathSegment = uri.getLastPathSegment();
        // Only plain file names inside the files directory may be served
        if (lastPathSegment != null && (lastPathSegment.contains(File.separator) || lastPathSegment.equals(".."))) {
            throw new FileNotFoundException("No files supported by provider at " + uri);
        }
        // The caller's mode is parsed before str is reused for the path. getGearOPath already ends
        // with a separator, so the joined path is .../files//name.
        int mode = ParcelFileDescriptor.parseMode(str);
        str = gearOPath + File.separator + lastPathSegment;
        Log.d(TAG, " file name from the lastpathsegment:: " + lastPathSegment + " filepath:: " + str);
        File file = new File(str);
        if (file.exists()) {
            Log.d(TAG, "file exists");
            // Mode requested by the caller
            return ParcelFileDescriptor.open(file, mode);
        }
        throw new FileNotFoundException("No files supported by provider at " + uri);
    }

    /**
     * Absolute path of the app's private files directory with a trailing separator; openFile
     * appends the requested file name to it.
     */
    public static String getGearOPath(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator;
        Log.d(TAG, "file path: " + path);
        return path;
    }

    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case GEAR_SETTINGS:
                return GearPluginEventQuery.TABLE;
            case WIPE_OUT:
                return "settings/wipe_out";
            default:
                throw new IllegalArgumentException("Unsupported Uri: " + uri);
        }
    }

    /**
     * On success the new row ID is appended, e.g. .../settings/5. SQLiteDatabase.insert reports
     * its own errors as -1, so .../settings/-1 signals failure on both paths. No change
     * notification is sent.
     */
    public Uri insert(Uri uri, ContentValues contentValues) {
        switch (sUriMatcher.match(uri)) {
            case GEAR_SETTINGS:
                try {
                    return ContentUris.withAppendedId(uri, this.db.insert(GearPluginEventQuery.TABLE, null, contentValues));
                } catch (Exception e) {
                    Log.d(TAG, "Exception insert e: " + e.getMessage());
                    return ContentUris.withAppendedId(uri, -1);
                }
            default:
                throw new IllegalArgumentException("Unsupported Uri for insertion: " + uri);
        }
    }

    /**
     * The writable database is opened here, creating the table on first use, so every later call
     * can use db directly; returning true reports a successful load.
     */
    public boolean onCreate() {
        Log.d(TAG, "provider oncreate");
        this.mHelper = new GearPluginDatabaseHelper(getContext());
        this.db = this.mHelper.getWritableDatabase();
        return true;
    }

    /**
     * DISTINCT is off and sortOrder is not handed to the database, so rows come back in SQLite's
     * own order; a failure yields a null cursor.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (sUriMatcher.match(uri)) {
            case GEAR_SETTINGS:
                try {
                    return this.db.query(false, GearPluginEventQuery.TABLE, projection, selection, selectionArgs, null, null, null, null);
                } catch (Exception e) {
                    Log.d(TAG, "Exception query e: " + e.getMessage());
                    return null;
                }
            default:
                throw new IllegalArgumentException("Unsupported Uri: " + uri);
        }
    }

    /**
     * Returns the number of rows changed, or 0 on failure; unlike delete, it sends no change
     * notification.
     */
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        switch (sUriMatcher.match(uri)) {
            case GEAR_SETTINGS:
                try {
                    return this.db.update(GearPluginEventQuery.TABLE, contentValues, selection, selectionArgs);
                } catch (Exception e) {
                    Log.d(TAG, "Exception update e: " + e.getMessage());
                    return 0;
                }
            default:
                throw new IllegalArgumentException("Unsupported Uri: " + uri);
        }
    }
}
