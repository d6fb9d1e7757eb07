/*
 * Stores and reads per-user records of installed packages through Room. The constructor builds one
 * insertion adapter and two shared delete statements once. Each write binds its arguments, runs in
 * its own transaction and, for the deletes, gives the statement back afterward. Inserts use INSERT
 * OR REPLACE, so a row that conflicts with a uniqueness constraint overwrites the old row instead
 * of failing. getAll reads every row, newest first, into an array. Every method first asserts that
 * it is not inside a suspending transaction, so callers must block rather than suspend.
 */
package com.samsung.android.hostmanager.notification.data.stats.recentlyInstalled;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO over the InstalledAppHistory table. Every write runs in its own transaction.
 */
public final class RecentlyInstalledHistoryDao_Impl implements RecentlyInstalledHistoryDao {
    /**
     * Database that owns all three statements; every transaction here begins and ends on it.
     */
    private final RoomDatabase __db;

    /**
     * Built once and reused for every insert; it fills the three placeholders with userId,
     * packageName and timestamp, in that order.
     */
    private final EntityInsertionAdapter<RecentlyInstalledHistory> __insertionAdapterOfRecentlyInstalledHistory;

    /**
     * Shared statement: each call acquires it, binds it, runs it and releases it, so the compiled
     * SQL is reused across calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldHistories;

    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public RecentlyInstalledHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentlyInstalledHistory = new EntityInsertionAdapter<RecentlyInstalledHistory>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, RecentlyInstalledHistory value) {
                // Placeholder indexes start at 1 and follow the column order of the INSERT below.
                stmt.bindLong(1, value.getUserId());
                // A null package name is bound as SQL NULL through bindNull, not through
                // bindString.
                if (value.getPackageName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPackageName());
                }
                stmt.bindLong(3, value.getTimeStamp());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `InstalledAppHistory` (`userId`,`packageName`,`timestamp`) VALUES (?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteOldHistories = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both arguments are subtracted inside SQL. With currentTime 1000 and period 300,
                // every row with a timestamp of 700 or less is removed, including the row at
                // exactly 700.
                return "DELETE FROM InstalledAppHistory WHERE timestamp <= ? - ?";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With a null packageName the test packageName = NULL is never true in SQL, so
                // that call deletes no row.
                return "DELETE FROM InstalledAppHistory WHERE userId = ? AND packageName = ?";
            }
        };
    }

    @Override
    public void insert(final RecentlyInstalledHistory history) {
        this.__db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the insert back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfRecentlyInstalledHistory.insert(history);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteOldHistories(final long currentTime, final long period) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts. It is released only
        // after endTransaction, so a later call can reuse it.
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
    public RecentlyInstalledHistory[] getAll() {
        final String _sql = "SELECT * FROM InstalledAppHistory ORDER BY timestamp DESC";
        // The query has no placeholders, so it takes 0 arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // Sized from the row count, so an empty table gives an empty array rather than null;
            // rows fill it in the descending-timestamp order of the query.
            final RecentlyInstalledHistory[] _result = new RecentlyInstalledHistory[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                _result[_index] = new RecentlyInstalledHistory(_cursor.getInt(_cursorIndexOfUserId),
                        _cursor.getString(_cursorIndexOfPackageName), _cursor.getLong(_cursorIndexOfTimeStamp));
                _index++;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query run even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
