/*
 * Declares Room accessors for InstalledAppHistory that insert rows, delete them by age or by key,
 * and list them all.
 */
package com.samsung.android.hostmanager.notification.data.stats.recentlyInstalled;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * Accessors for InstalledAppHistory rows, whose key is userId together with package name.
 */
@Dao
public interface RecentlyInstalledHistoryDao {
    /**
     * REPLACE: inserting an existing user and package pair overwrites that row, so its timestamp
     * is refreshed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecentlyInstalledHistory history);

    /**
     * Deletes rows whose timestamp is currentTime minus period or older.
     */
    @Query("DELETE FROM InstalledAppHistory WHERE timestamp <= :currentTime - :period")
    void deleteOldHistories(long currentTime, long period);

    @Query("DELETE FROM InstalledAppHistory WHERE userId = :userId AND packageName = :packageName")
    void delete(int userId, String packageName);

    /**
     * Newest first.
     */
    @Query("SELECT * FROM InstalledAppHistory ORDER BY timestamp DESC")
    RecentlyInstalledHistory[] getAll();
}
