/*
 * Receives scheduled job intents and turns each into a call on the card, feedback, data-sending or
 * push-handling helpers. onHandleIntent rebuilds a Job from the intent extras, reads its event and
 * extras bundle, and picks one branch by event. Card display, download, cancel-status and dismiss
 * work goes through onHandleCardEvent, which checks the stored card state before driving the Card
 * object. As an IntentService, it handles intents one at a time on a worker thread.
 */
package com.samsung.android.sdk.ppmt;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.content.Card;
import com.samsung.android.sdk.ppmt.content.CardActionLauncher;
import com.samsung.android.sdk.ppmt.content.CardManager;
import com.samsung.android.sdk.ppmt.content.CardState;
import com.samsung.android.sdk.ppmt.data.DataSender;
import com.samsung.android.sdk.ppmt.exception.InternalCardException;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;
import com.samsung.android.sdk.ppmt.feedback.FeedbackManager;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;

/**
 * PpmtService handles scheduled job events.<br>
 * The events include card events such as resource download, display and dismiss, feedback, and data sending.
 */
public class PpmtService extends IntentService {
    private static final String TAG = PpmtService.class.getSimpleName();

    /**
     * The name passed to IntentService labels its worker thread.
     */
    public PpmtService() {
        super("PpmtService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent has no extras to rebuild a job from, so it is dropped.
        if (intent == null) {
            return;
        }
        Job job = Job.fromBundle(intent.getExtras());
        Job.Event event = job.getEvent();
        Bundle extra = job.getExtras();

        // Basic card events carry their real action in "extra_action", for example "display" or
        // "download_resource", while CARD_DISMISS below is mapped to the fixed action "dismiss";
        // both end in onHandleCardEvent. Each equals is called on the constant, so a null event
        // skips this branch.
        if (Job.CardEvent.CARD_BASIC.equals(event)) {
            String action = extra.getString("extra_action");
            Slog.d(TAG, "[" + action +"] start");
            onHandleCardEvent(extra, action);
        } else if(event != null) {
            Slog.d(TAG, "[" + event.toString() +"] start");
            if (Job.CardEvent.CARD_DISMISS.equals(event)) {
                onHandleCardEvent(extra, "dismiss");
            } else if (Job.CardEvent.FEEDBACK.equals(event)) {
                String mid = extra.getString("mid");
                String targetId = extra.getString("targetid");
                FeedbackManager.sendFeedback(this, mid, targetId);
            } else if (Job.CardEvent.CUSTOM_FEEDBACK.equals(event)) {
                String mid = extra.getString("mid");
                String targetId = extra.getString("targetid");
                String feedbackValue = extra.getString("feedback_event");
                FeedbackManager.addFeedback(this, mid, targetId, FeedbackEvent.CUSTOM_FEEDBACK, feedbackValue);
            } else if (Job.CardEvent.API_CALL.equals(event)) {
                CardActionLauncher.requestApiCall(this, extra.getString("mid"));
            } else if (Job.CommonEvent.SEND_TRACKING_DATA.equals(event)) {
                // The retry flag defaults to false when the job did not set it, as in the three
                // send branches below.
                DataSender.sendTrackingData(this, extra.getBoolean("is_retry", false));
            } else if (Job.CommonEvent.SEND_UPDATED_DATA.equals(event)) {
                DataSender.sendUpdatedData(this, extra.getBoolean("is_retry", false));
            } else if (Job.CommonEvent.SEND_DEREG_REQUEST.equals(event)) {
                DataSender.sendDereg(this, extra.getBoolean("is_retry", false));
            } else if (Job.CommonEvent.SEND_FORCE_REG_DATA.equals(event)) {
                DataSender.sendForceRegData(this, extra.getBoolean("is_retry", false));
            } else if (Job.CommonEvent.HANDLE_INCOMPLETE_PUSH_EVENTS.equals(event)) {
                // Card events are requested before feedback events; boot_comp defaults to false.
                boolean isBootComplete = extra.getBoolean("boot_comp", false);

                CardManager.requestIncompleteEvents(this, isBootComplete, false);
                FeedbackManager.requestIncompleteEvents(this);
            } else if (Job.CommonEvent.HANDLE_APP_UPDATE_EVENT.equals(event)) {
                CardManager.handleUpdateEvent(this);
            } else if (Job.CommonEvent.HANDLE_PUSH_DATA.equals(event)) {
                String pushData = extra.getString("appdata");
                String pushType = extra.getString("push_type");
                CardManager.handlePushMessage(this, pushData, pushType);
            }
        }
    }

    /**
     * Runs one card action for the card named by "mid". An unknown action still loads the card but
     * does nothing else with it.
     */
    private void onHandleCardEvent(Bundle extra, String action) {
        String mid = extra.getString("mid");
        String targetId = extra.getString("targetid");

        // The handler is only used to read the state and is closed before any card work. If it
        // cannot be opened, the event is dropped with an error log.
        DBHandler dbHandler = DBHandler.open(this);
        if (dbHandler == null) {
            Slog.e(TAG, "[" + mid + "] fail to handle event. dbHandler null");
            return;
        }
        CardState cardState = dbHandler.getCardState(mid);
        dbHandler.close();
        // Once a card is in the CANCELED state, every further action is ignored, including
        // dismiss.
        if (CardState.CANCELED.equals(cardState)) {
            Slog.d(TAG, "[" + mid + "] the card is canceled. ignore this event");
            return;
        }

        try {
            Card card = Card.getCard(this, mid);
            if ("req_cancel_status".equals(action)) {
                card.requestCancelApi(this);
            } else if ("download_resource".equals(action)) {
                card.requestDownloadResource(this);
            } else if ("display".equals(action)) {
                // With no "is_first_display" flag, the display is treated as the first one.
                card.displayCard(this, extra.getBoolean("is_first_display", true));
            } else if ("dismiss".equals(action)) {
                card.dismissDisplayedCard(this);
            }
        } catch (InternalCardException.DBException e) {
            Slog.e(TAG, "[" + mid + "] fail to handle push message. db error");
            Card.setCardToFail(this, mid, targetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
        } catch (InternalCardException.InvalidArgumentException e) {
            Slog.e(TAG, "[" + mid + "] fail to handle push message. internal error");
            Card.setCardToFail(this, mid, targetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        } catch (InternalCardException.NotSupportedTypeException e) {
            Slog.e(TAG, "[" + mid + "] fail to handle push message. not supported type");
            Card.setCardToFail(this, mid, targetId, FeedbackEvent.UNSUPPORTED_CARD_TYPE, null);
        } catch (InternalCardException.WrongCardDataException e) {
            Slog.e(TAG, "[" + mid + "] fail to handle push message. invalid card data");
            Card.setCardToFail(this, mid, targetId, FeedbackEvent.WRONG_META_DATA, null);
        }
    }
}
