/*
 * Exposes the three search tables through a content provider. Each URI is matched to an integer
 * id, and each operation then dispatches to a helper for that table, which runs SQL on the
 * database from the helper created in onCreate. URIs ending in a number address one row, and that
 * id is ANDed with the caller's selection; collection URIs use the selection for the whole table.
 * Inserts, updates and deletes notify observers of the URI, each under its own rule, and query
 * cursors are registered on the same URI so they see those changes. Operations use mOpenHelper
 * directly and expect onCreate to have built it.
 */
package com.samsung.android.hostmanager.searchable.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.hostmanager.searchable.util.Util;

public class SearchContentProvider extends ContentProvider {

    protected static final String TAG = SearchContentProvider.class.getSimpleName();

    /**
     * Built once when the class loads; the id constants it uses are compile-time constants, so
     * declaring them after this field does not change their values here.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Each table gets two patterns: the bare table name for the collection and table/# for one
     * row, where # matches only digits. For example prefs_index/12 maps to SEARCH_ITEM, while a
     * path such as prefs_index/abc maps to NO_MATCH.
     */
    protected static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(Contract.CONTENT_AUTHORITY, Contract.Tables.TABLE_PREFS_INDEX, SEARCH_ITEMS);
        matcher.addURI(Contract.CONTENT_AUTHORITY, Contract.Tables.TABLE_PREFS_INDEX + "/#", SEARCH_ITEM);
        matcher.addURI(Contract.CONTENT_AUTHORITY, Contract.Tables.TABLE_SAVED_QUERIES, SAVED_QUERY_ITEMS);
        matcher.addURI(Contract.CONTENT_AUTHORITY, Contract.Tables.TABLE_SAVED_QUERIES + "/#", SAVED_QUERY_ITEM);
        matcher.addURI(Contract.CONTENT_AUTHORITY, Contract.Tables.TABLE_WORD_INDEX, SEARCH_WORD_ITEMS);
        matcher.addURI(Contract.CONTENT_AUTHORITY, Contract.Tables.TABLE_WORD_INDEX + "/#", SEARCH_WORD_ITEM);

        return matcher;
    }

    private Context mContext;

    /**
     * Stays null when search is not supported; it is assigned only in onCreate.
     */
    private SearchDatabaseHelper mOpenHelper;

    // UriMatcher IDs
    public static final int SEARCH_ITEMS = 100;

    public static final int SEARCH_ITEM = 101;

    public static final int SAVED_QUERY_ITEMS = 200;

    public static final int SAVED_QUERY_ITEM = 201;

    public static final int SEARCH_WORD_ITEMS = 400;

    public static final int SEARCH_WORD_ITEM = 401;

    /**
     * Returns true even when search is unsupported, so the provider still loads, just without a
     * database helper.
     */
    @Override
    public boolean onCreate() {
        SearchLog.d(TAG, "onCreate");
        mContext = getContext();
        if (Util.isSearchSupport()) {
            mOpenHelper = new SearchDatabaseHelper(mContext);
        } else {
            SearchLog.dw(TAG, "Search is not supported!!");
        }
        return true;
    }

    /**
     * Covers all six patterns; any other URI throws instead of returning null.
     */
    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case SEARCH_ITEMS:
                return Contract.IndexEntry.CONTENT_ITEMS_TYPE;
            case SEARCH_ITEM:
                return Contract.IndexEntry.CONTENT_ITEM_TYPE;
            case SAVED_QUERY_ITEMS:
                return Contract.SavedQueriesEntry.CONTENT_ITEMS_TYPE;
            case SAVED_QUERY_ITEM:
                return Contract.SavedQueriesEntry.CONTENT_ITEM_TYPE;
            case SEARCH_WORD_ITEMS:
                return Contract.WordIndexEntry.CONTENT_ITEMS_TYPE;
            case SEARCH_WORD_ITEM:
                return Contract.WordIndexEntry.CONTENT_ITEM_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Only collection URIs take inserts; a single-row URI throws. A failed insert throws before
     * the notification, so observers hear only of rows that were added.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        Uri insertUri;
        switch (sUriMatcher.match(uri)) {
            case SEARCH_ITEMS:
                insertUri = insertItems(uri, values);
                break;
            case SAVED_QUERY_ITEMS:
                insertUri = insertSavedItems(uri, values);
                break;
            case SEARCH_WORD_ITEMS:
                insertUri = insertWordItems(uri, values);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        mContext.getContentResolver().notifyChange(uri, null);
        return insertUri;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure; a positive row id such as 5 becomes
     * prefs_index/5 under the content URI.
     */
    private Uri insertItems(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(Contract.Tables.TABLE_PREFS_INDEX, null, values);
        if (id > 0) {
            return Contract.IndexEntry.buildUri(id);
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    private Uri insertSavedItems(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(Contract.Tables.TABLE_SAVED_QUERIES, null, values);
        if (id > 0) {
            return Contract.SavedQueriesEntry.buildUri(id);
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    /**
     * Only the item and word tables support bulk inserts; saved queries and single-row URIs throw.
     * Observers are notified only when at least one row went in.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int rowsUpdated = 0;
        switch (sUriMatcher.match(uri)) {
            case SEARCH_ITEMS:
                rowsUpdated = bulkInsertItems(uri, values);
                if (rowsUpdated > 0) {
                    mContext.getContentResolver().notifyChange(uri, null);
                }

                break;
            case SEARCH_WORD_ITEMS:
                rowsUpdated = bulkInsertWordItems(uri, values);
                if (rowsUpdated > 0) {
                    mContext.getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                throw new UnsupportedOperationException();
        }

        return rowsUpdated;
    }

    /**
     * All rows go into one transaction that is marked successful after the loop. A row whose
     * insert returns -1 is skipped and not counted without undoing the others, so three values
     * with one failure give 2. An exception thrown from the loop ends the transaction without the
     * success mark, which rolls back every row.
     */
    private int bulkInsertWordItems(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int rowsUpdated = 0;
        db.beginTransaction();
        try {
            for (ContentValues contentValues : values) {
                long insertId = db.insert(Contract.Tables.TABLE_WORD_INDEX, null, contentValues);
                if (insertId != -1) {
                    rowsUpdated++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rowsUpdated;
    }

    private Uri insertWordItems(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(Contract.Tables.TABLE_WORD_INDEX, null, values);
        if (id > 0) {
            return Contract.WordIndexEntry.buildUri(id);
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    /**
     * Works like bulkInsertWordItems but writes to the main index table.
     */
    private int bulkInsertItems(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int rowsUpdated = 0;
        db.beginTransaction();
        try {
            for (ContentValues contentValues : values) {
                long insertId = db.insert(Contract.Tables.TABLE_PREFS_INDEX, null, contentValues);
                if (insertId != -1) {
                    rowsUpdated++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rowsUpdated;
    }

    /**
     * Queries are accepted for every table, both as collections and as single rows; an unmatched
     * URI throws.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor query = null;
        switch (sUriMatcher.match(uri)) {
            case SEARCH_ITEMS:
                query = queryItems(Contract.Tables.TABLE_PREFS_INDEX, projection, selection, selectionArgs, sortOrder);
                break;
            case SEARCH_ITEM:
                query = queryItem(uri, Contract.Tables.TABLE_PREFS_INDEX, projection, selection, selectionArgs, sortOrder);
                break;
            case SAVED_QUERY_ITEMS:
                query = queryItems(Contract.Tables.TABLE_SAVED_QUERIES, projection, selection, selectionArgs, sortOrder);
                break;
            case SAVED_QUERY_ITEM:
                query = queryItem(uri, Contract.Tables.TABLE_SAVED_QUERIES, projection, selection, selectionArgs, sortOrder);
                break;
            case SEARCH_WORD_ITEMS:
                query = queryItems(Contract.Tables.TABLE_WORD_INDEX, projection, selection, selectionArgs, sortOrder);
                break;
            case SEARCH_WORD_ITEM:
                query = queryItem(uri, Contract.Tables.TABLE_WORD_INDEX, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // The helpers return null after a logged exception, so a caller can receive null instead
        // of a cursor.
        if (query != null) {
            query.setNotificationUri(mContext.getContentResolver(), uri);
        }

        return query;
    }

    /**
     * Any exception is logged and yields null rather than reaching the caller; no grouping or
     * having clause is applied.
     */
    private Cursor queryItems(String tablename, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor items = null;
        try {
            items = mOpenHelper.getReadableDatabase().query(tablename, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            SearchLog.d(TAG, "Exception queryItems e: " + e.getMessage());
        }

        return items;
    }

    /**
     * As in queryItems, any exception is logged and the method returns null.
     */
    private Cursor queryItem(Uri uri, String tablename, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor item = null;
        try {
            long id = ContentUris.parseId(uri);
            // The caller's selection is kept and ANDed with the id. For example, "valid = ?" with
            // id 7 becomes "(valid = ?) AND _id = '7'".
            String keyCheckForSelectStatement = addKeyIdCheckToWhereStatement(selection, id);
            item = mOpenHelper.getReadableDatabase().query(tablename, projection, keyCheckForSelectStatement, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            SearchLog.d(TAG, "Exception queryItem e: " + e.getMessage());
        }

        return item;
    }

    /**
     * Saved queries cannot be updated; their URIs throw. Observers are notified only when the
     * count is positive, so a -1 from a failed update sends no notification.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated;
        switch (sUriMatcher.match(uri)) {
            case SEARCH_ITEMS:
                rowsUpdated = updateItems(uri, values, selection, selectionArgs);
                break;
            case SEARCH_ITEM:
                rowsUpdated = updateItem(uri, values, selection, selectionArgs);
                break;
            case SEARCH_WORD_ITEMS:
                rowsUpdated = updateItems(uri, values, selection, selectionArgs);
                break;
            case SEARCH_WORD_ITEM:
                rowsUpdated = updateItem(uri, values, selection, selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException();
        }

        if (rowsUpdated > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    /**
     * The selection is treated as a column name, not a full WHERE clause: "menuid" with arguments
     * "a" and "b" becomes "menuid = ?  OR  menuid = ?", so rows matching any argument are updated.
     * The switch matches the URI again to pick the table, and -1 is returned after an exception or
     * when neither case matches.
     */
    private int updateItems(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String sqlSelection = addSelectionArgs(selection, selectionArgs, " OR ");

        try {
            switch (sUriMatcher.match(uri)) {
                case SEARCH_ITEMS:
                    return mOpenHelper.getWritableDatabase().update(Contract.Tables.TABLE_PREFS_INDEX, values, sqlSelection, selectionArgs);
                case SEARCH_WORD_ITEMS:
                    return mOpenHelper.getWritableDatabase().update(Contract.Tables.TABLE_WORD_INDEX, values, sqlSelection, selectionArgs);
            }

        } catch (Exception e) {
            SearchLog.d(TAG, "Exception updateItems e: " + e.getMessage());
        }
        return -1;
    }

    /**
     * The expanded selection is then limited to the row id, so "menuid" with one argument on
     * word_table/7 becomes "(menuid = ?) AND _id = '7'". Returns -1 on any exception.
     */
    private int updateItem(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String sqlSelection = addSelectionArgs(selection, selectionArgs, " OR ");

        try {
            switch (sUriMatcher.match(uri)) {
                case SEARCH_ITEM:
                    long id = ContentUris.parseId(uri);
                    String keyCheckForSelectStatement = addKeyIdCheckToWhereStatement(sqlSelection, id);
                    return mOpenHelper.getWritableDatabase().
                            update(Contract.Tables.TABLE_PREFS_INDEX, values, keyCheckForSelectStatement, selectionArgs);
                case SEARCH_WORD_ITEM:
                    long wordId = ContentUris.parseId(uri);
                    String keyCheck = addKeyIdCheckToWhereStatement(sqlSelection, wordId);
                    return mOpenHelper.getWritableDatabase().
                            update(Contract.Tables.TABLE_WORD_INDEX, values, keyCheck, selectionArgs);
            }

        } catch (Exception e) {
            SearchLog.d(TAG, "Exception updateItem e: " + e.getMessage());
        }
        return -1;
    }

    /**
     * Unlike update, delete passes the caller's selection to SQL unchanged, and it supports all
     * six URIs.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted;

        switch (sUriMatcher.match(uri)) {
            case SEARCH_ITEMS:
                rowsDeleted = deleteItems(Contract.Tables.TABLE_PREFS_INDEX, selection, selectionArgs);
                break;
            case SEARCH_ITEM:
                rowsDeleted = deleteItem(uri, Contract.Tables.TABLE_PREFS_INDEX, selection, selectionArgs);
                break;
            case SAVED_QUERY_ITEMS:
                rowsDeleted = deleteItems(Contract.Tables.TABLE_SAVED_QUERIES, selection, selectionArgs);
                break;
            case SAVED_QUERY_ITEM:
                rowsDeleted = deleteItem(uri, Contract.Tables.TABLE_SAVED_QUERIES, selection, selectionArgs);
                break;
            case SEARCH_WORD_ITEMS:
                rowsDeleted = deleteItems(Contract.Tables.TABLE_WORD_INDEX, selection, selectionArgs);
                break;
            case SEARCH_WORD_ITEM:
                rowsDeleted = deleteItem(uri, Contract.Tables.TABLE_WORD_INDEX, selection, selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException();
        }

        // A null selection means a whole-table delete, which notifies even when no rows were
        // removed; otherwise notification needs at least one deleted row.
        if (selection == null || rowsDeleted > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    /**
     * A null selection deletes every row of the table; any exception is logged and returns -1.
     */
    private int deleteItems(String tablename, String selection, String[] selectionArgs) {
        try {
            return mOpenHelper.getWritableDatabase().delete(tablename, selection, selectionArgs);
        } catch (Exception e) {
            SearchLog.d(TAG, "Exception deleteItems e: " + e.getMessage());
        }
        return -1;
    }

    /**
     * Limits the caller's selection to the id from the URI, so only that row can be deleted;
     * returns -1 on any exception.
     */
    private int deleteItem(Uri uri, String tablename, String selection, String[] selectionArgs) {
        try {
            long id = ContentUris.parseId(uri);
            String keyCheckForSelectStatement = addKeyIdCheckToWhereStatement(selection, id);
            return mOpenHelper.getWritableDatabase().delete(tablename, keyCheckForSelectStatement, selectionArgs);
        } catch (Exception e) {
            SearchLog.d(TAG, "Exception deleteItem e: " + e.getMessage());
        }
        return -1;
    }


    /**
     * Builds one equality test per argument and joins them with append_op. With the column
     * "state", one argument gives "state = ?", and two give "state = ?  OR  state = ?"; the extra
     * spaces do not affect the SQL.
     */
    private String addSelectionArgs(String selection, String[] selectionArgs, String append_op) {
        // Without arguments the selection is used as it is; a null selection updates every row.
        if (selection == null || selectionArgs == null) {
            return selection;
        } else {
            String newSelection = "";
            for (int index = 0; index < selectionArgs.length - 1; ++index) {
                newSelection += (selection + " = ? " + append_op + " ");
            }
            newSelection += (selection + " = ?");
            SearchLog.d(TAG, "selection = " + newSelection + " selectionArgs = ");
            for (String arg : selectionArgs) {
                SearchLog.d(TAG, arg + " ");
            }
            return newSelection;
        }
    }

    /**
     * Wraps the clause in parentheses so an OR inside it cannot bypass the id test: "a = ? OR a =
     * ?" with id 3 becomes "(a = ? OR a = ?) AND _id = '3'". An empty or null clause gives only
     * "_id = '3'".
     */
    private static String addKeyIdCheckToWhereStatement(String whereStatement, long id) {
        String newStatement =
                TextUtils.isEmpty(whereStatement) ?
                        "" : "(" + whereStatement + ") AND ";
        newStatement += BaseColumns._ID + " = '" + id + "'";
        return newStatement;
    }
}
