/*
 * Carries out the NotificationHistory accessors on the shared RoomDatabase. The constructor
 * prepares one insertion adapter and two reusable delete statements. Writes acquire a statement,
 * bind its arguments and execute it inside a transaction. Reads bind a pooled query, map rows
 * through readHistory, then close the cursor and release the query. getMostFrequentApps instead
 * returns its cursor still open.
 */
package com.samsung.android.hostmanager.notification.data.stats.receivedNotification;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO over the NotificationHistory table. Every write runs in its own transaction.
 */
public final class ReceivedNotificationHistoryDao_Impl implements ReceivedNotificationHistoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ReceivedNotificationHistory> __insertionAdapterOfReceivedNotificationHistory;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOldHistories;

    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public ReceivedNotificationHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Binds entity fields to placeholders 1 to 5 in column order; null Strings need bindNull,
        // and isSend is written as 1 or 0.
        this.__insertionAdapterOfReceivedNotificationHistory = new EntityInsertionAdapter<ReceivedNotificationHistory>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ReceivedNotificationHistory value) {
                stmt.bindLong(1, value.getUserId());
                if (value.getPackageName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPackageName());
                }
                stmt.bindLong(3, value.isSend() ? 1 : 0);
                if (value.getReason() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getReason());
                }
                stmt.bindLong(5, value.getTimeStamp());
            }

            @Override
            public String createQuery() {
                // INSERT OR ABORT: a constraint failure aborts the statement and throws. id is not
                // listed, so SQLite assigns it.
                return "INSERT OR ABORT INTO `NotificationHistory` (`userId`,`packageName`,`isSend`,`reason`,`timestamp`) VALUES (?,?,?,?,?)";
            }
        };
        // Shared statements are compiled once and reused; acquire takes one and release hands it
        // back.
        this.__preparedStmtOfDeleteOldHistories = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes rows that are at least period old: with currentTime 1000 and period 300,
                // rows with timestamp up to 700 are deleted and 701 stays.
                return "DELETE FROM NotificationHistory WHERE timestamp <= ? - ?";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM NotificationHistory WHERE userId = ? AND packageName = ?";
            }
        };
    }

    @Override
    public void insert(final ReceivedNotificationHistory history) {
        // Rejects use inside a suspending transaction, then wraps the insert so it commits only if
        // setTransactionSuccessful is reached; an exception skips that call and endTransaction
        // rolls back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfReceivedNotificationHistory.insert(history);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteOldHistories(final long currentTime, final long period) {
        this.__db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction starts; release in finally returns the
        // statement even if the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOldHistories.acquire();
        _stmt.bindLong(1, currentTime);
        _stmt.bindLong(2, period);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOldHistories.release(_stmt);
        }
    }

    @Override
    public void delete(final int userId, final String packageName) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
        _stmt.bindLong(1, userId);
        // A null package binds NULL, and since packageName = NULL is never true in SQL, no rows
        // are deleted.
        if (packageName == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, packageName);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public ReceivedNotificationHistory getLastNotification(final int userId, final String packageName) {
        final String _sql = "SELECT * FROM NotificationHistory WHERE userId = ? AND packageName = ? ORDER BY timestamp DESC LIMIT 1";
        // Pooled query with two arguments; release in finally returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, userId);
        if (packageName == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, packageName);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // moveToFirst is false on an empty result, which gives null; DESC order with LIMIT 1
            // makes the first row the newest.
            return _cursor.moveToFirst() ? readHistory(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ReceivedNotificationHistory[] getAllHistories() {
        final String _sql = "SELECT * FROM NotificationHistory ORDER BY timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The array is sized from the row count before reading, so an empty table gives a
            // zero-length array rather than null.
            final ReceivedNotificationHistory[] _result = new ReceivedNotificationHistory[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                _result[_index] = readHistory(_cursor);
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Cursor getMostFrequentApps() {
        final String _sql = "SELECT userId, packageName, COUNT(*) FROM NotificationHistory GROUP BY userId, packageName ORDER BY COUNT(*) DESC";
        // The result columns are userId, packageName and COUNT(*) in that order, readable by index
        // 0, 1 and 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The caller reads and owns the cursor.
        return this.__db.query(_statement);
    }

    /**
     * Each column is looked up by name, throwing if it is absent, so column order in SELECT * does
     * not matter. Any nonzero isSend value becomes true, and the id column is not read.
     */
    private static ReceivedNotificationHistory readHistory(Cursor _cursor) {
        return new ReceivedNotificationHistory(
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "packageName")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isSend")) != 0,
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "reason")),
                _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")));
    }
}
