package com.samsung.android.hostmanager.notification.data.stats.receivedNotification;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

/**
 * Accessors for NotificationHistory rows, addressed by user id and package name.
 */
@Dao
public interface ReceivedNotificationHistoryDao {
    @Insert
    void insert(ReceivedNotificationHistory history);

    @Query("DELETE FROM NotificationHistory WHERE timestamp <= :currentTime - :period")
    void deleteOldHistories(long currentTime, long period);

    /**
     * Returns null when the app has no history.
     */
    @Query("SELECT * FROM NotificationHistory WHERE userId = :userId AND packageName = :packageName ORDER BY timestamp DESC LIMIT 1")
    ReceivedNotificationHistory getLastNotification(int userId, String packageName);

    @Query("DELETE FROM NotificationHistory WHERE userId = :userId AND packageName = :packageName")
    void delete(int userId, String packageName);

    /**
     * Newest first.
     */
    @Query("SELECT * FROM NotificationHistory ORDER BY timestamp DESC")
    ReceivedNotificationHistory[] getAllHistories();

    /**
     * Columns userId, packageName and COUNT(*), the apps with most notifications first.
     */
    @Query("SELECT userId, packageName, COUNT(*) FROM NotificationHistory GROUP BY userId, packageName ORDER BY COUNT(*) DESC")
    Cursor getMostFrequentApps();
}
