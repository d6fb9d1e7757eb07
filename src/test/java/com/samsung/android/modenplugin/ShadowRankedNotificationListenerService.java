package com.samsung.android.modenplugin;

import android.service.notification.NotificationListenerService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationListenerService;

/**
 * A notification listener as Android runs it: getCurrentRanking gives the ranking that came with
 * the last posted notification (Robolectric's gives an empty one).
 */
@Implements(NotificationListenerService.class)
public class ShadowRankedNotificationListenerService extends ShadowNotificationListenerService {
    private NotificationListenerService.RankingMap mRanking;

    void setCurrentRanking(NotificationListenerService.RankingMap ranking) {
        mRanking = ranking;
    }

    @Implementation
    @Override
    protected NotificationListenerService.RankingMap getCurrentRanking() {
        return mRanking != null ? mRanking : super.getCurrentRanking();
    }
}
