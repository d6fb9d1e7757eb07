package com.samsung.android.providers.notification.define;

import android.service.notification.NotificationListenerService.Ranking;
import android.service.notification.StatusBarNotification;

/**
 * This class has SBN and ranking information.
 *
 */
public class SBNInformation {

    /**
     * Both fields are set only in the constructor and have no setters; the constructor accepts
     * null for either.
     */
    private StatusBarNotification mSbn = null;
    private Ranking mRanking = null;

    /**
     * Constructor
     * @param sbn - SBN
     * @param ranking - Ranking
     */
    public SBNInformation(StatusBarNotification sbn, Ranking ranking) {
        mSbn = sbn;
        mRanking = ranking;
    }

    /**
     * Get SBN
     * @return SBN
     */
    public StatusBarNotification getSBN() {
        return mSbn;
    }

    /**
     * Get Ranking
     * @return Ranking
     */
    public Ranking getRanking() {
        return mRanking;
    }
}
