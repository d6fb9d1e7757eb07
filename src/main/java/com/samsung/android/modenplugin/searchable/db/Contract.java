/*
 * Defines the content-provider contract for the settings search data: one authority and three
 * tables (index entries, indexed words, saved queries). Each table has its content URI, MIME
 * types, column names and the projection used when querying. Each entry class builds its URI by
 * appending its table name from Tables to the shared base URI.
 */
package com.samsung.android.modenplugin.searchable.db;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public final class Contract {

	public static final class IndexEntry implements BaseColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(Tables.TABLE_PREFS_INDEX).build();
		/**
		 * The dir type describes a set of rows and the item type a single row, following Android's
		 * cursor MIME convention.
		 */
		public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/"
				+ CONTENT_AUTHORITY + "/prefs_index";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/"
				+ CONTENT_AUTHORITY + "/prefs_index";

		public static final String COLUMN_TITLE = "title";
		public static final String COLUMN_SUBTEXT = "subtext";
		public static final String COLUMN_PATH = "path";
		public static final String COLUMN_ICON = "icon";
		public static final String COLUMN_FRAGMENT = "fragment";
		public static final String COLUMN_DEPTH = "depth";
		public static final String COLUMN_VALID = "valid";
		public static final String COLUMN_MENUTYPE = "menutype";
		public static final String COLUMN_MENUID = "menuid";
		public static final String COLUMN_STATE = "state";
		public static final String COLUMN_CLICK = "clickid";

		/**
		 * Projection used by the helper in this package. _ID from BaseColumns is not listed, so
		 * cursors built with it carry no row id column.
		 */
		protected static final String[] sColumnsToDisplay = new String[] {
				COLUMN_TITLE, COLUMN_SUBTEXT, COLUMN_PATH, COLUMN_ICON,
				COLUMN_FRAGMENT, COLUMN_DEPTH, COLUMN_VALID, COLUMN_MENUTYPE,
				COLUMN_MENUID, COLUMN_STATE, COLUMN_CLICK };

	}

	public static final class WordIndexEntry implements BaseColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(Tables.TABLE_WORD_INDEX).build();
		public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/"
				+ CONTENT_AUTHORITY + "/word_table";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/"
				+ CONTENT_AUTHORITY + "/word_table";

		public static final String COLUMN_WORD_VALUE = "wordvalue";

		/**
		 * Appends the row id as the last segment, e.g. rowId 5 gives .../word_table/5.
		 */
		public static Uri buildUri(Long rowId) {
			return ContentUris.withAppendedId(CONTENT_URI, rowId);
		}

		protected static final String[] sColumnsToDisplay = new String[] { COLUMN_WORD_VALUE };

	}

	public static final class SavedQueriesEntry implements BaseColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(Tables.TABLE_SAVED_QUERIES).build();
		public static final String CONTENT_ITEMS_TYPE = "vnd.android.cursor.dir/"
				+ CONTENT_AUTHORITY + "/saved_queries";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/"
				+ CONTENT_AUTHORITY + "/saved_queries";

		public static final String COLUMN_QUERY = "query";
		public static final String COLUMN_TIME_STAMP = "timestamp";

		public static Uri buildUri(Long rowId) {
			return ContentUris.withAppendedId(CONTENT_URI, rowId);
		}

		protected static final String[] sColumnsToDisplay = new String[] {
				COLUMN_QUERY, COLUMN_TIME_STAMP };

	}

	/**
	 * The URI host and CONTENT_AUTHORITY hold the same authority string and must be changed
	 * together.
	 */
	private static final Uri BASE_CONTENT_URI = Uri.parse("content://com.samsung.android.Neat.searchprovider");
	private static final String CONTENT_AUTHORITY = "com.samsung.android.Neat.searchprovider";

	/**
	 * These strings become the path segments of the entry URIs above.
	 */
	interface Tables {
		public static final String TABLE_PREFS_INDEX = "prefs_index";
		public static final String TABLE_WORD_INDEX = "word_table";
		public static final String TABLE_SAVED_QUERIES = "saved_queries";
	}

}
