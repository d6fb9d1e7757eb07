/*
 * Shows a card as a popup activity launched through a one-shot PendingIntent that carries the
 * bundle plus the handler's first-display flag and ttl. When a card must not disturb and the
 * screen is on, display is postponed by scheduling a card job 30 minutes later, and it gives up
 * with BUSY after repeated deferrals. The static mCurrentDisplayID, written through
 * setCurrentDisplayID, records which popup is showing. A new display first clears it, and clear
 * sends a clear intent only for that id.
 */
package com.samsung.android.sdk.ppmt.display;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.sdk.ppmt.PpmtPopupActivity;
import com.samsung.android.sdk.ppmt.common.DeviceInfo;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;
import com.samsung.android.sdk.ppmt.schedule.CardJob;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;

public class PopupDisplayManager extends DisplayManager {
    public static final String TAG = PopupDisplayManager.class.getSimpleName();
    /**
     * -1 means no popup is recorded as showing; the value is static and shared by every instance.
     */
    public static int mCurrentDisplayID = -1;

    /**
     * Unsupported template types fail with UNSUPPORTED_CARD_TYPE before any screen or popup state
     * is examined.
     */
    @Override
    public void display(Context context, Bundle data, DisplayResultHandler result) {
        if (context == null) {
            return;
        }
        if (result == null) {
            return;
        }

        if (data == null) {
            Slog.e(TAG, "fail to display. data null");
            result.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        String mid = data.getString("mid");
        int templateType = data.getInt("template_type", -1);
        if (!isSupportType(templateType)) {
            Slog.e(TAG, "[" + mid + "] not supported type. type:" + templateType);
            result.onFail(context, FeedbackEvent.UNSUPPORTED_CARD_TYPE, null);
            return ;
        }
        // getBoolean returns false for a missing key, so a card without the flag is treated as one
        // that must not disturb and is deferred while the screen is on.
        boolean disturb = data.getBoolean("disturb");

        if(disturb == false) {
            if (DeviceInfo.isScreenOn(context)) {
                Slog.d(TAG, "[" + mid + "] delay display alarm not to disturb");
                delayDisplayNotToDisturb(context, result);
                return;
            }
        }

        // The same id is passed, so clear's id check always matches here and the showing popup is
        // asked to close before the new one starts.
        if (mCurrentDisplayID != -1) {
            clear(context, mCurrentDisplayID);
        }

        Intent popupIntent = new Intent(context.getApplicationContext(), PpmtPopupActivity.class);
        popupIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        popupIntent.putExtra("extra_popup", data);
        popupIntent.putExtra("extra_is_first_display", result.isFirstDisplay());
        popupIntent.putExtra("extra_ttlto", result.getTtlTo());
        // The popup and clear intents share request code 0 and the same target activity;
        // FLAG_ONE_SHOT lets each PendingIntent be sent only once.
        PendingIntent pendingIntenet = PendingIntent.getActivity(context.getApplicationContext(), 0, popupIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        try {
            pendingIntenet.send();
        } catch (Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to display. " + e.toString());
            result.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        }
    }

    /**
     * The stored retry count is incremented before it is checked, so stored counts 0 to 4
     * reschedule (five deferrals) and the call that finds 5 fails with BUSY. If the database
     * cannot be opened, nothing is scheduled and the handler is not called.
     */
    private void delayDisplayNotToDisturb(Context context, final DisplayResultHandler result) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            int retryCount = dbHandler.getCardRetryCount(result.getMid());
            dbHandler.updateCardRetryCount(result.getMid(), retryCount + 1);
            dbHandler.close();

            if (retryCount >= 5) {
                Slog.e(TAG, "[" + result.getMid() + "] fail to display. currently busy");
                result.onFail(context, FeedbackEvent.BUSY, null);
                return;
            }

            CardJob job = new CardJob.Builder()
                    .setEvent(Job.CardEvent.CARD_BASIC)
                    .setMid(result.getMid())
                    .putExtra("extra_action", "display")
                    .putExtra("mid", result.getMid())
                    .putExtra("targetid", result.getTargetId())
                    .putExtra("is_first_display", result.isFirstDisplay())
                    .build();

            // 30 * 60 * 1000 = 1,800,000 ms, so the display is retried thirty minutes from now.
            Job.getScheduler().schedule(context, job, System.currentTimeMillis() + 30 * 60 * 1000);
        }
    }

    /**
     * For ids that do not match the current popup it does nothing and returns true; false is
     * returned only when sending the clear intent fails.
     */
    @Override
    public boolean clear(Context context, int displayid) {
        if (mCurrentDisplayID == displayid) {
            Intent popupIntent = new Intent(context.getApplicationContext(), PpmtPopupActivity.class);
            popupIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            popupIntent.putExtra("extra_clear", true);
            PendingIntent pendingIntenet = PendingIntent.getActivity(context.getApplicationContext(), 0, popupIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            try {
                pendingIntenet.send();
            } catch (Exception e) {
                Slog.e(TAG, "fail to clear:" + displayid + ". " + e.toString());
                return false;
            }
        }

        return true;
    }

    public static void setCurrentDisplayID(int displayid) {
        mCurrentDisplayID = displayid;
    }

    public static int getCurrentDisplayID() {
        return mCurrentDisplayID;
    }

    /**
     * Template types 1 to 4 inclusive are accepted.
     */
    private boolean isSupportType(int type) {
        if (type < 1 || type > 4) {
            return false;
        }
        return true;
    }
}
