/*
 * An in-memory cache of query results: each non-empty Cursor is copied into a DumpTable of column
 * names and row values, filed first under a query string and then under a parameter key from
 * getParamKey. get rebuilds a fresh MatrixCursor from the stored table on each hit, and put closes
 * the source cursor and hands back a rebuilt one. Map access is synchronized on the class object.
 * The shared instance from getInstance is an anonymous subclass that overrides get, put, destroy
 * and getParamKey with pass-through bodies, while destroyAll keeps the base behaviour.
 */
package com.samsung.android.weather.common.weatherdb;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.samsung.android.weather.common.base.utils.SLog;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

class CursorCacheManager {
    private static final String LOG_TAG = "DB L1";

    private static CursorCacheManager smInstance = null;
    /**
     * Process-wide counter giving each DumpTable a unique, increasing sequence number, which
     * appears in log lines.
     */
    private static AtomicLong atomicSequence = new AtomicLong(0);

    /**
     * Maps each query string to a map from parameter key to the stored table.
     */
    private final HashMap<String, HashMap<String, DumpTable>> mCursorCache = new HashMap<>();

    /**
     * Hit and query counts feed only the hit-rate percentage in the hit log.
     */
    private long hitCount = 0;
    private long queryCount = 0;

    /**
     * Double-checked lazy creation under the class lock. The returned object's get always returns
     * null, put returns the given cursor untouched, destroy does nothing and getParamKey returns
     * null.
     */
    public static CursorCacheManager getInstance() {
        if (smInstance == null) {
            synchronized (CursorCacheManager.class) {
                if (smInstance == null) {
                    smInstance = new CursorCacheManager() {
                        @Override
                        public Cursor get(String queryString, String param) { return null; }
                        @Override
                        public Cursor put(String queryString, String param, Cursor cursor) { return cursor; }
                        @Override
                        public void destroy(String dbName) {}
                        @Override
                        public String getParamKey(String[] columns, String selection, String[] selectionArgs, String groupBy, String having) { return null; }
                    };
                }
            }
        }
        return smInstance;
    }

    /**
     * Returns a new cursor rebuilt from the stored table, or null when nothing matches.
     */
    public Cursor get(String queryString, String param) {
        queryCount++;
        synchronized (CursorCacheManager.class) {
            HashMap<String, DumpTable> cache = mCursorCache.get(queryString);
            if (cache != null) {
                DumpTable table = cache.get(param);
                if (table != null) {
                    Cursor cursor = table.toCursor();
                    // A stored table that yields no rows or no columns is dropped from the map, so
                    // the next lookup misses instead of retrying it.
                    if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                        hitCount++;
                        SLog.d(LOG_TAG, String.format("CACHE HIT !!! [%d, %.1f%%] : %s (%d, %d), <%d>",
                                hitCount, hitCount * 100f / queryCount, queryString,
                                cursor.getCount(), cursor.getColumnCount(),  table.sequenceNumber));
                        return cursor;
                    }
                    cache.remove(param);
                    SLog.d(LOG_TAG, "CACHE HIT failed. Table removed.");
                }
            }
        }
        return null;
    }

    /**
     * Empty or null cursors are returned as given and not stored. Otherwise the caller gets a new
     * cursor, and the one passed in is closed here, so it must not be used afterwards.
     */
    public Cursor put(String queryString, String param, Cursor cursor) {

        if (cursor == null || cursor.getCount() <= 0 || cursor.getColumnCount() <= 0) {
            SLog.d(LOG_TAG, String.format("CACHE PUT IGNORED : %s", queryString));
            return cursor;
        }

        synchronized (CursorCacheManager.class) {
            // The rows are copied out before close, because the table is rebuilt from the copy and
            // not from the original cursor.
            DumpTable newTable = new DumpTable(cursor);
            cursor.close();

            HashMap<String, DumpTable> cache = mCursorCache.get(queryString);
            if (cache == null) {
                cache = new HashMap<>();
                mCursorCache.put(queryString, cache);
            }

            // A repeated param under the same query string replaces the earlier table.
            cache.put(param, newTable);

            SLog.d(LOG_TAG, "CACHE PUT : " + queryString + " <" + newTable.sequenceNumber + ">");

            Cursor newCursor = newTable.toCursor();
            return (newCursor == null || newCursor.getCount() <= 0 || newCursor.getColumnCount() <= 0) ? cursor : newCursor;
        }
    }

    /**
     * Builds a lookup key by joining the fields with ':', each column and argument followed by
     * ','. Example: columns {"A","B"}, selection "x=?", args {"1"} and null groupBy/having give
     * "A,B,:x=?:1,:null:null:". A null field appends "null", and null or empty arrays both add
     * nothing.
     */
    public String getParamKey(String[] columns, String selection, String[] selectionArgs, String groupBy, String having) {
        StringBuffer sb = new StringBuffer();

        if (columns != null && columns.length > 0) {
            for (String col : columns) {
                sb.append(col);
                sb.append(",");
            }
        }
        sb.append(":");
        sb.append(selection);
        sb.append(":");

        if (selectionArgs != null && selectionArgs.length > 0) {
            for (String arg : selectionArgs) {
                sb.append(arg);
                sb.append(",");
            }
        }

        sb.append(":");
        sb.append(groupBy);
        sb.append(":");
        sb.append(having);
        sb.append(":");

        return sb.toString();
    }

    /**
     * Removes the inner map stored under the given key, doing nothing if there is none.
     */
    public void destroy(String dbName) {
        synchronized (CursorCacheManager.class) {
            if (mCursorCache != null) {
                HashMap<String, DumpTable> cache = mCursorCache.get(dbName);
                if (cache != null) {
                    cache.clear();
                    mCursorCache.remove(dbName);
                    SLog.d(LOG_TAG, "L1 destroy : " + dbName);
                }
            }
        }
    }

    public void destroyAll() {
        synchronized (CursorCacheManager.class) {
            if (mCursorCache != null) {
                mCursorCache.clear();
                SLog.d(LOG_TAG, "L1 destroy All");
            }
        }
    }

    /**
     * Row-by-column snapshot of a cursor, so cached results outlive the cursor they came from.
     */
    private static class DumpTable {
        String[] columnNames = null;
        Object[][] data = null;

        final long sequenceNumber = atomicSequence.getAndIncrement();

        DumpTable(Cursor cursor) {
            columnNames = cursor.getColumnNames();
            data = dump(cursor);
        }

        public Cursor toCursor() {
            // A table with no rows, or with zero columns in its first row, gives null instead of
            // an empty cursor.
            if (data == null || data.length <= 0 || data[0].length <= 0) {
                SLog.d(LOG_TAG, "toCursor failed.");
                return null;
            }

            MatrixCursor cursor = new MatrixCursor(this.columnNames);

            for (Object[] row : data) {
                cursor.addRow(row);
            }

            return cursor;
        }

        /**
         * Copies every row by moving to each position in turn and storing each cell as Long,
         * Double, String, byte[] or null, according to its reported type.
         */
        public Object[][] dump(Cursor cursor) {
            final int rowCount = cursor.getCount();
            final int colCount = cursor.getColumnCount();

            final Object[][] table = (Object[][]) Array.newInstance(Object.class, rowCount, colCount);

            for (int row = 0; row < rowCount; row++) {
                cursor.moveToPosition(row);
                for (int col = 0; col < colCount; col++) {
                    switch (cursor.getType(col)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            table[row][col] = cursor.getLong(col);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            table[row][col] = cursor.getDouble(col);
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            table[row][col] = null;
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            table[row][col] = cursor.getString(col);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            table[row][col] = cursor.getBlob(col);
                            break;
                        // Any other reported type leaves the cell null, as the array was created.
                        default:
                            break;
                    }
                }
            }
            return table;
        }
    }
}
