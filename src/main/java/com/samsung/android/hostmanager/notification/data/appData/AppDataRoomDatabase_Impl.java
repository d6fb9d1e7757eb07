/*
 * Builds the Room database over two tables, NotificationAppEntry and NotificationAlertDetail, at
 * schema version 2. createOpenHelper gives Room a delegate that creates, drops and validates both
 * tables and passes lifecycle events on to the registered callbacks. onOpen stores the opened
 * database and starts the invalidation tracker, which watches both tables. Each DAO accessor
 * lazily creates one implementation bound to this database, so the DAOs share its connection and
 * transactions. clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.samsung.android.hostmanager.notification.data.appData;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDataRoomDatabase_Impl extends AppDataRoomDatabase {
    /**
     * Volatile so that a DAO set inside the synchronized block of its accessor is visible to
     * threads that read it on the unsynchronized fast path; it stays null until first requested.
     */
    private volatile NotificationAlertDetailDao _notificationAlertDetailDao;
    private volatile NotificationAppEntryDao _notificationAppEntryDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares the identity hash stored in room_master_table with the expected
        // hash to decide whether the file matches this schema, and it also accepts the legacy hash
        // as a match.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // NotificationAppEntry is keyed by the pair userId and packageName, so one package
                // can have one row per user; appName and lastUpdateTime are the only nullable
                // columns.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `NotificationAppEntry` (`notiType` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `appName` TEXT, `appId` INTEGER NOT NULL, `isEnabled` INTEGER NOT NULL, `lastUpdateTime` TEXT, PRIMARY KEY(`userId`, `packageName`))");
                // NotificationAlertDetail is keyed by packageName alone, so it holds at most one
                // row per package, with no user column.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `NotificationAlertDetail` (`packageName` TEXT NOT NULL, `appIsOnOff` INTEGER NOT NULL, `sameAsPhoneAlert` INTEGER NOT NULL, `alertStyle` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps room_master_table at a single row,
                // whose hash is checked on later opens.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd4277c3ecfd23d7c7981ddf88e730563')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // RoomOpenHelper calls this during destructive migration; after both tables are
                // dropped, each registered callback gets onDestructiveMigration in list order.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `NotificationAppEntry`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `NotificationAlertDetail`");
                // mCallbacks is null when no callbacks were registered, so every forwarding loop
                // checks for null first.
                if (AppDataRoomDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDataRoomDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDataRoomDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs after createAllTables on a new file and only forwards the event to the
                // callbacks; no schema work happens here.
                if (AppDataRoomDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDataRoomDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDataRoomDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set and the invalidation tracker started before the callbacks run,
                // so each callback sees a database that is already tracked for changes.
                AppDataRoomDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppDataRoomDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppDataRoomDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDataRoomDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDataRoomDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops any FTS sync triggers before a migration starts; no FTS tables are
                // declared in this schema.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // Nothing is rebuilt after migration because no views or FTS tables are declared.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The fourth Column argument is the column's position in the primary key, with 0
                // meaning not part of it: userId is 1 and packageName is 2, matching PRIMARY
                // KEY(userId, packageName).
                HashMap<String, TableInfo.Column> columns = new HashMap<>(7);
                columns.put("notiType", new TableInfo.Column("notiType", "INTEGER", true, 0, null, 1));
                columns.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
                columns.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 2, null, 1));
                columns.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
                columns.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0, null, 1));
                columns.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, 1));
                columns.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "TEXT", false, 0, null, 1));
                TableInfo tableInfo = new TableInfo("NotificationAppEntry", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.read loads the real columns, foreign keys and indices from the file.
                // Any difference, such as a nullable packageName or a missing column, fails
                // validation with both descriptions in the message, and RoomOpenHelper then raises
                // an error instead of opening the database.
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "NotificationAppEntry");
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "NotificationAppEntry(com.samsung.android.hostmanager.notification.data.appData.NotificationAppEntry).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                // In this table packageName has key position 1 because it is the only primary key
                // column.
                HashMap<String, TableInfo.Column> columns2 = new HashMap<>(4);
                columns2.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
                columns2.put("appIsOnOff", new TableInfo.Column("appIsOnOff", "INTEGER", true, 0, null, 1));
                columns2.put("sameAsPhoneAlert", new TableInfo.Column("sameAsPhoneAlert", "INTEGER", true, 0, null, 1));
                columns2.put("alertStyle", new TableInfo.Column("alertStyle", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("NotificationAlertDetail", columns2, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "NotificationAlertDetail");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "NotificationAlertDetail(com.samsung.android.hostmanager.notification.data.appData.NotificationAlertDetail).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                // Reached only when both tables matched; the first mismatch returns early, so the
                // second table is not checked in that case.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d4277c3ecfd23d7c7981ddf88e730563", "d83c102848d6258e69361e6e5b8b18a2")).build());
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so the tracker watches only the two entity tables
        // by name, and a write to either one notifies observers of that table.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "NotificationAppEntry", "NotificationAlertDetail");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // The base class rejects calls made on the main thread, because the deletes and VACUUM
        // below block on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Both deletes share one transaction, so either both tables are emptied or, on
            // failure, neither is.
            writableDatabase.execSQL("DELETE FROM `NotificationAppEntry`");
            writableDatabase.execSQL("DELETE FROM `NotificationAlertDetail`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction is closed first. The checkpoint then moves the write-ahead log into
            // the main file. VACUUM, which can't run inside a transaction, is skipped while an
            // outer transaction is still open on this connection.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.samsung.android.hostmanager.notification.data.appData.AppDataRoomDatabase
    public NotificationAppEntryDao notificationAppEntryDao() {
        NotificationAppEntryDao notificationAppEntryDao;
        // Double-checked lazy initialization: an existing DAO is returned without locking, and the
        // second check inside synchronized(this) ensures only one NotificationAppEntryDao_Impl is
        // created even when threads race.
        if (this._notificationAppEntryDao != null) {
            return this._notificationAppEntryDao;
        }
        synchronized (this) {
            if (this._notificationAppEntryDao == null) {
                this._notificationAppEntryDao = new NotificationAppEntryDao_Impl(this);
            }
            notificationAppEntryDao = this._notificationAppEntryDao;
        }
        return notificationAppEntryDao;
    }

    @Override // com.samsung.android.hostmanager.notification.data.appData.AppDataRoomDatabase
    public NotificationAlertDetailDao alertDetailDao() {
        NotificationAlertDetailDao notificationAlertDetailDao;
        // Same pattern for the alert detail DAO, locking on the same monitor as the other
        // accessor.
        if (this._notificationAlertDetailDao != null) {
            return this._notificationAlertDetailDao;
        }
        synchronized (this) {
            if (this._notificationAlertDetailDao == null) {
                this._notificationAlertDetailDao = new NotificationAlertDetailDao_Impl(this);
            }
            notificationAlertDetailDao = this._notificationAlertDetailDao;
        }
        return notificationAlertDetailDao;
    }
}
