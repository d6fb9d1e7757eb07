/*
 * Records feedback events per message id in the database and sends them to the server. addFeedback
 * filters and stores an event, then schedules a FEEDBACK job that carries mid and targetid.
 * sendFeedback reads the record through Feedback.getFeedback, sends it when its state is "wait",
 * and passes the result to the success or failure handler. Failures with retryable codes are
 * rescheduled with a longer delay until the feedback is seven days old, and other failures mark
 * the record "discard". requestIncompleteEvents re-arms jobs for records that are still waiting.
 */
package com.samsung.android.sdk.ppmt.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.common.TimeUtils;
import com.samsung.android.sdk.ppmt.content.Card;
import com.samsung.android.sdk.ppmt.exception.InternalCardException;
import com.samsung.android.sdk.ppmt.network.NetworkManager;
import com.samsung.android.sdk.ppmt.network.NetworkResult;
import com.samsung.android.sdk.ppmt.network.request.FeedbackRequest;
import com.samsung.android.sdk.ppmt.schedule.CardJob;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;

import java.util.ArrayList;

import org.json.JSONArray;

public class FeedbackManager {

    private static final String TAG = "FeedbackManager";

    /**
     * Drops the event when the card's stored target id is non-empty and differs from the given
     * one, when it repeats the last stored event, or when it is IGNORED right after CLICKED.
     * Otherwise it stores the event and schedules a first-attempt send, but only if the insert
     * reports success.
     */
    public static void addFeedback(Context context, String mid, String targetid, FeedbackEvent feebbackEvent, String feedbackValue) {

        Slog.i(TAG, "[" + mid + "] ==== << " + feebbackEvent + " >> ====");

        if (context == null || mid == null || feebbackEvent == null) {
            Slog.e(TAG, "fail to add feedback. invalid params");
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);

        if (dbHandler == null) {
            Slog.e(TAG, "[" + mid + "] fail to add feedback. dbHandler null.");
            return;
        }

        try {
            String originTargetid = dbHandler.getCardTargetId(mid);
            // A null or empty stored target id accepts any targetid. A non-empty one rejects a
            // null targetid, because equals(null) is false.
            if (!TextUtils.isEmpty(originTargetid) && !originTargetid.equals(targetid)) {
                Slog.w(TAG, "["+ mid + "] fail to add feedback. targetid changed");
                return;
            }

            FeedbackEvent lastEvent = dbHandler.getLastFbid(mid);

            if (feebbackEvent.equals(lastEvent)) {
                Slog.d(TAG, "[" + mid + "] the feedback is already added");
                return;
            }

            if (FeedbackEvent.CLICKED.equals(lastEvent) && FeedbackEvent.IGNORED.equals(feebbackEvent)) {
                Slog.w(TAG, "[" + mid + "] fail to add click/ignore feedback after click feedback");
                return;
            }

            if (dbHandler.addFeedbackData(mid, feebbackEvent, feedbackValue)) {
                setFeedbackAlarm(context, mid, targetid, false);
            }

        } finally {
            // The finally block closes the handle on every early return as well.
            dbHandler.close();
        }
    }

    private static void setFeedbackAlarm(Context context, String mid, String targetid, boolean isRetry) {
        // Only test messages on their first attempt are sent at once through instantSchedule.
        // Every other case fires later, and retries use a longer random window so repeated
        // failures back off.
        if (!isRetry && Card.isTestMsg(context, mid)) {
            CardJob sendFeedbackJob = new CardJob.Builder()
                    .setEvent(Job.CardEvent.FEEDBACK)
                    .setMid(mid)
                    .putExtra("mid", mid)
                    .putExtra("targetid", targetid)
                    .build();
            Job.getScheduler().instantSchedule(context, sendFeedbackJob);
        } else {
            long timeToFire = System.currentTimeMillis();
            if(!isRetry){
                // 5 to 30 minutes
                timeToFire += TimeUtils.getRandomMillis(300000L, 1800000L);
            } else {
                // 1 to 2 hours
                timeToFire += TimeUtils.getRandomMillis(3600000L, 7200000L);
            }

            CardJob sendFeedbackJob = new CardJob.Builder()
                    .setEvent(Job.CardEvent.FEEDBACK)
                    .setMid(mid)
                    .putExtra("mid", mid)
                    .putExtra("targetid", targetid)
                    .build();
            Job.getScheduler().schedule(context, sendFeedbackJob, timeToFire);
        }
    }

    /**
     * Blocks the calling thread for up to 60 seconds while the request runs. A missing record, a
     * state other than "wait" or an empty fbids array ends the call without sending. A DBException
     * while reading the record schedules a retry instead.
     */
    public static void sendFeedback(Context context, String mid, String targetid) {

        try {
            Feedback fb = Feedback.getFeedback(context, mid);

            if (fb == null) {
                return;
            }

            if (!"wait".equals(fb.getState())) {
                Slog.d(TAG, "[" + mid + "] doesn't need to send feedback. state: " + fb.getState());
                return;
            }

            if (fb.getFbids() == null || fb.getFbids().length() == 0) {
                Slog.d(TAG, "[" + mid + "] there is no feedback data to send");
                return;
            }

            NetworkResult networkResult = NetworkManager.request(context, new FeedbackRequest(context, mid, targetid, fb),
                    60);
            if (networkResult.isSuccess) {
                // Passes on the fbids array read before the request, not a fresh read from the
                // store.
                handleSendFeedbackSuccess(context, mid, fb.getFbids());
            } else {
                handleSendFeedbackFail(context, mid, targetid, networkResult.responseCode);
            }

        } catch (InternalCardException.DBException dbException) {
            setFeedbackAlarm(context, mid, targetid, true);
        }
    }

    /**
     * Resets the try count to 0 so a later failure starts counting afresh. If the database cannot
     * be opened, nothing is changed.
     */
    public static void handleSendFeedbackSuccess(Context context, String mid, JSONArray sentFbids) {

        Slog.d(TAG, "[" + mid + "] Send Feedback Success");
        DBHandler dbHandler = DBHandler.open(context);

        if (dbHandler != null) {
            dbHandler.deleteFbids(mid, sentFbids);
            dbHandler.setFeedbackTryCount(mid, 0);
            dbHandler.close();
        }
    }

    /**
     * Example: 503 leads to a retry, as do the client codes from NetworkManager 1002 (no
     * connection), 1003 (timeout), 1010 (network error), 1014 (interrupted) and 1100 (unknown).
     * Codes such as 404, 1008 (invalid request) or 1011 (auth failure) set the state to "discard",
     * after which sendFeedback skips this mid.
     */
    public static void handleSendFeedbackFail(Context context, String mid, String targetid, int errorCode) {

        Slog.e(TAG, "[" + mid + "] Send Feedback Fail - " + errorCode);
        DBHandler dbHandler = DBHandler.open(context);

        if (dbHandler == null) {
            return;
        }

        boolean isNeedToRetry = false;

        if ((errorCode >= 500) &&
                (errorCode < 600)) {
            isNeedToRetry = true;
        } else if ((errorCode == 1002) ||
                (errorCode == 1003) ||
                (errorCode == 1010) ||
                (errorCode == 1014) ||
                (errorCode == 1100)) {
            isNeedToRetry = true;
        }

        if (isNeedToRetry) {
            // try again
            int cnt_send_error = dbHandler.getFeedbackTryCount(mid);
            dbHandler.setFeedbackTryCount(mid, cnt_send_error + 1);

            long lastFeedbackTime = dbHandler.getLastFeedbackTime(mid);
            // discard feedback older than 7 days
            if (lastFeedbackTime > 0 && System.currentTimeMillis() > lastFeedbackTime + 604800000L) {
                Slog.w(TAG, "[" + mid + "] feedback is expired");
                dbHandler.setFeedbackState(mid, "discard");
                dbHandler.close();
                return;
            }
            setFeedbackAlarm(context, mid, targetid, true);
        } else {
            dbHandler.setFeedbackState(mid, "discard");
        }

        dbHandler.close();
    }

    /**
     * Re-arms first-attempt send jobs for every mid whose record is in the "wait" state and still
     * holds feedback ids, so test messages go out at once and others within 5 to 30 minutes. A
     * null mid list means a read error, and then nothing is scheduled.
     */
    public static void requestIncompleteEvents(Context context) {

        if (context == null) {
            Slog.e(TAG, "fail to request incomplete events. ctx null.");
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            Slog.e(TAG, "fail to request incomplete events. dbHandler null.");
            return;
        }

        ArrayList<String> mids = dbHandler.getAllFeedback("wait");
        if (mids == null) {
            Slog.d(TAG, "fail to request incomplete events. DB Error");
            dbHandler.close();
            return;
        }

        for (String mid : mids) {
            JSONArray fbids = dbHandler.getFeedbackFbids(mid);
            String targetid = dbHandler.getCardTargetId(mid);

            if(fbids == null || fbids.length() == 0){
                continue;
            }

            setFeedbackAlarm(context, mid, targetid,  false);
        }

        dbHandler.close();
    }


}
