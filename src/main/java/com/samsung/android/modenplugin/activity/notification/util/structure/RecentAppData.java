package com.samsung.android.modenplugin.activity.notification.util.structure;

import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants.AppCategory;

/**
 * A RECENT row that keeps the time of the latest history entry for its package.
 */
public class RecentAppData extends AppData {

    private long timeStamp;

    public RecentAppData(long timeStamp) {
        super(AppCategory.RECENT);
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
