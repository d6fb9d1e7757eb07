/*
 * Receives push payloads, stores each one as a card row in the database and reports the outcome as
 * feedback. It also handles upkeep of stored cards: it expires old cards, deletes resource folders
 * that have no card, redisplays shown cards and reschedules cards left in an incomplete state.
 * Every method opens its own DBHandler and closes it before it returns. State is shared only
 * through the database and the ppmt folder under the app's files directory, where folder names are
 * compared with card mids. The public handlePushMessage parses the payload and then runs the
 * private overload, and it always ends with expiry and resource cleanup.
 */
package com.samsung.android.sdk.ppmt.content;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.FileIOUtils;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.display.DisplayManager;
import com.samsung.android.sdk.ppmt.exception.InternalCardException;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;
import com.samsung.android.sdk.ppmt.feedback.FeedbackManager;
import com.samsung.android.sdk.ppmt.schedule.CardJob;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Holds only static methods and no instance state, so callers use it without creating an instance.
 */
public class CardManager {

    protected static final String TAG = "CardManager";

    /**
     * Parses a received push message and handles the card it carries,
     * then removes overdated cards and unused resources.
     */
    public static void handlePushMessage(Context context, String msg, String pType) {
        // The raw message is logged before the null-context check, so even a rejected push leaves
        // a log entry.
        Slog.d(TAG, msg);
        if(context == null) {
            Slog.e(TAG, "Error at handle push msg. ctx null");
            return;
        }

        PrefManager prefManager = PrefManager.getInstance(context);
        // The AID, PID and PType must all be non-empty; if not, the method returns before parsing
        // and before the cleanup in the finally block.
        if (TextUtils.isEmpty(prefManager.getAID()) || TextUtils.isEmpty(prefManager.getPID())
                || TextUtils.isEmpty(prefManager.getPType())) {
            Slog.w(TAG, "not init sdk");
            return;
        }

        CardAppData appData;
        // The finally block runs expiry and unused-resource cleanup even when parsing yields null
        // or the inner handler throws an unchecked exception.
        try {
            appData = CardParser.parseAppData(msg);
            if(appData != null) {
                handlePushMessage(context, appData.getMid(), appData.getMsgType(),appData.getUserdata(), appData.getTargetId(), pType);
            }
        } finally {
            deleteOverDatedCards(context);
            deleteUnusedResources(context);
        }
    }

    /**
     * Handle to insert card data to DB -> check current ptype -> set alarm for cancel status check or fail
     */
    private static void handlePushMessage(Context context, String mid, String msgType, String userdata, String targetId, String pType) {
        // A test message gets a new targetId made of "test" and the current time in milliseconds,
        // so two test pushes get different ids.
        if(Card.isTestMsg(mid, msgType)) {
            targetId = "test" + System.currentTimeMillis();
        }

        try {
            // A negative row id means the insert failed; the method returns without setting a fail
            // state or sending DELIVER feedback.
            int result = insertCardDataToDB(context, mid, msgType, userdata, targetId);
            if(result < 0) {
                Slog.e(TAG, "[" + mid + "] Error at insert card. id:" + result);
                return;
            }

                // Check if the card is invalid because of wrong push platform
                String savedPType = PrefManager.getInstance(context).getPType();
                // The card row already exists at this point, so a platform mismatch marks it
                // failed with WRONG_PUSH_PLATFORM instead of deleting it.
                if (savedPType != null && savedPType.equals(pType) == false) {
                    Slog.w(TAG, "[" + mid + "] push platform changed. push ignored.");
                    Card.setCardToFail(context, mid, targetId, FeedbackEvent.WRONG_PUSH_PLATFORM, null);
                    return;
                }

            // DELIVER is reported only after a successful insert and a matching platform check;
            // the cancel-status alarm is then set on the stored card.
            FeedbackManager.addFeedback(context, mid, targetId, FeedbackEvent.DELIVER, null);
            Card handler = Card.getCard(context, mid);
            handler.setAlarmForGetCancelStatusApi(context);
        } catch(InternalCardException.NotAllowedToInsertDBException e) {
            Slog.e(TAG, "[" + mid + "] fail to handle push");
        } catch (InternalCardException.DBException e) {
            Slog.e(TAG, "[" + mid + "] fail to handle push. db error");
            // A DB error is reported as CLIENT_INTERNAL_ERROR with the extra "dberror", which
            // tells it apart from the plain internal-error case below.
            Card.setCardToFail(context, mid, targetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
        } catch (InternalCardException.InvalidArgumentException e) {
            Slog.e(TAG, "[" + mid + "] fail to handle push. internal error");
            Card.setCardToFail(context, mid, targetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        } catch (InternalCardException.NotSupportedTypeException e) {
            Slog.e(TAG, "[" + mid + "] fail to handle push. not supported type");
            Card.setCardToFail(context, mid, targetId, FeedbackEvent.UNSUPPORTED_CARD_TYPE, null);
        } catch (InternalCardException.WrongCardDataException e) {
            Slog.e(TAG, "[" + mid + "] fail to handle push. invalid card data");
            Card.setCardToFail(context, mid, targetId, FeedbackEvent.WRONG_META_DATA, null);
        }
    }

    /**
     * add meta data with received card informations.
     * overwriting old event can be done with same mid.
     */
    private static int insertCardDataToDB(Context context, String mid, String msgType, String userdata,
            String targetId) throws InternalCardException.WrongCardDataException, InternalCardException.NotAllowedToInsertDBException {
        // The context and mid checks come before the database is opened, so these failures need no
        // handler to close.
        if(context == null) {
            Slog.e(TAG, "[" + mid + "] fail to insert db. ctx null.");
            throw new InternalCardException.NotAllowedToInsertDBException();
        }

        if(isValidParams(mid) == false) {
            Slog.e(TAG, "fail to insert db. invalid mid");
            throw new InternalCardException.NotAllowedToInsertDBException();
        }

        DBHandler dbHandler = DBHandler.open(context);
        if(dbHandler == null) {
            Slog.e(TAG, "[" + mid + "] fail to insert db. db null.");
            throw new InternalCardException.NotAllowedToInsertDBException();
        }

        try {
            // "event" and test messages replace any card with the same mid by clearing it first.
            // Other types keep the earlier card and are rejected by the duplicate check below.
            if ("event".equals(msgType) || Card.isTestMsg(mid, msgType)) {
                // A false result means the earlier card could not be fully removed, so the new one
                // is refused rather than left alongside it.
                if(clearAllRelatedCardDataWithMid(context, mid) == false) {
                    Slog.e(TAG, "[" + mid + "] fail to insert db. cannot delete previous card");
                    throw new InternalCardException.NotAllowedToInsertDBException();
                }
            }

            if(dbHandler.isCardExist(mid)) {
                Slog.w(TAG, "[" + mid + "] already have the same card");
                throw new InternalCardException.NotAllowedToInsertDBException();
            }

            // If the payload fails validation, a row holding only the mid is still stored before
            // throwing. That way a row for the mid exists when the caller then calls setCardToFail
            // with WRONG_META_DATA.
            if(isValidParams(msgType, userdata, targetId) == false) {
                dbHandler.addCardData(mid, null, null, null);
                throw new InternalCardException.WrongCardDataException();
            }

            return dbHandler.addCardData(mid, userdata, msgType, targetId);
        } finally {
            // The handler is closed on the normal return and on every exception thrown inside the
            // try.
            dbHandler.close();
        }
    }

    /**
     * delete all event card data from db.
     * clear resource file and displayed cards
     */
    public static void clearAllCard(Context context) {
        // Each clearAllRelatedCardDataWithMid call opens its own handler, while this one stays
        // open only for the mid list.
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            return;
        }

        ArrayList<String> mids = dbHandler.getAllCardList();
        for (String mid : mids) {
            clearAllRelatedCardDataWithMid(context, mid);
        }

        dbHandler.close();
    }

    /**
     * clear resource dir, delete displayed card and card data, stop alarms related to the card
     */
    private static boolean clearAllRelatedCardDataWithMid(Context context, String mid) {
        // Returns false only on bad input or a failure. A mid with no stored card counts as
        // already cleared and returns true, which lets an insert go ahead.
        if(context == null || mid == null) {
            Slog.e(TAG, "[" + mid + "] fail to clear all : invalid params");
            return false;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if(dbHandler == null) {
            Slog.e(TAG, "[" + mid + "] fail to clear all : db open fail");
            return false;
        }

        if(dbHandler.isCardExist(mid) == false) {
            dbHandler.close();
            return true;
        }

        // Only a DISPLAYED card has a display to clear, and only when the display manager exists
        // and the stored display id is positive.
        if (CardState.DISPLAYED.equals(dbHandler.getCardState(mid))) {
            try {
                Card card = Card.getCard(context, mid);
                DisplayManager manager = DisplayManager.getDisplayManager(card
                        .getMarketingType());
                int displayid = dbHandler.getCardDisplayId(mid);
                if (manager != null && displayid > 0) {
                    manager.clear(context, displayid);
                }
            } catch (Exception e) {
                Slog.e(TAG, "[" + mid + "] fail to clear all : "
                        + e.getClass().getSimpleName());
                dbHandler.close();
                return false;
            }
        }

        // Resource files go first, then the row, then the BASIC, DISMISS and FEEDBACK jobs
        // scheduled for this mid are cancelled.
        FileIOUtils.deleteFiles(CardData.getCardDirectory(context, mid));
        dbHandler.deleteCardData(mid);
        Job.getScheduler().cancelSchedule(context,
                new CardJob.Builder().setMid(mid).setEvent(Job.CardEvent.CARD_BASIC).build());
        Job.getScheduler().cancelSchedule(context,
                new CardJob.Builder().setMid(mid).setEvent(Job.CardEvent.CARD_DISMISS).build());
        Job.getScheduler().cancelSchedule(context,
                new CardJob.Builder().setMid(mid).setEvent(Job.CardEvent.FEEDBACK).build());
        dbHandler.close();

        Slog.d(TAG, "[" + mid + "] successfully delete all related data");

        return true;
    }

    /**
     * The mid must be non-empty and at most 32 bytes in the default charset. For example, 32 ASCII
     * characters pass, but 11 characters of 3 bytes each (33 bytes) fail.
     */
    private static boolean isValidParams(String mid) {
        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        if (mid.getBytes().length > 32) {
            return false;
        }

        return true;
    }

    private static boolean isValidParams(String msgType, String userdata,
            String targetId) {
        // The limits are msgType up to 20 bytes and userdata up to 10240 bytes. A targetId is
        // required, at up to 32 bytes, only when msgType is "event". A test targetId such as
        // "test" plus 13 digits is 17 bytes.
        if (TextUtils.isEmpty(msgType) || msgType.getBytes().length > 20) {
            return false;
        }

        if (TextUtils.isEmpty(userdata) || userdata.getBytes().length > 10240) {
            return false;
        }

        if ("event".equals(msgType)) {
            if (TextUtils.isEmpty(targetId)) {
                return false;
            }

            if (targetId.getBytes().length > 32) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each expired card is handled by its state. A displayed card is dismissed, and a card in an
     * incomplete state is failed with CONSUME_FAIL; both keep their row. Any other card is cleared
     * at once.
     */
    private static void deleteOverDatedCards(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if(dbHandler == null) {
            return;
        }
        ArrayList<String> mids = dbHandler.getAllCardList();
        for(int i = 0; mids != null && i < mids.size(); i++) {
            String mid = mids.get(i);
            try {
                // A card whose received time cannot be read is logged and skipped, so it stays
                // until a later run.
                if(isCardOverDated(context, mid, dbHandler) == false) {
                    continue;
                }
            } catch(InternalCardException.InvalidArgumentException e) {
                Slog.e(TAG, "[" + mid + "] fail to delete overdated cards:" + e.getMessage());
                continue;
            }

            CardState state = dbHandler.getCardState(mid);
            if(CardState.DISPLAYED.equals(state)) {
                Card card = null;
                try {
                    card = Card.getCard(context, mid);
                } catch (Exception e) {
                    // If the Card object cannot be built, the displayed card is skipped and stays
                    // for the next run.
                    continue;
                }
                Slog.d(TAG, "[" + mid + "] overdated but delete later to send feedback");
                card.dismissDisplayedCard(context);
                // 604800000 ms is 7 days, so the stored time becomes now minus 6 days. The card
                // then counts as expired again one day later, unless a later ttl start pushes the
                // expiry out, and it is removed on a run after that.
                dbHandler.updateCardReceivedTime(mid, System.currentTimeMillis() - 604800000 + 24 * 60 * 60 * 1000);
            }
            else if(CardState.INCOMP_CANCEL_API.equals(state)
                    || CardState.INCOMP_RESOURCE.equals(state)
                    || CardState.INCOMP_DISPLAY.equals(state)) {
                Slog.d(TAG, "[" + mid + "] overdated but delete later to send feedback");
                Card.setCardToFail(context, mid, dbHandler.getCardTargetId(mid), FeedbackEvent.CONSUME_FAIL, null);
                // The same one-day delay gives the CONSUME_FAIL feedback time before the row is
                // cleared.
                dbHandler.updateCardReceivedTime(mid, System.currentTimeMillis() - 604800000 + 24 * 60 * 60 * 1000);
            } else {
                clearAllRelatedCardDataWithMid(context, mid);
            }
        }

        dbHandler.close();
    }

    /**
     * The expiry is the later of the received time and the adjusted ttl start, plus 7 days. For
     * example, received at T with a ttl time of T plus 2 days gives an expiry of T plus 9 days.
     */
    private static boolean isCardOverDated(Context context, String mid, DBHandler dbHandler) throws InternalCardException.InvalidArgumentException {
        if(context == null || mid == null || dbHandler == null) {
            Slog.e(TAG, "[" + mid + "] isCardOverDated. invalid params");
            throw new InternalCardException.InvalidArgumentException();
        }

        long receivedTime = dbHandler.getCardReceivedTime(mid);
        // A negative received time is the lookup's failure value and is reported as an invalid
        // argument.
        if(receivedTime < 0) {
            Slog.e(TAG, "[" + mid + "] isCardOverDated. fail to get received time");
            throw new InternalCardException.InvalidArgumentException();
        }

        long expiryTime = 7 * 24 * 60 * 60 * 1000;
        try {
            Card appdata = CardParser.parseAppData(context, mid, dbHandler.getCardMsgType(mid), dbHandler.getCardUserdata(mid), dbHandler.getCardDisplayId(mid), dbHandler.getCardTargetId(mid));
            // The default time zone's current offset is subtracted from getTtlFrom(). For an
            // offset of plus 9 hours, 32400000 ms is taken off.
            long ttlTime = appdata.getTtlFrom() - TimeZone.getDefault().getOffset(System.currentTimeMillis());
            if(ttlTime > receivedTime) {
                receivedTime = ttlTime;
            }
        } catch (Exception e) {}

        expiryTime += receivedTime;

        // A card counts as expired from the exact expiry millisecond onward.
        if(System.currentTimeMillis() < expiryTime) {
            return false;
        } else {
            return true;
        }
    }

    private static void deleteUnusedResources(Context context) {
        if (context == null) {
            return;
        }

        String defaultPath = context.getApplicationContext().getFilesDir()
                .getPath();
        File resourceDir = new File(defaultPath + "/ppmt");

        if (resourceDir.exists() == false) {
            return;
        }

        // listFiles returns null on an I/O error or when the path is not a directory, and nothing
        // is deleted then.
        File[] resourceDirsFile = resourceDir.listFiles();
        if(resourceDirsFile == null) {
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if(dbHandler == null) {
            return;
        }
        for(File fileDir : resourceDirsFile) {
            // Each entry name under ppmt is treated as a mid. Any entry without a matching card
            // row is deleted, whether it is a file or a folder.
            if(dbHandler.isCardExist(fileDir.getName()) == false) {
                Slog.d(TAG, "delete unused resource[" + fileDir.getPath() + "]");
                FileIOUtils.deleteFiles(defaultPath + "/ppmt/" + fileDir.getName());
            }
        }
        dbHandler.close();
    }

    /**
     * Redisplays every DISPLAYED card with displayCard(context, false). A failure on one card is
     * logged and the loop goes on to the rest.
     */
    public static void handleUpdateEvent(Context context) {
        Slog.d(TAG, "handle update event");
        if(context == null) {
            Slog.e(TAG, "fail to handle update event. ctx null");
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if(dbHandler == null) {
            Slog.e(TAG, "fail to handle update event. dbhandler null");
            return;
        }

        ArrayList<String> mids = dbHandler.getCardList(CardState.DISPLAYED);
        if(mids != null) {
            for(String mid : mids) {
                try {
                    Card handler = Card.getCard(context, mid);
                    handler.displayCard(context, false);
                } catch(Exception e) {
                    Slog.e(TAG, "[" + mid + "] fail to handle update event. " + e.getClass().getSimpleName());
                }
            }
        }

        dbHandler.close();
    }

    /**
     * Returns true at the first card whose state is incomplete, closing the handler before that
     * early return. A null context or a failed DB open gives false.
     */
    public static boolean isExistIncompleteEvents(Context context) {
        if(context == null) {
            Slog.e(TAG, "fail to check incomplete events. ctx null");
            return false;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if(dbHandler == null) {
            Slog.e(TAG, "fail to check incomplete events. dbHandler null.");
            return false;
        }

        ArrayList<String> mids = dbHandler.getAllCardList();
        if(mids != null) {
            for(String mid : mids) {
                if(CardState.isIncompleteState(dbHandler.getCardState(mid)) == true) {
                    dbHandler.close();
                    return true;
                }
            }
        }

        dbHandler.close();
        return false;
    }

    /**
     * Dispatches on each card's state. The three INCOMP states that need a Card are resumed by an
     * alarm or an instant job, INCOMP_API gets an instant API_CALL job, and DISPLAYED is
     * redisplayed only if setNextDisplayTime or retry is true. Other states are skipped.
     */
    public static void requestIncompleteEvents(Context context, boolean setNextDisplayTime, boolean retry) {
        if(context == null) {
            Slog.e(TAG, "fail to request incomplete events. ctx null");
            return;
        }

        DBHandler dbHandler = DBHandler.open(context);
        if(dbHandler == null) {
            Slog.e(TAG, "fail to request incomplete events. dbHandler null.");
            return;
        }

        ArrayList<String> mids = dbHandler.getAllCardList();
        if(mids != null) {
            for(String mid : mids) {
                CardState state = dbHandler.getCardState(mid);
                // The targetId is read before the try so that every failure branch can report it
                // with setCardToFail.
                String targetId = dbHandler.getCardTargetId(mid);
                if(CardState.INCOMP_CANCEL_API.equals(state) == true || CardState.INCOMP_RESOURCE.equals(state) == true || CardState.INCOMP_DISPLAY.equals(state)) {
                    try {
                        Card card = Card.getCard(context, mid);
                        // When setNextDisplayTime is set, the expected display time is recomputed
                        // before the card is rescheduled.
                        if(setNextDisplayTime) {
                            card.updateExpectedDisplayTime(context);
                        }

                        if(CardState.INCOMP_CANCEL_API.equals(state)) {
                            card.setAlarmForGetCancelStatusApi(context);
                        } else if(CardState.INCOMP_RESOURCE.equals(state)) {
                            // The download runs at once as a CARD_BASIC job carrying the mid and
                            // targetId in its extras.
                            CardJob job = new CardJob.Builder().setEvent(Job.CardEvent.CARD_BASIC).setMid(mid)
                                    .putExtra("extra_action", "download_resource")
                                    .putExtra("mid", mid)
                                    .putExtra("targetid", targetId)
                                    .build();
                            Job.getScheduler().instantSchedule(context, job);
                        } else {
                            card.setAlarmForDisplay(context);
                        }
                    } catch (InternalCardException.InvalidArgumentException e) {
                        Slog.e(TAG, "[" + mid + "] fail to request incomplete events. internal error");
                        Card.setCardToFail(context, mid, targetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
                    } catch (InternalCardException.DBException e) {
                        Slog.e(TAG, "[" + mid + "] fail to request incomplete events. db error");
                        Card.setCardToFail(context, mid, targetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
                    } catch (InternalCardException.NotSupportedTypeException e) {
                        Slog.e(TAG, "[" + mid + "] fail to request incomplete events. unsupported type");
                        Card.setCardToFail(context, mid, targetId, FeedbackEvent.UNSUPPORTED_CARD_TYPE, null);
                    } catch (InternalCardException.WrongCardDataException e) {
                        Slog.e(TAG, "[" + mid + "] fail to request incomplete events. invalid card data.");
                        Card.setCardToFail(context, mid, targetId, FeedbackEvent.WRONG_META_DATA, null);
                    }
                } else if(CardState.INCOMP_API.equals(state)) {
                    // An INCOMP_API card is not loaded as a Card; only its mid is passed to the
                    // API_CALL job.
                    CardJob job = new CardJob.Builder().setEvent(Job.CardEvent.API_CALL).setMid(mid)
                            .putExtra("mid", mid)
                            .build();
                    Job.getScheduler().instantSchedule(context, job);
                } else if(CardState.DISPLAYED.equals(state)) {
                    if(setNextDisplayTime || retry) {
                        // The redisplay job sets is_first_display to false, marking it as a repeat
                        // display of a card that was already shown.
                        CardJob job = new CardJob.Builder().setEvent(Job.CardEvent.CARD_BASIC).setMid(mid)
                                .putExtra("mid", mid)
                                .putExtra("targetid", targetId)
                                .putExtra("is_first_display", false)
                                .putExtra("extra_action", "display")
                                .build();
                        Job.getScheduler().instantSchedule(context, job);
                    }
                }
            }
        }

        dbHandler.close();
    }
}
