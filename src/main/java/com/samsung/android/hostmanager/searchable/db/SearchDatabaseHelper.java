/*
 * Opens the search database, kept in the app's cache directory, and creates its schema: two FTS4
 * full-text tables for items and words, plus an ordinary table for saved queries. On a version
 * upgrade, and whenever reconstruct is called, the two full-text tables are dropped and the create
 * statements run again. The saved-queries table is never dropped and is created with IF NOT
 * EXISTS, so its rows survive both. Read-only database errors during dropping or creating are
 * logged instead of thrown.
 */
package com.samsung.android.hostmanager.searchable.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;

import com.samsung.android.hostmanager.searchable.SearchLog;

import java.io.File;

public class SearchDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = SearchDatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "gm_search.db";

    // Current version of the database used by this application
    private static int DATABASE_VERSION = 1;

    // Queries used to bootstrap the database
    private static final String CREATE_INDEX_TABLE = "CREATE VIRTUAL TABLE "
            + Contract.Tables.TABLE_PREFS_INDEX + " USING fts4(title, subtext, path, fragment, depth, valid, menutype, menuid, state, icon, clickid)";

    /**
     * IF NOT EXISTS lets bootstrapDB run again after dropTables, which leaves this table in place.
     */
    private static final String CREATE_SAVED_QUERIES_TABLE = "CREATE TABLE IF NOT EXISTS "
            + Contract.Tables.TABLE_SAVED_QUERIES
            + "(query VARCHAR(64) NOT NULL"
            + ", timestamp INTEGER)";

    private static final String CREATE_WORD_INDEX_TABLE = "CREATE VIRTUAL TABLE "
            + Contract.Tables.TABLE_WORD_INDEX + " USING fts4(wordvalue)";

    private Context mContext;
    /**
     * getInstance shares this single instance, but the constructor is also public, and
     * SearchContentProvider builds its own helper with it.
     */
    private static SearchDatabaseHelper sSingleton;

    /**
     * Gets the singleton instance of the database helper
     *
     * @param context the current application context
     * @return the singleton instance of the helper
     */
    public synchronized static SearchDatabaseHelper getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new SearchDatabaseHelper(context);
        }

        return sSingleton;
    }

    public SearchDatabaseHelper(Context context) {
        // Passing a full path puts the file under getCacheDir() rather than the default databases
        // directory; if the system clears the cache, the schema is created again on the next open.
        super(context, context.getCacheDir() + File.separator + DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        SearchLog.d(TAG, "SearchDatabaseHelper " + DATABASE_NAME + " " + DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        SearchLog.d(TAG, "onCreate");
        bootstrapDB(db);
    }

    /**
     * Everything in the two full-text tables is lost on upgrade; they are rebuilt empty and must
     * be filled again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        onCreate(db);
    }

    public void reconstruct(final SQLiteDatabase db) {
        dropTables(db);
        bootstrapDB(db);
    }

    /**
     * Only the two full-text tables are dropped.
     */
    private void dropTables(final SQLiteDatabase db) {
        SearchLog.i(TAG, "dropTables");
        try {
            db.execSQL("DROP TABLE IF EXISTS " + Contract.Tables.TABLE_PREFS_INDEX);
            db.execSQL("DROP TABLE IF EXISTS " + Contract.Tables.TABLE_WORD_INDEX);
        } catch (SQLiteReadOnlyDatabaseException e) {
            SearchLog.i(TAG, "drop table database exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * The three statements share one try block, so a read-only error on the first also skips the
     * later two.
     */
    private void bootstrapDB(final SQLiteDatabase db) {
        SearchLog.i(TAG, "Bootstrapped database");
        try {
            db.execSQL(CREATE_INDEX_TABLE);
            db.execSQL(CREATE_SAVED_QUERIES_TABLE);
            db.execSQL(CREATE_WORD_INDEX_TABLE);
        } catch (SQLiteReadOnlyDatabaseException e) {
            SearchLog.i(TAG, "bootstrap database exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
