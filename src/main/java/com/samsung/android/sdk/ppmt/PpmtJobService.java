/*
 * Runs scheduled background jobs by dispatching each Job.Event to the card, feedback, data-sending
 * or push-handling routine it names, pulling that routine's inputs from string and boolean extras
 * in the job's Bundle. Card display, resource download, cancel-status and dismiss jobs share one
 * path that first reads the card's stored state and skips the job when that state is CANCELED. Any
 * other card job loads the Card and calls the method matching its action string. The four internal
 * card exception types caught there each mark the card as failed with a matching feedback event,
 * so no job leaves a card stuck.
 */
package com.samsung.android.sdk.ppmt;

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
import com.samsung.android.sdk.ppmt.schedule.CommonJobService;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;

public class PpmtJobService extends CommonJobService {
    private static final String TAG = PpmtJobService.class.getSimpleName();

    public PpmtJobService() {
        super("PpmtJobService");
    }

    @Override
    public void handleJob(Job.Event event, Bundle bundle) {
        // For the basic card event, the action to run comes from the "extra_action" extra, so one
        // event type covers several card actions.
        if (Job.CardEvent.CARD_BASIC.equals(event)) {
            String action = bundle.getString("extra_action");
            Slog.d(TAG, "[" + action + "] start");
            onHandleCardEvent(bundle, action);

        } else {
            Slog.d(TAG, "[" + event.toString() + "] start");
            // A dismiss job carries no action extra; it reuses the card path with the fixed
            // "dismiss" action.
            if (Job.CardEvent.CARD_DISMISS.equals(event)) {
                onHandleCardEvent(bundle, "dismiss");

            } else if (Job.CardEvent.FEEDBACK.equals(event)) {
                String mid = bundle.getString("mid");
                String targetId = bundle.getString("targetid");
                FeedbackManager.sendFeedback(this, mid, targetId);

            } else if (Job.CardEvent.CUSTOM_FEEDBACK.equals(event)) {
                String mid = bundle.getString("mid");
                String targetId = bundle.getString("targetid");
                String feedbackEvent = bundle.getString("feedback_event");
                FeedbackManager.addFeedback(this, mid, targetId, FeedbackEvent.CUSTOM_FEEDBACK, feedbackEvent);

            } else if (Job.CardEvent.API_CALL.equals(event)) {
                String mid = bundle.getString("mid");
                CardActionLauncher.requestApiCall(this, mid);

            } else if (Job.CommonEvent.SEND_TRACKING_DATA.equals(event)) {
                // The "is_retry" extra, defaulting to false, is passed as the force flag; the same
                // pattern repeats for each send event below.
                boolean isForce = bundle.getBoolean("is_retry", false);
                DataSender.sendTrackingData(this, isForce);

            } else if (Job.CommonEvent.SEND_UPDATED_DATA.equals(event)) {
                boolean isForce = bundle.getBoolean("is_retry", false);
                DataSender.sendUpdatedData(this, isForce);

            } else if (Job.CommonEvent.SEND_DEREG_REQUEST.equals(event)) {
                boolean isForce = bundle.getBoolean("is_retry", false);
                DataSender.sendDereg(this, isForce);

            } else if (Job.CommonEvent.SEND_FORCE_REG_DATA.equals(event)) {
                boolean isForce = bundle.getBoolean("is_retry", false);
                DataSender.sendForceRegData(this, isForce);

            } else if (Job.CommonEvent.HANDLE_INCOMPLETE_PUSH_EVENTS.equals(event)) {
                // A boot-completed flag asks for delayed handling of incomplete card events;
                // pending feedback events are retried right after in the same job.
                boolean isNeededDelay = bundle.getBoolean("boot_comp", false);
                CardManager.requestIncompleteEvents(this, isNeededDelay, false);
                FeedbackManager.requestIncompleteEvents(this);

            } else if (Job.CommonEvent.HANDLE_APP_UPDATE_EVENT.equals(event)) {
                // App update reuses the incomplete-event recovery with no delay and the third flag
                // set, then retries pending feedback the same way.
                CardManager.requestIncompleteEvents(this, false, true);
                FeedbackManager.requestIncompleteEvents(this);

            } else if (Job.CommonEvent.HANDLE_PUSH_DATA.equals(event)) {
                String appData = bundle.getString("appdata");
                String pushType = bundle.getString("push_type");
                CardManager.handlePushMessage(this, appData, pushType);
            }
        }
    }

    /**
     * Card work is skipped when no DB handle can be opened or the stored state is CANCELED; an
     * action matching none of the four names loads the card and does nothing.
     */
    private void onHandleCardEvent(Bundle bundle, String action) {
        String mid = bundle.getString("mid");
        String targetId = bundle.getString("targetid");

        // cancel check
        DBHandler dbHandler = DBHandler.open(this);
        if (dbHandler == null) {
            Slog.e(TAG, "[" + mid + "] fail to handle event. dbHandler null");
            return;
        }
        CardState state = dbHandler.getCardState(mid);
        // The handle is closed before any card work, so the state check holds no database
        // connection while Card methods run.
        dbHandler.close();

        // A null state, such as a mid with no stored card, is not CANCELED, so processing
        // continues and failure is left to Card.getCard.
        if (CardState.CANCELED.equals(state)) { // it means cancel message is received before this method called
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
                // When the extra is absent, the display is treated as the first one.
                boolean isFirstDisplay = bundle.getBoolean("is_first_display", true);
                card.displayCard(this, isFirstDisplay);

            } else if ("dismiss".equals(action)) {
                card.dismissDisplayedCard(this);
            }

        } catch (InternalCardException.DBException e) {
            Slog.e(TAG, "[" + mid + "] fail to handle push message. db error");
            // Only the DB error passes a detail string; the other failures send null detail.
            Card.setCardToFail(this, mid, targetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");

        } catch (InternalCardException.InvalidArgumentException e) {
            Slog.e(TAG, "[" + mid + "] fail to handle push message. internal error");
            // Invalid arguments are reported with the same internal-error event as DB errors, told
            // apart only by the missing detail string.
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
