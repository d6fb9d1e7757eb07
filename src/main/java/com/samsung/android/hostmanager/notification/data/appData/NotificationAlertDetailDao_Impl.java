/*
 * Implements NotificationAlertDetailDao over the NotificationAlertDetail table, using Room helpers
 * bound to one RoomDatabase. The constructor prepares an insert adapter, an update adapter and two
 * reusable delete statements; each write method runs one of them in its own transaction and
 * releases shared statements in finally. The two reads build a fresh query, map cursor columns by
 * name onto NotificationAlertDetail setters, and close the cursor and release the query in
 * finally. Every method first checks that no suspending transaction is active and then blocks the
 * calling thread.
 */
package com.samsung.android.hostmanager.notification.data.appData;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class NotificationAlertDetailDao_Impl implements NotificationAlertDetailDao {
    /**
     * The database whose transactions and statement cache every method uses;
     * AppDataRoomDatabase_Impl passes itself in.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<NotificationAlertDetail> __insertionAdapterOfNotificationAlertDetail;
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;
    private final EntityDeletionOrUpdateAdapter<NotificationAlertDetail> __updateAdapterOfNotificationAlertDetail;

    public NotificationAlertDetailDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // The bind order must match the placeholders in createQuery: 1 packageName, 2 appIsOnOff,
        // 3 sameAsPhoneAlert, 4 alertStyle.
        this.__insertionAdapterOfNotificationAlertDetail = new EntityInsertionAdapter<NotificationAlertDetail>(roomDatabase) {

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, NotificationAlertDetail notificationAlertDetail) {
                // A null package name is bound as SQL NULL; because the column is NOT NULL with no
                // default, the insert then fails with a constraint error instead of writing a row.
                if (notificationAlertDetail.getPackageName() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, notificationAlertDetail.getPackageName());
                }
                supportSQLiteStatement.bindLong(2, notificationAlertDetail.getAppIsOnOff());
                supportSQLiteStatement.bindLong(3, notificationAlertDetail.getSameAsPhoneAlert());
                supportSQLiteStatement.bindLong(4, notificationAlertDetail.getAlertStyle());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE makes insert an upsert: inserting pkg with alertStyle 2 after pkg
                // with alertStyle 1 deletes the old row and leaves one row with alertStyle 2.
                return "INSERT OR REPLACE INTO `NotificationAlertDetail` (`packageName`,`appIsOnOff`,`sameAsPhoneAlert`,`alertStyle`) VALUES (?,?,?,?)";
            }
        };
        this.__updateAdapterOfNotificationAlertDetail = new EntityDeletionOrUpdateAdapter<NotificationAlertDetail>(roomDatabase) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, NotificationAlertDetail notificationAlertDetail) {
                if (notificationAlertDetail.getPackageName() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, notificationAlertDetail.getPackageName());
                }
                supportSQLiteStatement.bindLong(2, notificationAlertDetail.getAppIsOnOff());
                supportSQLiteStatement.bindLong(3, notificationAlertDetail.getSameAsPhoneAlert());
                supportSQLiteStatement.bindLong(4, notificationAlertDetail.getAlertStyle());
                if (notificationAlertDetail.getPackageName() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, notificationAlertDetail.getPackageName());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement, androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // OR ABORT undoes this statement on a constraint error; if no row has that
                // packageName, nothing matches and no error is raised.
                return "UPDATE OR ABORT `NotificationAlertDetail` SET `packageName` = ?,`appIsOnOff` = ?,`sameAsPhoneAlert` = ?,`alertStyle` = ? WHERE `packageName` = ?";
            }
        };
        // Shared statements are compiled once and reused: acquire hands out the cached statement
        // and release returns it, so each acquire needs a matching release.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(roomDatabase) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM NotificationAlertDetail WHERE packageName = ?";
            }
        };
        this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(roomDatabase) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM NotificationAlertDetail";
            }
        };
    }

    @Override // com.samsung.android.hostmanager.notification.data.appData.NotificationAlertDetailDao
    public void insert(NotificationAlertDetail notificationAlertDetail) {
        // Throws if called while a suspending transaction is active on this database.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Wrapping the adapter call in a transaction lets it join an outer transaction the
            // caller has already opened, or commit on its own otherwise.
            this.__insertionAdapterOfNotificationAlertDetail.insert(notificationAlertDetail);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.samsung.android.hostmanager.notification.data.appData.NotificationAlertDetailDao
    public void update(NotificationAlertDetail notificationAlertDetail) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle runs the UPDATE for this entity; its affected-row count is discarded, so a
            // caller can't tell whether the package existed.
            this.__updateAdapterOfNotificationAlertDetail.handle(notificationAlertDetail);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.samsung.android.hostmanager.notification.data.appData.NotificationAlertDetailDao
    public void delete(String packageName) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDelete.acquire();
        // The parameter is bound before the transaction starts; a null argument binds NULL, and
        // because packageName = NULL is never true in SQL, it deletes nothing.
        if (packageName == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, packageName);
        }
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction inside finally, so the cached statement is returned
            // even when the delete throws.
            this.__preparedStmtOfDelete.release(acquire);
        }
    }

    @Override // com.samsung.android.hostmanager.notification.data.appData.NotificationAlertDetailDao
    public void deleteAllData() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAllData.acquire();
        this.__db.beginTransaction();
        try {
            // Removes every alert detail row but leaves NotificationAppEntry untouched, unlike
            // clearAllTables on the database.
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllData.release(acquire);
        }
    }

    @Override // com.samsung.android.hostmanager.notification.data.appData.NotificationAlertDetailDao
    public NotificationAlertDetail[] getAllDetailInformation() {
        // A pooled query with zero bind arguments, built for each call; it must be released in
        // finally so the pool can reuse it.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM NotificationAlertDetail", 0);
        this.__db.assertNotSuspendingTransaction();
        // false returns the cursor as-is, without copying it into memory, and null means no
        // cancellation signal.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "packageName");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "appIsOnOff");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sameAsPhoneAlert");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "alertStyle");
            // The array is sized from the row count before iterating, so an empty table gives an
            // empty array, never null.
            NotificationAlertDetail[] notificationAlertDetailArr = new NotificationAlertDetail[query.getCount()];
            int i = 0;
            while (query.moveToNext()) {
                NotificationAlertDetail notificationAlertDetail = new NotificationAlertDetail();
                notificationAlertDetail.setPackageName(query.getString(columnIndexOrThrow));
                notificationAlertDetail.setAppIsOnOff(query.getInt(columnIndexOrThrow2));
                notificationAlertDetail.setSameAsPhoneAlert(query.getInt(columnIndexOrThrow3));
                notificationAlertDetail.setAlertStyle(query.getInt(columnIndexOrThrow4));
                notificationAlertDetailArr[i] = notificationAlertDetail;
                i++;
            }
            return notificationAlertDetailArr;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.samsung.android.hostmanager.notification.data.appData.NotificationAlertDetailDao
    public NotificationAlertDetail getDetailInformation(String packageName) {
        NotificationAlertDetail notificationAlertDetail;
        // One bind argument, for the packageName placeholder.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM NotificationAlertDetail WHERE packageName = ?", 1);
        if (packageName == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, packageName);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "packageName");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "appIsOnOff");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sameAsPhoneAlert");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "alertStyle");
            // Only the first row is read, and the primary key allows at most one. When no row
            // matches, the method returns null, so callers must check for null before use.
            if (query.moveToFirst()) {
                notificationAlertDetail = new NotificationAlertDetail();
                notificationAlertDetail.setPackageName(query.getString(columnIndexOrThrow));
                notificationAlertDetail.setAppIsOnOff(query.getInt(columnIndexOrThrow2));
                notificationAlertDetail.setSameAsPhoneAlert(query.getInt(columnIndexOrThrow3));
                notificationAlertDetail.setAlertStyle(query.getInt(columnIndexOrThrow4));
            } else {
                notificationAlertDetail = null;
            }
            return notificationAlertDetail;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
