/*
 * Holds one install record with fields set only by the constructor. userId and packageName
 * together form the key, so REPLACE inserts keep one row per pair, carrying the last inserted
 * timestamp.
 */
package com.samsung.android.hostmanager.notification.data.stats.recentlyInstalled;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Room entity for the InstalledAppHistory table: when an app was installed, one row per user and
 * package.
 */
@Entity(tableName = "InstalledAppHistory", primaryKeys = {"userId", "packageName"})
public class RecentlyInstalledHistory {
    private int userId;
    // Marked NonNull, matching the NOT NULL packageName column that the composite key requires.
    @NonNull
    private String packageName;
    // Column named timestamp, used by the DAO for ordering and age-based deletes.
    @ColumnInfo(name = "timestamp")
    private long timeStamp;

    public RecentlyInstalledHistory(int userId, String packageName, long timeStamp) {
        this.userId = userId;
        this.packageName = packageName;
        this.timeStamp = timeStamp;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public String toString() {
        return "RecentlyInstalledHistory{userId=" + userId + ", packageName=" + packageName + ", timeStamp=" + timeStamp + "}";
    }
}
