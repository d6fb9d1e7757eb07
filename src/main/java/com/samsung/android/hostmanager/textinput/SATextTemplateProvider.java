/*
 * Stores, reads, edits and deletes quick-message templates in the text_template_tx table of the
 * shared per-device database. The create and update helpers build ContentValues and pass them to
 * the provider's insert, update and delete methods with a null Uri. Those methods ignore the Uri
 * and act on the table directly. Database handles are opened lazily from the singleton helper and
 * kept in fields. Errors are logged and turned into a zero count or a null result.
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

public class SATextTemplateProvider extends ContentProvider {
    private static final String TAG = "Text/"+SATextTemplateProvider.class.getSimpleName();
    public static final String KEY_ID = "_id";
    /**
     * Column positions that match PROJECTION; deleteTemplate and updateTemplate read column 0 as
     * the row id, so their cursors must be queried with _id first.
     */
    public static final int KEY_ID_INDEX = 0;
    public static final String KEY_BODY = "body";
    public static final int KEY_BODY_INDEX = 1;

    public static final String KEY_CHECKED = "checked";
    public static final int KEY_CHECKED_INDEX = 2;

    public static final String KEY_TIMESTAMP = "time";
    public static final int KEY_TIME_INDEX = 3;

    private static final String DATABASE_TABLE = "text_template_tx";
    public static final String[] PROJECTION = new String[] {
            KEY_ID,
            KEY_BODY,
            KEY_CHECKED,
            KEY_TIMESTAMP};
    /**
     * Wrapped context that is passed to the helper singleton; it only matters if this provider is
     * the first to call getInstance.
     */
    private final Context mTextTmplateDBContext;

    private SATextInputProviderDbHelper mMessageProviderDbHelper;
    private SQLiteDatabase mReadableDatabase;
    /**
     * Cached after the first open and never closed or reset here.
     */
    private SQLiteDatabase mWritableDatabase;

    /**
     * Takes a context directly, so code can build and use this object as a plain helper, not only
     * through the framework.
     */
    public SATextTemplateProvider(Context ctx) {
        mTextTmplateDBContext = FileEncryptionUtils.getEncryptionContext(ctx);

    }

    /**
     * Lets the caller pick the checked value, for example to store a default template with its
     * position number instead of -1.
     */
    public Uri createTemplate(String body, int checkedValue) {
        ContentValues initialValues = new ContentValues();
        Log.i(TAG, "createTemplate body: " + body);

        // body
        initialValues.put(KEY_BODY, body);
        // checked
        initialValues.put(KEY_CHECKED, checkedValue);
        // timestamp
        initialValues.put(KEY_TIMESTAMP, System.currentTimeMillis());

        // Always returns null, because insert never builds a result Uri.
        return insert(null, initialValues);
    }

    /**
     * Stores checked as -1, which marks the row as user-written, so the upgrade check treats the
     * table as edited and keeps it.
     */
    public Uri createTemplate(String body) {
        ContentValues initialValues = new ContentValues();

        // body
        initialValues.put(KEY_BODY, body);
        // checked
        initialValues.put(KEY_CHECKED, -1);
        // timestamp
        initialValues.put(KEY_TIMESTAMP, System.currentTimeMillis());

        return insert(null, initialValues);
    }

    /**
     * selectionID is a cursor position, not a row id. The row at that position supplies the _id
     * used in the delete, which returns the count of rows removed, 0 on a null cursor or error.
     */
    public int deleteTemplate(Cursor mCursor,int selectionID) {
        int countOfDeletedRow = 0;

        if (mCursor != null) {

            mCursor.moveToPosition(selectionID);

            int deleteId = mCursor.getInt(KEY_ID_INDEX);
            countOfDeletedRow =  delete(null, KEY_ID + " = " + deleteId, null);

        }
        return countOfDeletedRow;
    }

    /**
     * When isChecked is true, checked is also set to -1 so the row counts as user-edited;
     * otherwise only the body changes.
     */
    public int updateTemplate(Cursor mCursor,int SelectionID, String body, boolean isChecked) {
        ContentValues updatedValues = new ContentValues();

        // body
        updatedValues.put(KEY_BODY, body);

        if (isChecked) {
            // set -1 to checked because user editing template
            updatedValues.put(KEY_CHECKED, -1);
        }
        int countOfUpdatedRow = 0;

        if (mCursor != null) {

            mCursor.moveToPosition(SelectionID);
            int updateId = mCursor.getInt(KEY_ID_INDEX);

            countOfUpdatedRow = update(null, updatedValues,
                    KEY_ID + " = " + updateId, null);
        }
        return countOfUpdatedRow;
    }

    /**
     * Used for rewording a default template, for example after a language change. It writes the
     * given checked index, so the row keeps counting as a default.
     */
    public int updateTemplateLocaleChanged(Cursor mCursor,int SelectionID, String body, int checkindex) {
        Log.i(TAG, "updateTemplateLocaleChanged, checkedIndex is " + checkindex);
        ContentValues updatedValues = new ContentValues();

        // body
        updatedValues.put(KEY_BODY, body);

         // Not set -1 to checked because user not editing template
            updatedValues.put(KEY_CHECKED, checkindex);

        int countOfUpdatedRow = 0;

        if (mCursor != null) {

            mCursor.moveToPosition(SelectionID);
            int updateId = mCursor.getInt(KEY_ID_INDEX);

            countOfUpdatedRow = update(null, updatedValues,
                    KEY_ID + " = " + updateId, null);
        }
        return countOfUpdatedRow;
    }


    @Override
    public int delete(Uri uri,
                      String where,
                      String[] whereArgs) {

        int count = 0;

        try {
            // The where text is used as given and the whereArgs parameter is not passed on, so any
            // values must already be in the string, as deleteTemplate does with the id.
            count = getWritableDatabase().delete(DATABASE_TABLE,
                    where,
                    null);
        } catch (Exception ex) {
            Log.e(TAG, "delete() - ERROR " + ex.getMessage());
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        try {
            getWritableDatabase().insert(DATABASE_TABLE,
                    null,
                    values);
        } catch (Exception ex) {
            Log.e(TAG, "insert() - ERROR " + ex.getMessage());
        }

        // The new row id from the database is dropped; callers cannot tell from the result whether
        // the row was stored.
        return null;
    }

    @Override
    public boolean onCreate() {
        Log.i(TAG, "onCreate");
        // initialize DB helper instance
        mMessageProviderDbHelper = getTextInputProviderDbHelper();

        // Initialize the required read access database connection
        mReadableDatabase = getReadableDatabase();

        // Initialize the required write access database connection
        mWritableDatabase = getWritableDatabase();

        return true;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {

        Cursor mCursor = null;

        try {

            mCursor = getReadableDatabase()
                    .query(DATABASE_TABLE,
                            projection,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            sortOrder);
        } catch (Exception ex) {
            Log.e(TAG, "query() - ERROR " + ex.getMessage());
        }

        return mCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection,
                      String[] selectionArgs) {

        int count = 0;

        try {

            count = getWritableDatabase()
                    .update(DATABASE_TABLE,
                            values,
                            selection,
                            selectionArgs);
        } catch (Exception ex) {
            Log.e(TAG, "update() - ERROR " + ex.getMessage());
        }

        return count;
    }

    /**
     * Gets the singleton on first use and keeps it, so every later call shares the same helper and
     * database name.
     */
    private SATextInputProviderDbHelper getTextInputProviderDbHelper() {
        if (mMessageProviderDbHelper == null) {
            mMessageProviderDbHelper =
                    SATextInputProviderDbHelper.getInstance(mTextTmplateDBContext);
        }
        return mMessageProviderDbHelper;
    }

    private SQLiteDatabase getReadableDatabase() {
        mMessageProviderDbHelper = getTextInputProviderDbHelper();

        if (null != mMessageProviderDbHelper && mReadableDatabase == null) {
            mReadableDatabase = mMessageProviderDbHelper.getReadableDatabase();
        }

        return mReadableDatabase;
    }

    /**
     * The handles stay cached, so after the first open each query, insert, update and delete
     * reuses the same connection.
     */
    private SQLiteDatabase getWritableDatabase() {
        mMessageProviderDbHelper = getTextInputProviderDbHelper();

        if (null != mMessageProviderDbHelper && mWritableDatabase == null) {
            mWritableDatabase = mMessageProviderDbHelper.getWritableDatabase();
        }

        return mWritableDatabase;
    }

}
