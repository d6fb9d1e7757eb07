/*
 * A frequent-apps row that also tracks how many notifications were received; the count starts at
 * the constructor value and addReceiveCount adds to it.
 */
package com.samsung.android.modenplugin.activity.notification.util.structure;

import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants.AppCategory;

public class FrequentAppData extends AppData {

    private int receivedCount;

    public FrequentAppData(int receivedCount) {
        super(AppCategory.FREQUENT);
        this.receivedCount = receivedCount;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public void addReceiveCount(int receivedCount) {
        this.receivedCount += receivedCount;
    }
}
