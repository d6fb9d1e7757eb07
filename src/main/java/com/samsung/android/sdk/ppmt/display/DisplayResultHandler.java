package com.samsung.android.sdk.ppmt.display;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.content.Card;
import com.samsung.android.sdk.ppmt.content.CardState;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;
import com.samsung.android.sdk.ppmt.feedback.FeedbackManager;
import com.samsung.android.sdk.ppmt.schedule.CardJob;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;

import java.util.TimeZone;

/**
 * Takes the outcome of one display of a card. ttlTo is the card's local wall-clock end, as the
 * card stores it.
 */
public class DisplayResultHandler {
    private static final String TAG = DisplayResultHandler.class.getSimpleName();

    private final String mMid;
    private final String mTargetId;
    private final long mTtlTo;
    private final boolean mIsFirstDisplay;

    public DisplayResultHandler(String mid, String targetId, long ttlTo, boolean isFirstDisplay) {
        mMid = mid;
        mTargetId = targetId;
        mTtlTo = ttlTo;
        mIsFirstDisplay = isFirstDisplay;
    }

    /**
     * A first display marks the card DISPLAYED with its display time, sends CONSUMED feedback and
     * schedules the dismiss for the end of the TTL. A repeated display changes nothing.
     */
    public void onSuccess(Context context) {
        Slog.d(TAG, "[" + mMid + "] display success. first:" + mIsFirstDisplay);
        if (!mIsFirstDisplay) {
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            Slog.e(TAG, "[" + mMid + "] fail to handle display success. dbHandler null");
            return;
        }
        dbHandler.updateCardState(mMid, CardState.DISPLAYED);
        dbHandler.updateCardDisplayedTime(mMid, System.currentTimeMillis());
        dbHandler.close();

        FeedbackManager.addFeedback(context, mMid, mTargetId, FeedbackEvent.CONSUMED, null);

        CardJob job = new CardJob.Builder()
                .setEvent(Job.CardEvent.CARD_DISMISS)
                .setMid(mMid)
                .putExtra("mid", mMid)
                .putExtra("targetid", mTargetId)
                .build();
        Job.getScheduler().schedule(context, job, mTtlTo - TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    public void onFail(Context context, FeedbackEvent event, String debugInfo) {
        Slog.e(TAG, "[" + mMid + "] display fail. " + event + (debugInfo != null ? " " + debugInfo : ""));
        Card.setCardToFail(context, mMid, mTargetId, event, debugInfo);
    }

    /**
     * The display is tried again in 30 minutes, while the TTL allows it.
     */
    public void onFailButRetry(Context context) {
        Slog.w(TAG, "[" + mMid + "] display fail. retry later");
        try {
            Card.getCard(context, mMid).setAlarmForRetryDisplay(context, mIsFirstDisplay);
        } catch (Exception e) {
            Slog.e(TAG, "[" + mMid + "] fail to set retry display. " + e.getClass().getSimpleName());
            Card.setCardToFail(context, mMid, mTargetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        }
    }

    /**
     * Results sent to PpmtReceiver. "gone_no_reaction" is a shown card that went away without a
     * click or a dismissal.
     */
    public static void handleDisplayResult(Context context, Bundle extras) {
        if (context == null || extras == null) {
            return;
        }

        String result = extras.getString("display_result");
        String mid = extras.getString("mid");
        String targetId = extras.getString("targetid");
        if ("gone_no_reaction".equals(result)) {
            Card.setCardToGone(context, mid);
            FeedbackManager.addFeedback(context, mid, targetId, FeedbackEvent.NONE_REACTION, null);
        } else {
            Slog.w(TAG, "[" + mid + "] unknown display result:" + result);
        }
    }

    public boolean isFirstDisplay() {
        return mIsFirstDisplay;
    }

    public long getTtlTo() {
        return mTtlTo;
    }

    public String getMid() {
        return mMid;
    }

    public String getTargetId() {
        return mTargetId;
    }
}
