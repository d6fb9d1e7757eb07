package com.samsung.android.hostmanager.searchable.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract class for SearchProvider.
 */
public final class Contract {

    /**
     * SearchContentProvider matches URIs against this authority, so every URI and MIME type built
     * below must carry it to resolve.
     */
    public static final String CONTENT_AUTHORITY = "com.samsung.android.Neat.searchprovider";

    /**
     * Base content URI for accessing the SearchProvider
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Class defining tables contained in the SearchProvider
     */
    public interface Tables {
        /**
         * Table names double as URI path segments, so renaming one changes both the SQL table and
         * its content URI.
         */
        String TABLE_PREFS_INDEX = "prefs_index";

        String TABLE_SAVED_QUERIES = "saved_queries";

        String TABLE_WORD_INDEX = "word_table";
    }

    /**
     * Class defining the search term table
     */
    public static final class WordIndexEntry implements BaseColumns {
        /**
         * Must match the single fts4 column of the word table in SearchDatabaseHelper.
         */
        public static final String COLUMN_WORD_VALUE = "wordvalue";

        protected static final String[] sColumnsToDisplay = {
                COLUMN_WORD_VALUE,
        };

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_WORD_INDEX).build();

        /**
         * The "dir" type marks a multi-row URI and the "item" type a single-row one. getType
         * returns them by match code.
         */
        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_WORD_INDEX;

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_WORD_INDEX;

        /**
         * Builds a content URI for a given id in the word index
         *
         * @param id the id of a word that is contained in the index
         * @return the constructed content Uri
         */
        public static Uri buildUri(Long id) {
            // The id is unboxed here, so a null id throws a NullPointerException.
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Class defining the saved queries table
     */
    public static final class SavedQueriesEntry implements BaseColumns {
        /**
         * These names must match the saved_queries columns, where query is declared VARCHAR(64)
         * NOT NULL.
         */
        public static final String COLUMN_QUERY = "query";
        public static final String COLUMN_TIME_STAMP = "timestamp";

        protected static final String[] sColumnsToDisplay = {
                COLUMN_QUERY,
        };
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_SAVED_QUERIES).build();

        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_SAVED_QUERIES;

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_SAVED_QUERIES;

        /**
         * Builds a content URI for a given id in the saved queries
         *
         * @param id the id of a saved query
         * @return the constructed content Uri
         */
        public static Uri buildUri(Long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Class defining the main search table
     */
    public static final class IndexEntry implements BaseColumns {

        /**
         * These names must match the fts4 column list in SearchDatabaseHelper, which declares them
         * in a different order.
         */
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_SUBTEXT = "subtext";
        public static final String COLUMN_PATH = "path";
        public static final String COLUMN_FRAGMENT = "fragment";
        public static final String COLUMN_DEPTH = "depth";
        public static final String COLUMN_VALID = "valid";
        public static final String COLUMN_MENUTYPE = "menutype";
        public static final String COLUMN_MENUID = "menuid";
        public static final String COLUMN_STATE = "state";
        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_CLICK = "clickid";

        protected static final String[] sColumnsToDisplay = {
                COLUMN_TITLE,
                COLUMN_SUBTEXT,
                COLUMN_PATH,
                COLUMN_ICON,
                COLUMN_FRAGMENT,
                COLUMN_DEPTH,
                COLUMN_VALID,
                COLUMN_CLICK,
        };

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(Tables.TABLE_PREFS_INDEX).build();

        public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_PREFS_INDEX;

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + CONTENT_AUTHORITY + "/" + Tables.TABLE_PREFS_INDEX;

        /**
         * Builds a content URI for a given id in the main search index
         *
         * @param id the id of an entry that is contained in the index
         * @return the constructed content Uri
         */
        public static Uri buildUri(Long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
}
