/*
 * Builds the SQLite open helper for the stats database and answers Room's lifecycle hooks for it.
 * It creates and drops the NotificationHistory and InstalledAppHistory tables, checks their
 * columns on open, and passes create, open and destructive-migration events to any registered
 * callbacks. The invalidation tracker watches both tables, and clearAllTables empties them. Each
 * of the two DAO getters builds its DAO on first call and returns that same instance afterwards.
 */
package com.samsung.android.hostmanager.notification.data.stats;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.samsung.android.hostmanager.notification.data.stats.receivedNotification.ReceivedNotificationHistoryDao;
import com.samsung.android.hostmanager.notification.data.stats.receivedNotification.ReceivedNotificationHistoryDao_Impl;
import com.samsung.android.hostmanager.notification.data.stats.recentlyInstalled.RecentlyInstalledHistoryDao;
import com.samsung.android.hostmanager.notification.data.stats.recentlyInstalled.RecentlyInstalledHistoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of StatsRoomDatabase (schema version 1). It builds the open helper, checks
 * the two history tables against the expected schema on open, and creates each DAO once.
 */
public final class StatsRoomDatabase_Impl extends StatsRoomDatabase {
    /**
     * Cached DAO, null until its getter first runs; volatile so a thread that skips the lock still
     * sees a fully built instance.
     */
    private volatile ReceivedNotificationHistoryDao _receivedNotificationHistoryDao;
    private volatile RecentlyInstalledHistoryDao _recentlyInstalledHistoryDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 goes to the delegate. The same hash literal is written into room_master_table
        // at creation and passed as both identity and legacy hash, so a database created here
        // passes Room's identity check, and a file with a different stored hash fails it.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Columns follow the entity fields. id autoincrements, so inserts that leave it
                // out get new keys, and IF NOT EXISTS makes a repeated call harmless.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `NotificationHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `packageName` TEXT, `isSend` INTEGER NOT NULL, `reason` TEXT, `timestamp` INTEGER NOT NULL)");
                // Composite key: a second row for the same user and package conflicts with the
                // first instead of being added beside it.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `InstalledAppHistory` (`userId` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`userId`, `packageName`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The single bookkeeping row holds the schema hash that later opens compare
                // against.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e1cc1c188dbe1b6e43bb675778e150fb')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Both tables are dropped first, and only then is each callback told of the
                // destructive migration.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `NotificationHistory`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `InstalledAppHistory`");
                // The callback list may be null, so it is checked before looping; the same guard
                // appears in onCreate and onOpen.
                if (StatsRoomDatabase_Impl.this.mCallbacks != null) {
                    int size = StatsRoomDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) StatsRoomDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (StatsRoomDatabase_Impl.this.mCallbacks != null) {
                    int size = StatsRoomDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) StatsRoomDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The open database is stored before the tracker setup and before the callbacks,
                // so both already see mDatabase set.
                StatsRoomDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                // Prepares change tracking on this connection for the two tables named in
                // createInvalidationTracker.
                StatsRoomDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (StatsRoomDatabase_Impl.this.mCallbacks != null) {
                    int size = StatsRoomDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) StatsRoomDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs before migration steps and removes Room's FTS content-sync triggers;
                // neither table here is declared as FTS.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Expected NotificationHistory columns. In each Column the boolean means NOT NULL
                // and the following int is the position in the primary key, with 0 meaning not
                // part of it; only id has a position here, 1.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                columns.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
                columns.put("isSend", new TableInfo.Column("isSend", "INTEGER", true, 0, null, 1));
                columns.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, 1));
                columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("NotificationHistory", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // Reads the live table's description and compares it with the expected one. Any
                // difference returns a failed result whose message shows both sides, and Room then
                // throws instead of opening.
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "NotificationHistory");
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "NotificationHistory(com.samsung.android.hostmanager.notification.data.stats.receivedNotification.ReceivedNotificationHistory).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                // userId and packageName take key positions 1 and 2, matching PRIMARY KEY(userId,
                // packageName) above; packageName is NOT NULL here, unlike in NotificationHistory.
                HashMap<String, TableInfo.Column> columns2 = new HashMap<>(3);
                columns2.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
                columns2.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 2, null, 1));
                columns2.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("InstalledAppHistory", columns2, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "InstalledAppHistory");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "InstalledAppHistory(com.samsung.android.hostmanager.notification.data.stats.recentlyInstalled.RecentlyInstalledHistory).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                // Reached only when both tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e1cc1c188dbe1b6e43bb675778e150fb", "e1cc1c188dbe1b6e43bb675778e150fb")).build());
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Both tables are observed with no shadow-table or view mappings, so writes to either
        // table notify its observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "NotificationHistory", "InstalledAppHistory");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Must run off the main thread. Both deletes share one transaction, so the tables are
        // emptied together or not at all.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `NotificationHistory`");
            writableDatabase.execSQL("DELETE FROM `InstalledAppHistory`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs, and VACUUM shrinks the file
            // when no outer transaction is open; VACUUM cannot run inside a transaction, hence the
            // check.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.samsung.android.hostmanager.notification.data.stats.StatsRoomDatabase
    public ReceivedNotificationHistoryDao receivedNotificationHistoryDao() {
        // Double-checked lazy creation: the unlocked read serves later calls, and the locked
        // re-check lets only one DAO be built when threads race here.
        if (this._receivedNotificationHistoryDao != null) {
            return this._receivedNotificationHistoryDao;
        }
        synchronized (this) {
            if (this._receivedNotificationHistoryDao == null) {
                this._receivedNotificationHistoryDao = new ReceivedNotificationHistoryDao_Impl(this);
            }
            return this._receivedNotificationHistoryDao;
        }
    }

    @Override // com.samsung.android.hostmanager.notification.data.stats.StatsRoomDatabase
    public RecentlyInstalledHistoryDao recentlyInstalledHistoryDao() {
        // Same lazy pattern as receivedNotificationHistoryDao, using its own field.
        if (this._recentlyInstalledHistoryDao != null) {
            return this._recentlyInstalledHistoryDao;
        }
        synchronized (this) {
            if (this._recentlyInstalledHistoryDao == null) {
                this._recentlyInstalledHistoryDao = new RecentlyInstalledHistoryDao_Impl(this);
            }
            return this._recentlyInstalledHistoryDao;
        }
    }
}
