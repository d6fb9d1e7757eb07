/*
 * Exposes the call-reject template table through ContentProvider operations backed by the shared
 * database helper. It also adds convenience methods that create, delete and update templates. The
 * Uri argument is ignored everywhere, and every operation targets the one template table. One
 * writable database is opened lazily and cached. Failures in delete, insert, query and update are
 * logged and turned into 0 or null instead of being thrown.
 */
package com.samsung.android.hostmanager.textinput;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.utils.Log;

public class SACallRejectTemplateProvider extends ContentProvider{

    private static final String DATABASE_TABLE = "call_reject_template_3";
    public static final String KEY_BODY = "body";
    public static final String KEY_ID = "_id";
    public static final String KEY_TIMESTAMP = "time";
    public static final String KEY_CHECKED = "checked";
    /**
     * This column order fixes the index constants below: _id is 0, body is 1, checked is 2 and
     * time is 3. The cursor helpers read column 0 as the row id, so any cursor passed to them must
     * use this order.
     */
    public static final String[] PROJECTION = { KEY_ID, KEY_BODY,KEY_CHECKED, KEY_TIMESTAMP};

    private static final String TAG = "Text/SATextTemplateProvider";
    private SACallRejectInputProviderDbHelper mCallRejectPRoviderDbHelper;
    private SQLiteDatabase mWritableDatabase;
    public static final int KEY_BODY_INDEX = 1;
    public static final int KEY_CHECKED_INDEX = 2;
    public static final int KEY_TIME_INDEX = 3;
    public static final int KEY_ID_INDEX = 0;

    private final Context mTextTmplateDBContext;

    public SACallRejectTemplateProvider(Context context) {
        super();
        mTextTmplateDBContext = FileEncryptionUtils.getEncryptionContext(context);
    }

    /**
     * A new template gets checked -1 and the current time, and its _id is left to autoincrement.
     * The returned Uri is always null because insert returns null.
     */
    public Uri createTemplate(String body) {
        Log.i(TAG,"createTemplate body: "+body);
        ContentValues values = new ContentValues();
        values.put(KEY_BODY, body);
        values.put(KEY_CHECKED, -1);
        values.put(KEY_TIMESTAMP, System.currentTimeMillis());

        return insert(null, values);
    }
    public Uri createTemplate(String body, int checkedValue) {
        Log.i(TAG,"createTemplate body: "+body);
        ContentValues values = new ContentValues();
        values.put(KEY_BODY, body);
        values.put(KEY_CHECKED, checkedValue);
        values.put(KEY_TIMESTAMP, System.currentTimeMillis());

        return insert(null, values);
    }


    /**
     * selectionID is a cursor position, not a row id. The cursor is moved to that position, and
     * the _id read from column 0 becomes the delete condition. A null cursor deletes nothing and
     * returns 0.
     */
    public int deleteTemplate(Cursor mCursor, int selectionID) {
        int deleteTemplate = 0;
        if (mCursor != null) {
            mCursor.moveToPosition(selectionID);
            deleteTemplate = delete(null, KEY_ID + " = " + mCursor.getInt(KEY_ID_INDEX), null);
        }
        return deleteTemplate;
    }

    /**
     * If IsUserUpdate is true, checked is reset to -1. Otherwise only the body changes and the
     * stored checked value is kept.
     */
    public int updateTemplate(Cursor mCursor, int SelectionID, String body, boolean IsUserUpdate) {
        ContentValues values = new ContentValues();
        values.put(KEY_BODY, body);
        if (IsUserUpdate) {
            values.put(KEY_CHECKED, -1);
        }
        int updateTemplate = 0;
        if (mCursor != null) {
            mCursor.moveToPosition(SelectionID);
            updateTemplate = update(null, values, KEY_ID + " = " + mCursor.getInt(KEY_ID_INDEX), null);
        }
        return updateTemplate;
    }

    /**
     * Unlike updateTemplate, this always writes the given checked value together with the new
     * body.
     */
    public int updateTemplateLocaleChanged(Cursor mCursor, int SelectionID, String body, int checkedIndex ) {
        Log.i(TAG, "updateTemplateLocaleChanged, checkedIndex is "+checkedIndex);
        ContentValues values = new ContentValues();
        values.put(KEY_BODY, body);
        values.put(KEY_CHECKED, checkedIndex);
        int updateTemplate = 0;
        if (mCursor != null) {
            mCursor.moveToPosition(SelectionID);
            updateTemplate = update(null, values, KEY_ID + " = " + mCursor.getInt(KEY_ID_INDEX), null);
        }
        return updateTemplate;
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deletedRows = 0;
        try {
            final SQLiteDatabase database = getWritableDatabase();
            deletedRows = database.delete(DATABASE_TABLE, selection, null);
        } catch (Exception e) {
            Log.e(TAG, "delete() - ERROR " + e.getMessage());
        }
        return deletedRows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.insert(DATABASE_TABLE, null, values);
        } catch (Exception e) {
            Log.e(TAG, "insert() - ERROR " + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        Log.i(TAG, "onCreate");
        mCallRejectPRoviderDbHelper = getCallRejectInputProviderDbHelper();
        mWritableDatabase = getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Stays null if the query throws, so callers must handle a null cursor.
        Cursor result = null;
        try {
            final SQLiteDatabase database = getWritableDatabase();
            result = database.query(DATABASE_TABLE, projection, selection,
                    selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            Log.e(TAG, "query() - ERROR " + e.getMessage());
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int rowsUpdateCount = 0;

        try {
            final SQLiteDatabase database = getWritableDatabase();
            rowsUpdateCount = database.update(DATABASE_TABLE, values, selection,
                    selectionArgs);
        } catch (Exception e) {
            Log.e(TAG, "update() - ERROR " + e.getMessage());
        }
        return rowsUpdateCount;
    }

    private SACallRejectInputProviderDbHelper getCallRejectInputProviderDbHelper() {
        if (mCallRejectPRoviderDbHelper == null) {
            mCallRejectPRoviderDbHelper = SACallRejectInputProviderDbHelper.getInstance(mTextTmplateDBContext);
        }
        return mCallRejectPRoviderDbHelper;
    }

    /**
     * Opens the writable database on the first call and returns the same instance on every later
     * call.
     */
    private SQLiteDatabase getWritableDatabase() {
        SACallRejectInputProviderDbHelper dbPRovider = getCallRejectInputProviderDbHelper();
        mCallRejectPRoviderDbHelper = dbPRovider;
        if(dbPRovider != null && mWritableDatabase==null){
            mWritableDatabase = dbPRovider.getWritableDatabase();
        }
        return mWritableDatabase;
    }


}
