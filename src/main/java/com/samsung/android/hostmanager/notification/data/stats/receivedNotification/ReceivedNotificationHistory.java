/*
 * Holds one received-notification record whose fields are set only by the constructor and read
 * through getters. The DAO binds these fields into its insert and builds new instances from cursor
 * rows through the same constructor.
 */
package com.samsung.android.hostmanager.notification.data.stats.receivedNotification;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the NotificationHistory table: one row per notification received for an app,
 * whether it was sent to the wearable and why.
 */
@Entity(tableName = "NotificationHistory")
public class ReceivedNotificationHistory {
    /**
     * The insert statement leaves this column out, so SQLite assigns it; the constructor does not
     * set it.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int userId;
    private String packageName;
    private boolean isSend;
    private String reason;
    /**
     * Stored under the column name timestamp, which the DAO queries use for ordering and for
     * age-based deletes.
     */
    @ColumnInfo(name = "timestamp")
    private long timeStamp;

    public ReceivedNotificationHistory(int userId, String packageName, boolean isSend, String reason, long timeStamp) {
        this.userId = userId;
        this.packageName = packageName;
        this.isSend = isSend;
        this.reason = reason;
        this.timeStamp = timeStamp;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isSend() {
        return this.isSend;
    }

    public String getReason() {
        return this.reason;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public String toString() {
        return "ReceivedNotificationHistory{userId=" + userId + ", packageName=" + packageName + ", isSend=" + isSend
                + ", reason=" + reason + ", timeStamp=" + timeStamp + "}";
    }
}
