/*
 * Writes search index rows through the app's ContentResolver: bulkInsert turns SearchItem objects
 * into rows for the index table, bulkInsertWordItems makes one row per word, and the delete
 * methods clear either table. A single lazily built instance holds the resolver from the
 * application context given to the first getInstance call. recreateSearchDB opens the database
 * through SearchDatabaseHelper, has it rebuilt, and then starts DBInsertIntentService.
 */
package com.samsung.android.hostmanager.searchable.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;

import com.samsung.android.hostmanager.searchable.DBInsertIntentService;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.hostmanager.searchable.model.SearchItem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SearchProviderOperationHelper {
    public static final String TAG = SearchProviderOperationHelper.class.getSimpleName();


    private Cursor mCursor;

    private ContentResolver mCr;
    /**
     * Static so that the private constructor can read it; getInstance must set it before touching
     * InstanceHolder, because the constructor runs on that first access.
     */
    private static volatile Context mContext;

    private SearchProviderOperationHelper() {
        mCr = mContext.getContentResolver();
    }

    /**
     * InstanceHolder pattern for thread safety
     */
    private static class InstanceHolder {
        private static final SearchProviderOperationHelper instance = new SearchProviderOperationHelper();
    }

    /**
     * Each call replaces mContext with the caller's application context, but the resolver in mCr
     * stays the one from the call that first built the instance.
     */
    public static SearchProviderOperationHelper getInstance(Context c) {
        mContext = c.getApplicationContext();
        return InstanceHolder.instance;
    }

    protected int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        return mCr.bulkInsert(uri, valuesArray);
    }

    protected int delete(Uri uri, String selection, String[] selectionArgs) {
        return mCr.delete(uri, selection, selectionArgs);
    }

    /**
     * Bulk insert
     */
    public int bulkInsert(List<SearchItem> valuesArray) throws RemoteException {
        // One slot per item, filled in list order. The result is the count returned by
        // ContentResolver.bulkInsert, and an empty list sends a zero-length array.
        ContentValues[] cVArray =  new ContentValues[valuesArray.size()];
        int index = 0;
        for(SearchItem item : valuesArray){
            ContentValues values = new ContentValues();
            // Each key names a column of the index entry rows, so renaming a column means changing
            // the matching key here.
            values.put("title", item.getTitle());
            values.put("subtext", item.getSubtext());
            values.put("path", item.getPath());
            values.put("depth", item.getDepth());
            values.put("icon", item.getIcon());
            values.put("fragment", item.getFragment());
            values.put("valid", item.isValid());
            values.put("menutype", item.getMenuType());
            values.put("menuid", item.getMenuId());
            values.put("state", item.getState());
            values.put("clickid", item.getClickId());
            cVArray[index++] = values;
        }
        return  bulkInsert(Contract.IndexEntry.CONTENT_URI, cVArray);
    }

    /**
     * DeleteAll operation
     */
    public int deleteAll() throws RemoteException {
       // No selection and no arguments are passed, so the provider gets no row filter for the
       // index table.
       return delete(Contract.IndexEntry.CONTENT_URI, null, null);
    }

    public void recreateSearchDB() {
        SQLiteDatabase db = getWritableDatabase();
        // A null here means getWritableDatabase caught and logged a SQLiteException; the method
        // then returns without rebuilding and without starting the insert service.
        if (db == null) {
            return;
        }
        SearchDatabaseHelper.getInstance(mContext).reconstruct(db);
        // The insert service is started only after reconstruct returns, so it is launched against
        // the rebuilt database.
        Intent intent = new Intent().setClass(mContext, DBInsertIntentService.class);
        mContext.startService(intent);
    }

    private SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = SearchDatabaseHelper.getInstance(mContext).getWritableDatabase();
        } catch (SQLiteException e) {
            SearchLog.e(TAG, "Cannot open writable database" + e);
        }
        return db;
    }

    /**
     * Bulk insert on word index
     */
    public int bulkInsertWordItems(HashSet<String> valuesArray) {
        // The set holds each word once, so each word becomes exactly one row; HashSet iteration
        // order is unspecified, so the rows follow no fixed order.
        ContentValues[] cVArray =  new ContentValues[valuesArray.size()];
        Iterator<String> iterator = valuesArray.iterator();
        int index = 0;
        while(iterator.hasNext()){
            String wordValue = iterator.next();
            ContentValues values = new ContentValues();
            values.put("wordvalue", wordValue);
            cVArray[index++] = values;
        }

        return  bulkInsert(Contract.WordIndexEntry.CONTENT_URI, cVArray);
    }

    /**
     * DeleteAll operation on word index
     */
    public int deleteAllWordItems() {
        return delete(Contract.WordIndexEntry.CONTENT_URI, null, null);
    }
}
