/*
 * Stores and reads per-app notification settings rows in the NotificationAppEntry table through
 * the RoomDatabase passed to the constructor. The constructor builds one insertion adapter and
 * five shared write statements once. Each write method checks it is not inside a suspending
 * transaction, binds its arguments in the placeholder order of its SQL, and runs inside a
 * begin/setSuccessful/end transaction. It then returns the shared statement in a finally block.
 * The one read, getAppListByType, uses a pooled RoomSQLiteQuery and maps every cursor row back
 * into a NotificationAppEntry.
 */
package com.samsung.android.hostmanager.notification.data.appData;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class NotificationAppEntryDao_Impl implements NotificationAppEntryDao {
    private final RoomDatabase __db;

    /**
     * Binds an entity's seven fields to the INSERT OR REPLACE statement below and is reused for
     * every insert call.
     */
    private final EntityInsertionAdapter<NotificationAppEntry> __insertionAdapterOfNotificationAppEntry;

    /**
     * Each SharedSQLiteStatement compiles its SQL lazily and hands out the same statement while no
     * other caller holds it, so every acquire below is paired with a release in a finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdate;

    private final SharedSQLiteStatement __preparedStmtOfUpdateMarkForAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

    private final SharedSQLiteStatement __preparedStmtOfDeleteApp;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAppListByType;

    public NotificationAppEntryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotificationAppEntry = new EntityInsertionAdapter<NotificationAppEntry>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationAppEntry value) {
                // Parameter indexes 1 to 7 follow the column list in createQuery; changing the
                // order on one side without the other stores values in the wrong columns.
                stmt.bindLong(1, value.getNotiType());
                stmt.bindLong(2, value.getUserId());
                // Nullable string fields bind SQL NULL instead of passing null to bindString.
                if (value.getPackageName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPackageName());
                }
                if (value.getAppName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAppName());
                }
                stmt.bindLong(5, value.getAppId());
                stmt.bindLong(6, value.getIsEnabled());
                if (value.getLastUpdateTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLastUpdateTime());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a new row that conflicts with an existing one on a primary key
                // or unique constraint replaces the old row instead of failing the insert.
                return "INSERT OR REPLACE INTO `NotificationAppEntry` (`notiType`,`userId`,`packageName`,`appName`,`appId`,`isEnabled`,`lastUpdateTime`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE NotificationAppEntry SET isEnabled = ?, lastUpdateTime = ? WHERE packageName = ? AND userId = ?";
            }
        };
        this.__preparedStmtOfUpdateMarkForAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so this sets isEnabled and lastUpdateTime on every row
                // in the table.
                return "UPDATE NotificationAppEntry SET isEnabled = ?, lastUpdateTime = ?";
            }
        };
        this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM NotificationAppEntry";
            }
        };
        this.__preparedStmtOfDeleteApp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM NotificationAppEntry WHERE packageName = ? AND userId = ?";
            }
        };
        this.__preparedStmtOfDeleteAppListByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM NotificationAppEntry WHERE notiType = ?";
            }
        };
    }

    @Override
    public void insert(final NotificationAppEntry notificationAppEntry) {
        // Room rejects this blocking call when the current thread is inside a coroutine-based
        // (suspending) transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfNotificationAppEntry.insert(notificationAppEntry);
            // This is reached only if the insert did not throw; otherwise endTransaction in the
            // finally block rolls the work back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final boolean isEnabled, final String lastUpdateTime, final String packageName,
            final int userId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        // The boolean is stored as an integer, true as 1 and false as 0, which is the int value
        // getAppListByType reads back into isEnabled.
        _stmt.bindLong(_argIndex, isEnabled ? 1 : 0);
        _argIndex = 2;
        if (lastUpdateTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, lastUpdateTime);
        }
        _argIndex = 3;
        // A null package name binds NULL, and because packageName = NULL is never true in SQL, the
        // update then changes no rows.
        if (packageName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, packageName);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, userId);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // endTransaction commits or rolls back first; release then hands the statement back
            // for the next caller, even when executeUpdateDelete threw.
            this.__preparedStmtOfUpdate.release(_stmt);
        }
    }

    @Override
    public void updateMarkForAll(final boolean isEnabled, final String lastUpdateTime) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateMarkForAll.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isEnabled ? 1 : 0);
        _argIndex = 2;
        if (lastUpdateTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, lastUpdateTime);
        }
        this.__db.beginTransaction();
        try {
            // The count of changed rows is discarded; callers cannot tell whether any row was
            // updated.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateMarkForAll.release(_stmt);
        }
    }

    @Override
    public void deleteAllData() {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllData.acquire();
        this.__db.beginTransaction();
        try {
            // Removes every row of the table, across all users and types.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllData.release(_stmt);
        }
    }

    @Override
    public void deleteApp(final int userId, final String packageName) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteApp.acquire();
        int _argIndex = 1;
        // As in update, a null package name binds NULL and matches no row.
        if (packageName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, packageName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteApp.release(_stmt);
        }
    }

    @Override
    public void deleteAppListByType(final int notiType) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAppListByType.acquire();
        int _argIndex = 1;
        // Removes every entry with this notiType, whatever its user or package.
        _stmt.bindLong(_argIndex, notiType);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAppListByType.release(_stmt);
        }
    }

    @Override
    public NotificationAppEntry[] getAppListByType(final int type) {
        final String _sql = "SELECT * FROM NotificationAppEntry WHERE notiType = ?";
        // Acquires a pooled query with room for one bound argument; release in the finally block
        // returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        this.__db.assertNotSuspendingTransaction();
        // The query runs without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up once by name; a missing column throws
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfNotiType = CursorUtil.getColumnIndexOrThrow(_cursor, "notiType");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
            final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            // The array is sized from getCount up front, so an empty result gives a zero-length
            // array, never null.
            final NotificationAppEntry[] _result = new NotificationAppEntry[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final NotificationAppEntry _item;
                _item = new NotificationAppEntry();
                _item.setNotiType(_cursor.getInt(_cursorIndexOfNotiType));
                _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _item.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
                _item.setAppName(_cursor.getString(_cursorIndexOfAppName));
                _item.setAppId(_cursor.getInt(_cursorIndexOfAppId));
                // isEnabled is returned as the stored int (1 or 0 when written by update), not as
                // a boolean.
                _item.setIsEnabled(_cursor.getInt(_cursorIndexOfIsEnabled));
                _item.setLastUpdateTime(_cursor.getString(_cursorIndexOfLastUpdateTime));
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released back to the pool, on both the
            // normal and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

}
