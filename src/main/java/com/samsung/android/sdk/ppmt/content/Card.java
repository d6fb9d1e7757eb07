/*
 * Models one pushed card, keyed by its mid, and moves it through its stored lifecycle: an optional
 * cancel-status check, resource download and unzip, resource parsing, scheduled display, and the
 * final failed or gone states. Each stage records a CardState through DBHandler and queues the
 * next stage as a CardJob whose "extra_action" extra is "req_cancel_status", "download_resource"
 * or "display", usually with "mid" and often "targetid" alongside. A job handler is expected to
 * rebuild the card with getCard before each stage runs. One retry counter per card is kept in the
 * database and used first by the cancel-status stage and then by the download stage, so it is
 * reset to 0 at some hand-overs between them. Terminal failures go through setCardToFail, which
 * marks the card FAILED, deletes its files and records feedback, but only from states that still
 * allow it.
 */
package com.samsung.android.sdk.ppmt.content;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.FileIOUtils;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.common.TimeUtils;
import com.samsung.android.sdk.ppmt.display.DisplayManager;
import com.samsung.android.sdk.ppmt.display.DisplayMeta;
import com.samsung.android.sdk.ppmt.display.DisplayResultHandler;
import com.samsung.android.sdk.ppmt.exception.InternalCardException;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;
import com.samsung.android.sdk.ppmt.feedback.FeedbackManager;
import com.samsung.android.sdk.ppmt.network.NetworkManager;
import com.samsung.android.sdk.ppmt.network.NetworkResult;
import com.samsung.android.sdk.ppmt.network.request.GetCancelStatusRequest;
import com.samsung.android.sdk.ppmt.schedule.CardJob;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DisplayMeta so a DisplayManager receives the card's mid, targetid and display id as a
 * Bundle from getDisplayMeta.
 */
public class Card implements DisplayMeta {

    private static final String TAG = "Card";

    private String mMid;
    private String mMsgType;
    private String mMarketingType;
    private String mStyle;

    /**
     * Start hour of the daily display window, compared with Calendar.HOUR_OF_DAY; a start greater
     * than the end (mCardDisplayTimeTo) means the window wraps past midnight.
     */
    private int mCardDisplayTimeFrom;
    private int mCardDisplayTimeTo;

    /**
     * Both TTL bounds are treated as local wall-clock millis: every use subtracts the default time
     * zone's current offset before comparing with System.currentTimeMillis().
     */
    private long mTtlFrom;
    private long mTtlTo;
    /**
     * Upper bound, in minutes, of the random delay added to the expected display time.
     */
    private int mRandomRange;
    /**
     * Minutes before the expected display time at which the cancel-status request is scheduled,
     * and the base of the retry delay; -1 disables the cancel request entirely.
     */
    private int mCctime;

    private int mDisplayId;
    private String mContentsUrl;
    private String mTargetid;

    /**
     * Epoch millis of the planned display; a value of 0 or below means none has been computed, and
     * getCard then computes and stores one.
     */
    private long mExpectedDisplayTime;
    private int mAppIconId;

    /**
     * Frequency-capping rule: at most DayLimit displays within Day days and HourLimit within Hour
     * hours; all four set to -1 turns capping off.
     */
    private int mFreqCapping_Day;
    private int mFreqCapping_DayLimit;
    private int mFreqCapping_Hour;
    private int mFreqCapping_HourLimit;

    /**
     * Set once parseResource succeeds on this instance so displayCard does not parse again; a card
     * freshly loaded by getCard starts with false.
     */
    private boolean mIsResourceParsed;

    /**
     * Only consulted for "event" cards: when true they need marketing opt-in just like "marketing"
     * cards.
     */
    private boolean mOptInCheckEnabled;

    public Card(final String mid, final String msgType, final String marketingType, final int displayid,
            final String targetid) {
        this.mMid = mid;
        this.mMsgType = msgType;
        this.mMarketingType = marketingType;
        this.mDisplayId = displayid;
        this.mTargetid = targetid;
    }

    /**
     * Rebuilds a card from the stored row for mid through CardParser.parseAppData, then adds the
     * host app's icon id and the stored expected display time. The DBHandler is closed in finally,
     * so it is released even when parsing throws one of the declared exceptions; a missing package
     * entry for the icon is reported as InvalidArgumentException.
     */
    public static Card getCard(final Context context, final String mid) throws InternalCardException.DBException,
            InternalCardException.WrongCardDataException, InternalCardException.NotSupportedTypeException,
            InternalCardException.InvalidArgumentException {
        if (context == null || TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "[" + mid + "] fail to get card. invalid params");
            throw new InternalCardException.InvalidArgumentException();
        }

        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            Slog.e(TAG, "[" + mid + "] fail to get card. db open fail");
            throw new InternalCardException.DBException();
        }

        Card card;
        try {
            card = CardParser.parseAppData(context, mid, dbHandler.getCardMsgType(mid),
                                           dbHandler.getCardUserdata(mid), dbHandler.getCardDisplayId(mid),
                                           dbHandler.getCardTargetId(mid));
            card.setAppIconId(getApplicationIcon(context));
            card.setExpectedDisplayTime(dbHandler.getCardExpectedDisplayTime(mid));
            // A stored time of 0 or less means none was computed yet; updateExpectedDisplayTime
            // computes one and writes it back to the database through its own DBHandler.
            if (card.getExpectedDisplayTime() <= 0) {
                card.updateExpectedDisplayTime(context);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            Slog.e(TAG, "[" + mid + "] fail to get application icon");
            throw new InternalCardException.InvalidArgumentException();
        } finally {
            dbHandler.close();
        }

        return card;
    }

    /**
     * Marketing type "1" yields a NotificationCard and "2" a PopupCard; any other value, including
     * null, throws NotSupportedTypeException.
     */
    public static Card getCardByType(final String mid, final String msgType, final String marketingType,
            final int displayid, final String targetid) throws InternalCardException.NotSupportedTypeException {
        if ("1".equals(marketingType)) {
            return new NotificationCard(mid, msgType, marketingType, displayid, targetid);

        } else if ("2".equals(marketingType)) {
            return new PopupCard(mid, msgType, marketingType, displayid, targetid);
        }

        Slog.e(TAG, "[" + mid + "] invalid marketingtype");
        throw new InternalCardException.NotSupportedTypeException();
    }

    /**
     * Only the message types "passive", "test", "marketing" and "event" are accepted; null gives
     * false.
     */
    public boolean isSupportType() {
        return "passive".equals(mMsgType) || "test".equals(mMsgType) ||
                "marketing".equals(mMsgType) || "event".equals(mMsgType);
    }

    /**
     * True when the TTL end, converted to epoch millis, is already reached or is not later than
     * the planned display time. Example: in a zone with offset +9h (32400000 ms), mTtlTo is
     * shifted back 32400000 ms first; if the result equals mExpectedDisplayTime the card counts as
     * over TTL.
     */
    private boolean isCardOverTtl() {
        return mTtlTo - TimeZone.getDefault().getOffset(System.currentTimeMillis()) <= System.currentTimeMillis() ||
                mTtlTo - TimeZone.getDefault().getOffset(System.currentTimeMillis()) <= mExpectedDisplayTime;
    }

    /**
     * Starts from now, or from ttlFrom when that is still ahead, and moves the time into the daily
     * window. Example with window 9..21: hour 7 becomes today 09:00, hour 22 becomes tomorrow
     * 09:00, hour 12 stays. With a wrapped window 22..6: hour 10 becomes today 22:00, while hours
     * 23 and 3 stay. Equal start and end hours always move to the start hour, today or the next
     * day. Non-test, non-event cards then get a random delay, and the result is stored in the
     * field and the database.
     */
    public void updateExpectedDisplayTime(final Context context) throws InternalCardException.DBException {
        final int displayTimeFrom = getCardDisplayTimeFrom();
        final int displayTimeTo = getCardDisplayTimeTo();
        // Converts the local-time TTL bounds to epoch millis using the zone offset valid right
        // now.
        final long ttlFrom = getTtlFrom() - TimeZone.getDefault().getOffset(System.currentTimeMillis());
        final long ttlTo = getTtlTo() - TimeZone.getDefault().getOffset(System.currentTimeMillis());
        final int randomRange = getRandomRange();

        final Calendar expectedDisplayTime = Calendar.getInstance();
        if (System.currentTimeMillis() < ttlFrom) {
            expectedDisplayTime.setTimeInMillis(ttlFrom);
        }
        // The hour is read after the possible jump to ttlFrom, so the window check applies to the
        // real starting point.
        final int currentHour = expectedDisplayTime.get(Calendar.HOUR_OF_DAY);

        if (displayTimeFrom <= displayTimeTo) {
            if (currentHour < displayTimeFrom) {
                TimeUtils.setTime(expectedDisplayTime, displayTimeFrom, 0, 0);

            } else if (displayTimeTo <= currentHour) {
                // Past the window's end for today, so a day is added before moving to the start
                // hour.
                expectedDisplayTime.setTimeInMillis(expectedDisplayTime.getTimeInMillis() + 86400000L);
                TimeUtils.setTime(expectedDisplayTime, displayTimeFrom, 0, 0);
            }

        } else { /* displayTimeFrom > displayTimeTo */
            // Wrapped window: only hours in the gap between end and start need moving; hours on
            // either side of midnight are already inside.
            if (displayTimeTo <= currentHour && currentHour < displayTimeFrom) {
                TimeUtils.setTime(expectedDisplayTime, displayTimeFrom, 0, 0);
            }
        }

        // Test and event messages keep the exact window start and are not randomised.
        if (needRandomDisplay()) {
            applyRandomTimeForDisplay(expectedDisplayTime, displayTimeTo, ttlTo, randomRange);
        }

        // The database is opened only after the time is computed; if opening fails the exception
        // is thrown before mExpectedDisplayTime is changed, so the field keeps its old value.
        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            Slog.e(TAG, "[" + mMid + "] fail to get card. dbhandler null");
            throw new InternalCardException.DBException();
        }
        mExpectedDisplayTime = expectedDisplayTime.getTimeInMillis();
        dbHandler.updateCardExpectedDisplayTime(mMid, expectedDisplayTime.getTimeInMillis());
        dbHandler.close();
        Slog.d(TAG, "[" + mMid + "] update expected display time:" + mExpectedDisplayTime + "(" +
                TimeUtils.getString(mExpectedDisplayTime) + ")");
    }

    /**
     * Adds a random delay between 0 and the smallest of three limits: randomRange minutes, the
     * time left until the window's end hour, and the time left until ttlTo minus 30 minutes. No
     * delay is added when 30 minutes or less remain before ttlTo.
     */
    private void applyRandomTimeForDisplay(final Calendar expectedDisplayTime, final int displayTimeTo,
            final long ttlTo, final int randomRange) {
        final long leftMillisUntilTtlTo = ttlTo - expectedDisplayTime.getTimeInMillis();
        // 1800000 ms is 30 minutes; at least this much margin before ttlTo is kept after the
        // delay.
        if (leftMillisUntilTtlTo > 1800000L) {
            long maxRandomMillis = randomRange * 60000L;
            // Millis from the current time of day to displayTimeTo:00:00. Example: 09:00:00 with
            // end hour 21 gives 12 h = 43200000.
            long leftMillis = (displayTimeTo - expectedDisplayTime.get(Calendar.HOUR_OF_DAY)) * 3600000L -
                    expectedDisplayTime.get(Calendar.MINUTE) * 60000L -
                    expectedDisplayTime.get(Calendar.SECOND) * 1000L;
            // Negative when the end hour is on the next day in a wrapped window. Example: 23:15
            // with end hour 6 gives -62100000, plus 86400000 is 24300000 (6 h 45 min).
            if (leftMillis < 0) {
                leftMillis += 86400000L;
            }
            maxRandomMillis = maxRandomMillis <= leftMillis ? maxRandomMillis : leftMillis;

            // Example: expected 09:00, ttlTo 10:00, randomRange 120 min: 7200000 is cut to
            // 43200000 by the window (no change) and then to 3600000 - 1800000 = 1800000, so the
            // delay is at most 30 minutes.
            long limitUntilTtlTo = leftMillisUntilTtlTo - 1800000L;
            maxRandomMillis =
                    maxRandomMillis > limitUntilTtlTo ? limitUntilTtlTo : maxRandomMillis;
            final long randomMillis = TimeUtils.getRandomMillis(0, maxRandomMillis);

            expectedDisplayTime.setTimeInMillis(expectedDisplayTime.getTimeInMillis() + randomMillis);
            Slog.d(TAG, "[" + mMid + "] random display(s):" +
                    randomMillis / 1000L);
        } else {
            Slog.d(TAG, "[" + mMid + "] do not random display. less than 30 min left until ttlTo");
        }
    }

    /**
     * Currently only the opt-in check; a card that does not pass has already been set to failed
     * inside checkMarketingOptIn.
     */
    public boolean filterCardBeforeCancelApi(final Context context) {
        return checkMarketingOptIn(context);
    }

    /**
     * First scheduling step after a card is stored. Over-TTL cards are failed; cards that do not
     * pass the opt-in filter stop here. Otherwise either a cancel-status request is scheduled
     * before display, or, when no cancel check applies, the card goes to INCOMP_RESOURCE and the
     * resource download is queued to run immediately.
     */
    public void setAlarmForGetCancelStatusApi(final Context context) throws InternalCardException.DBException {
        if (isCardOverTtl()) {
            Slog.e(TAG, "[" + mMid + "] over display time");
            Slog.w(TAG, "[" + mMid + "] current:" + TimeUtils.getString(System.currentTimeMillis()) + ", until:" +
                    TimeUtils.getString(mTtlTo - TimeZone.getDefault().getOffset(System.currentTimeMillis())));
            setCardToFail(context, FeedbackEvent.CONSUME_FAIL, null);
            return;
        }

        if (filterCardBeforeCancelApi(context)) {
            if (needToCallCancelApi()) {
                CardJob job = new CardJob.Builder()
                        .setEvent(Job.CardEvent.CARD_BASIC)
                        .setMid(mMid)
                        .putExtra("extra_action", "req_cancel_status")
                        .putExtra("mid", mMid)
                        .build();
                // Example: expected display 10:00 with mCctime 60 schedules the request for 09:00.
                Job.getScheduler().schedule(context, job, getCancelAlarmTime());
            } else {
                final DBHandler dbHandler = DBHandler.open(context);
                if (dbHandler == null) {
                    Slog.e(TAG, "[" + mMid + "] dbHandler null.");
                    throw new InternalCardException.DBException();
                }
                // The state is recorded before the download job is queued; the retry counter is
                // not reset on this path.
                dbHandler.updateCardState(mMid, CardState.INCOMP_RESOURCE);
                dbHandler.close();

                CardJob job = new CardJob.Builder()
                        .setEvent(Job.CardEvent.CARD_BASIC)
                        .setMid(mMid)
                        .putExtra("extra_action", "download_resource")
                        .putExtra("mid", mMid)
                        .putExtra("targetid", mTargetid)
                        .build();
                Job.getScheduler().instantSchedule(context, job);
            }
        }
    }

    /**
     * Runs the cancel-status stage: over-TTL cards and a missing app id end in failure, otherwise
     * a GetCancelStatusRequest is sent for this mid and app id and the result is routed by its
     * success flag to the success or failure handler.
     */
    public void requestCancelApi(final Context context) {
        if (context == null) {
            return;
        }

        if (isCardOverTtl()) {
            Slog.d(TAG, "[" + mMid + "] current:" + TimeUtils.getString(System.currentTimeMillis()) + ", until:" +
                    TimeUtils.getString(mTtlTo - TimeZone.getDefault().getOffset(System.currentTimeMillis())));
            Slog.e(TAG, "[" + mMid + "] over display time");
            setCardToFail(context, FeedbackEvent.CONSUME_FAIL, null);
            return;
        }

        // An empty app id is treated as an internal error with reason "appid_error" rather than
        // retried.
        final String aid = PrefManager.getInstance(context).getAID();
        if (TextUtils.isEmpty(aid)) {
            Slog.e(TAG, "[" + mMid + "] fail to request get cancel status. appid null");
            setCardToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "appid_error");
            return;
        }

        final NetworkResult result = NetworkManager.request(context, new GetCancelStatusRequest(mMid, aid), 60);
        if (result.isSuccess) {
            handleCancelApiSuccess(context, result.responseMsg);
        } else {
            handleCancelApiFail(context, result.responseCode);
        }
    }

    /**
     * A null body, invalid JSON, or a status other than 200 and 400 is handled as failure code
     * 1015 and goes through the retry logic. A missing "status" key defaults to 200, so the card
     * continues. 200 moves the card to INCOMP_RESOURCE and queues the download now; 400 marks it
     * CANCELED. Both reset the retry counter so the download stage starts at 0. If the database
     * cannot be opened in either case, nothing is changed or scheduled.
     */
    private void handleCancelApiSuccess(final Context context, final String responseMsg) {
        if (responseMsg == null) {
            handleCancelApiFail(context, 1015);
            return;
        }

        final JSONObject jsonData;
        final int status;
        try {
            jsonData = new JSONObject(responseMsg);
            status = jsonData.optInt("status", 200);
        } catch (final JSONException e) {
            Slog.e(TAG, "fail to get cancel status. " + e.toString());
            handleCancelApiFail(context, 1015);
            return;
        }

        switch (status) {
            case 200:
                final DBHandler dbHandler_status200 = DBHandler.open(context);
                if (dbHandler_status200 != null) {
                    dbHandler_status200.updateCardState(mMid, CardState.INCOMP_RESOURCE);
                    dbHandler_status200.updateCardRetryCount(mMid, 0);
                    dbHandler_status200.close();

                    CardJob job = new CardJob.Builder()
                            .setEvent(Job.CardEvent.CARD_BASIC)
                            .setMid(mMid)
                            .putExtra("extra_action", "download_resource")
                            .putExtra("mid", mMid)
                            .putExtra("targetid", mTargetid)
                            .build();
                    Job.getScheduler().instantSchedule(context, job);
                }
                break;

            case 400:
                final DBHandler dbHandler_status400 = DBHandler.open(context);
                if (dbHandler_status400 != null) {
                    dbHandler_status400.updateCardState(mMid, CardState.CANCELED);
                    dbHandler_status400.updateCardRetryCount(mMid, 0);
                    dbHandler_status400.close();
                }
                break;

            default:
                handleCancelApiFail(context, 1015);
                break;
        }
    }

    /**
     * Retry delays are clamped to between 5 minutes (300000) and 1 hour (3600000).
     */
    private static final long CANCEL_RETRY_DELAY_TIME_MIN = 300000L;
    private static final long CANCEL_RETRY_DELAY_TIME_MAX = 3600000L;
    /**
     * Divisors of the cctime span for the 1st, 2nd and every later retry.
     */
    private static final int[] CANCEL_DELAY_TIME_DIVIDER = new int[] {6, 3, 2};
    /**
     * Counts a failed cancel-status request in the stored retry counter and schedules another
     * request after getCancelRetryDelayTime. After more than three counted failures the cancel
     * check is abandoned: the card moves on to INCOMP_RESOURCE, the counter is reset,
     * OVERCANCELRETRY feedback is added and the download is queued at once.
     */
    private void handleCancelApiFail(final Context context, final int responseCode) {
        long scheduleTime;
        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            Slog.e(TAG, "[" + mMid + "] handleCancelApiFail. dbHandler null");
            return;
        }

        try {
            int cancelRetryCount = dbHandler.getCardRetryCount(mMid);
            // a device network error does not count as a retry
            if (responseCode != 1002) {
                dbHandler.updateCardRetryCount(mMid, ++cancelRetryCount);
            }

            // Example: stored count 3 and a non-1002 code gives 4, so the check is abandoned;
            // stored count 3 with code 1002 stays at 3 and another retry is scheduled.
            if (cancelRetryCount > 3) {
                dbHandler.updateCardState(mMid, CardState.INCOMP_RESOURCE);
                dbHandler.updateCardRetryCount(mMid, 0);

                FeedbackManager.addFeedback(context, mMid, mTargetid, FeedbackEvent.OVERCANCELRETRY, null);

                CardJob job = new CardJob.Builder()
                        .setEvent(Job.CardEvent.CARD_BASIC)
                        .setMid(mMid)
                        .putExtra("extra_action", "download_resource")
                        .putExtra("mid", mMid)
                        .putExtra("targetid", mTargetid)
                        .build();
                Job.getScheduler().instantSchedule(context, job);
            } else {
                scheduleTime = System.currentTimeMillis() + getCancelRetryDelayTime(cancelRetryCount);
                CardJob job = new CardJob.Builder()
                        .setEvent(Job.CardEvent.CARD_BASIC)
                        .setMid(mMid)
                        .putExtra("extra_action", "req_cancel_status")
                        .putExtra("mid", mMid)
                        .putExtra("targetid", mTargetid)
                        .build();
                Job.getScheduler().schedule(context, job, scheduleTime);
            }
        } finally {
            dbHandler.close();
        }
    }

    /**
     * Divides the cctime span by 6, 3 or 2 depending on the retry count and clamps the result to 5
     * min..1 h. Example with mCctime 60 (3600000 ms): retry 1 gives 600000, retry 2 gives 1200000,
     * retry 3 gives 1800000. mCctime 12 gives 120000 at retry 1, raised to 300000. A count of 0,
     * reached when code 1002 is not counted, also uses the divisor 2.
     */
    private long getCancelRetryDelayTime(int cancelRetryCount) {
        long delayTime = mCctime * TimeUtils.MINMILLIS;
        switch (cancelRetryCount) {
            case 1:
                delayTime = delayTime / CANCEL_DELAY_TIME_DIVIDER[0];
                break;
            case 2:
                delayTime = delayTime / CANCEL_DELAY_TIME_DIVIDER[1];
                break;
            default:
                delayTime = delayTime / CANCEL_DELAY_TIME_DIVIDER[2];
                break;
        }
        delayTime = delayTime < CANCEL_RETRY_DELAY_TIME_MIN ? CANCEL_RETRY_DELAY_TIME_MIN : delayTime;
        delayTime = delayTime > CANCEL_RETRY_DELAY_TIME_MAX ? CANCEL_RETRY_DELAY_TIME_MAX : delayTime;

        return delayTime;
    }

    /**
     * Download stage: checks TTL, resolves the resource URL from mContentsUrl, downloads the file
     * into the card's directory and unzips it there. A successful unzip continues to parsing; a
     * failed unzip of a file whose name does not end in "zip" (any case) fails the card as wrong
     * metadata, while a zip that cannot be unpacked is handled as failure code 1007 and may be
     * retried.
     */
    public void requestDownloadResource(final Context context) {
        if (context == null) {
            return;
        }

        if (isCardOverTtl()) {
            Slog.d(TAG, "[" + mMid + "] current:" + TimeUtils.getString(System.currentTimeMillis()) + ", until:" +
                    TimeUtils.getString(mTtlTo - TimeZone.getDefault().getOffset(System.currentTimeMillis())));
            Slog.e(TAG, "[" + mMid + "] over display time");
            setCardToFail(context, FeedbackEvent.CONSUME_FAIL, null);
            return;
        }

        String url;
        String fileName;
        String downloadPath;

        try {
            url = CardParser.parseResourceUrl(context, mContentsUrl);
            if (TextUtils.isEmpty(url)) {
                Slog.e(TAG, "[" + mMid + "] fail to request resource. contents url not found");
                setCardToFail(context, FeedbackEvent.WRONG_META_DATA, "contents_url_not_found");
                return;
            }
            // The file name is the text after the last '/'. Example: ".../res/b.zip" gives
            // "b.zip"; with no slash, lastIndexOf returns -1 and the whole URL is used.
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            downloadPath = CardData.getCardDirectory(context, mMid);
        } catch (final InternalCardException.InvalidArgumentException e) {
            Slog.e(TAG, "[" + mMid + "] fail to request resource");
            setCardToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        } catch (final JSONException | IndexOutOfBoundsException e) {
            Slog.e(TAG, "[" + mMid + "] fail to request resource. invalid contents url. " + e.toString());
            setCardToFail(context, FeedbackEvent.WRONG_META_DATA, null);
            return;
        }

        // The download succeeds or fails through NetworkResult; unsuccessful results go to
        // handleResourceDownloadFail with their response code.
        NetworkResult result = NetworkManager.downloadResource(context, url, fileName, downloadPath, 60);
        if (result.isSuccess) {
            if (FileIOUtils.unzip(downloadPath, fileName, downloadPath)) {
                handleResourceDownloadSuccess(context);
            } else if (!fileName.toLowerCase().endsWith("zip")) {
                setCardToFail(context, FeedbackEvent.WRONG_META_DATA, null);
            } else {
                handleResourceDownloadFail(context, 1007);
            }
        } else {
            handleResourceDownloadFail(context, result.responseCode);
        }
    }

    /**
     * Moves the card to INCOMP_DISPLAY, resets the retry counter, records DOWNLOADED feedback,
     * then parses the resource and, only if that works, schedules the display. If the database
     * cannot be opened, none of these steps run.
     */
    private void handleResourceDownloadSuccess(Context context) {
        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            Slog.e(TAG, "[" + mMid + "] onResourceDownloadSuccess. dbHandler null");
            return;
        }
        dbHandler.updateCardState(mMid, CardState.INCOMP_DISPLAY);
        dbHandler.updateCardRetryCount(mMid, 0);
        dbHandler.close();

        FeedbackManager.addFeedback(context, mMid, mTargetid, FeedbackEvent.DOWNLOADED, null);

        if (parseResource(context)) {
            setAlarmForDisplay(context);
        }
    }

    /**
     * Sorts download failures by code. Any 4xx fails the card with the code as reason (404 gives
     * "404"). 1002 retries after one hour without counting. 1004, 1008 and 1011 fail with reason
     * "C" plus the code. Any other code retries hourly while the stored counter is below 5, then
     * fails with reason "C1009_" plus the code.
     */
    private void handleResourceDownloadFail(final Context context, final int responseCode) {
        if (400 <= responseCode && responseCode < 500) {
            setCardToFail(context, mMid, mTargetid, FeedbackEvent.DOWNLOAD_FAIL, responseCode + "");
            return;
        }
        if (responseCode == 1002) {
            CardJob job = new CardJob.Builder()
                    .setEvent(Job.CardEvent.CARD_BASIC)
                    .setMid(mMid)
                    .putExtra("extra_action", "download_resource")
                    .putExtra("mid", mMid)
                    .putExtra("targetid", mTargetid)
                    .build();
            Job.getScheduler().schedule(context, job, System.currentTimeMillis() + TimeUtils.HOURMILLIS);
        } else if (responseCode == 1004 || responseCode == 1008 || responseCode == 1011) {
            setCardToFail(context, mMid, mTargetid, FeedbackEvent.DOWNLOAD_FAIL, "C" + responseCode);
        } else {
            final DBHandler dbHandler = DBHandler.open(context);
            if (dbHandler == null) {
                Slog.e(TAG, "[" + mMid + "] resource download fail. dbHandler null");
                return;
            }
            try {
                int downloadRetryCount = dbHandler.getCardRetryCount(mMid);
                // Example: failures seen with stored counts 0 to 4 schedule five hourly retries
                // (the counter ends at 5); the next such failure fails the card.
                if (downloadRetryCount >= 5) {
                    setCardToFail(context, mMid, mTargetid, FeedbackEvent.DOWNLOAD_FAIL,
                                  "C1009_" + responseCode);
                } else {
                    dbHandler.updateCardRetryCount(mMid, ++downloadRetryCount);
                    CardJob job = new CardJob.Builder()
                            .setEvent(Job.CardEvent.CARD_BASIC)
                            .setMid(mMid)
                            .putExtra("extra_action", "download_resource")
                            .putExtra("mid", mMid)
                            .putExtra("targetid", mTargetid)
                            .build();
                    Job.getScheduler().schedule(context, job, System.currentTimeMillis() + TimeUtils.HOURMILLIS);
                }
            } finally {
                dbHandler.close();
            }
        }
    }

    /**
     * Frequency capping is skipped for test messages; a card over the cap is failed with
     * FC_LIMIT_OVER before the opt-in check runs.
     */
    public boolean filterCardBeforeDisplay(final Context context) {
        if (!isTestMsg() && isFreqCappingLimitOver(context)) {
            setCardToFail(context, FeedbackEvent.FC_LIMIT_OVER, null);
            return false;
        }
        return checkMarketingOptIn(context);
    }

    /**
     * "marketing" cards always need the stored marketing agreement and "event" cards need it only
     * when the opt-in check is enabled; every other type passes. A missing agreement fails the
     * card with DISAGREE, and a database that cannot be opened fails it as an internal error.
     */
    private boolean checkMarketingOptIn(final Context context) {
        if (("marketing".equals(getMsgType())) ||
                ("event".equals(getMsgType()) && isOptInCheckEnabled())) {
            final DBHandler dbHandler = DBHandler.open(context);
            if (dbHandler == null) {
                Slog.e(TAG, "[" + mMid + "] fail to check optin. dbhandler null");
                setCardToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
                return false;
            }
            boolean isMarketingOptIn = dbHandler.getMarketingAgree();
            if (!isMarketingOptIn) {
                Slog.w(TAG, "[" + mMid + "] fail to display. currently opt out.");
                setCardToFail(context, FeedbackEvent.DISAGREE, null);
            }
            dbHandler.close();

            return isMarketingOptIn;
        } else {
            return true;
        }
    }

    /**
     * Returns true when the number of cards displayed in the last Day days, or in the last Hour
     * hours, has reached its limit. Example: Day 1 and DayLimit 3 with three cards shown in the
     * last 24 h blocks this one. If the database cannot be opened the card is not treated as
     * capped.
     */
    private boolean isFreqCappingLimitOver(final Context context) {
        if (!isFreqCappingOff()) {
            final DBHandler dbHandler = DBHandler.open(context);
            if (dbHandler != null) {
                try {
                    if (dbHandler.countCardsDisplayedIn(mFreqCapping_Day * TimeUtils.DAYMILLIS) >= mFreqCapping_DayLimit) {
                        Slog.w(TAG, "[" + mMid + "] over frequency capping rule(day)");
                        return true;
                    }
                    if (dbHandler.countCardsDisplayedIn(mFreqCapping_Hour * TimeUtils.HOURMILLIS) >= mFreqCapping_HourLimit) {
                        Slog.w(TAG, "[" + mMid + "] over frequency capping rule(hour)");
                        return true;
                    }
                } finally {
                    dbHandler.close();
                }
            }
        }
        return false;
    }

    /**
     * Capping is off only when all four values are -1; if just some are -1, both count checks
     * still run.
     */
    private boolean isFreqCappingOff() {
        return (mFreqCapping_Day == -1) && (mFreqCapping_DayLimit == -1) &&
                (mFreqCapping_Hour == -1) && (mFreqCapping_HourLimit == -1);
    }

    /**
     * Parses the downloaded resource into this card and marks it parsed. Each exception type is
     * mapped to its own feedback event before the card is failed, and the method returns false.
     */
    private boolean parseResource(final Context context) {
        try {
            CardParser.parseResource(context, this);
            setToResourceParsed();
        } catch (final InternalCardException.LocaleNotMatchException e) {
            Slog.e(TAG, "[" + mMid + "] fail to parse resource. locale not matched");
            setCardToFail(context, FeedbackEvent.LOCALE_NOT_MATCHED, null);
            return false;
        } catch (final InternalCardException.NotSupportedTypeException e) {
            Slog.e(TAG, "[" + mMid + "] fail to parse resource. not supported card type");
            setCardToFail(context, FeedbackEvent.UNSUPPORTED_CARD_TYPE, null);
            return false;
        } catch (final FileNotFoundException e) {
            Slog.e(TAG, "[" + mMid + "] fail to parse resource. file not found" + e.toString());
            setCardToFail(context, FeedbackEvent.CONTENTS_FILE_ERROR, null);
            return false;
        } catch (final InternalCardException.WrongCardDataException e) {
            Slog.e(TAG, "[" + mMid + "] fail to parse resource. invalid card data");
            setCardToFail(context, FeedbackEvent.CONTENTS_FILE_ERROR, null);
            return false;
        } catch (final InternalCardException.InvalidArgumentException e) {
            Slog.e(TAG, "[" + mMid + "] fail to parse resource");
            setCardToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return false;
        } catch (final IOException e) {
            Slog.e(TAG, "[" + mMid + "] fail to parse resource. IOException");
            setCardToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return false;
        }

        return true;
    }

    /**
     * Schedules the first display at mExpectedDisplayTime, unless the card is over TTL, in which
     * case it is failed with CONSUME_FAIL.
     */
    public void setAlarmForDisplay(final Context context) {
        if (isCardOverTtl()) {
            Slog.e(TAG, "[" + mMid + "] over display time");
            setCardToFail(context, FeedbackEvent.CONSUME_FAIL, null);
            return;
        }

        final CardJob job = new CardJob.Builder()
                .setEvent(Job.CardEvent.CARD_BASIC)
                .setMid(mMid)
                .putExtra("extra_action", "display")
                .putExtra("mid", mMid)
                .putExtra("is_first_display", true)
                .build();
        Job.getScheduler().schedule(context, job, mExpectedDisplayTime);
    }

    /**
     * 30 minutes in millis; a retried display runs this long from now and needs ttlTo to be later
     * still.
     */
    private final static int RETRY_DISPLAY_LEAST_LEFT_TO_TTL = 1000 * 60 * 30;
    /**
     * Schedules another display attempt 30 minutes from now. If ttlTo falls within that time the
     * retry is dropped, and the card is failed only when it was still on its first display.
     */
    public void setAlarmForRetryDisplay(final Context context, final boolean isFirstDisplay) {
        final long expectedNextDisplayTime = System.currentTimeMillis() + RETRY_DISPLAY_LEAST_LEFT_TO_TTL;
        final long ttlTo = mTtlTo - TimeZone.getDefault().getOffset(System.currentTimeMillis());
        if (ttlTo <= expectedNextDisplayTime) {
            Slog.e(TAG, "[" + mMid + "] over displayTime. expected :" + TimeUtils.getString(expectedNextDisplayTime) +
                    ", ttlTo:" + TimeUtils.getString(ttlTo));

            if (isFirstDisplay) {
                setCardToFail(context, FeedbackEvent.CONSUME_FAIL, null);
            }
            return;
        }

        final CardJob job = new CardJob.Builder()
                .setEvent(Job.CardEvent.CARD_BASIC)
                .setMid(mMid)
                .putExtra("extra_action", "display")
                .putExtra("mid", mMid)
                .putExtra("targetid", mTargetid)
                .putExtra("is_first_display", isFirstDisplay)
                .build();
        Job.getScheduler().schedule(context, job, expectedNextDisplayTime);
    }

    /**
     * Displays the card through the DisplayManager for its marketing type. Only a first display
     * runs the capping and opt-in filters; retries skip them. The DisplayResultHandler receives
     * mid, targetid, the raw mTtlTo and the first-display flag.
     */
    public void displayCard(final Context context, final boolean isFirstDisplay) {
        if (context == null) {
            return;
        }

        if (isFirstDisplay && !filterCardBeforeDisplay(context)) {
            return;
        }

        final DisplayManager displayMgr = DisplayManager.getDisplayManager(mMarketingType);
        if (displayMgr == null) {
            Slog.e(TAG, "[" + mMid + "] fail to display card. displaymanager null");
            setCardToFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        // Short-circuit: the resource is parsed only when this instance has not already parsed it,
        // and a parse error has already failed the card.
        if (isResourceParsed() || parseResource(context)) {
            displayMgr.display(context, getDisplayMeta(), new DisplayResultHandler(mMid, mTargetid, mTtlTo, isFirstDisplay));
        }
    }

    /**
     * Clears a card only while it is in the DISPLAYED state; if the DisplayManager removes it by
     * display id, the card becomes GONE and NONE_REACTION feedback is recorded.
     */
    public void dismissDisplayedCard(final Context context) {
        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            Slog.e(TAG, "fail to dismiss displayed card. dbHandler null");
            return;
        }

        if (CardState.DISPLAYED.equals(dbHandler.getCardState(mMid))) {
            final DisplayManager displayMgr = DisplayManager.getDisplayManager(getMarketingType());
            if (displayMgr != null) {
                if (displayMgr.clear(context, mDisplayId)) {
                    Card.setCardToGone(context, mMid);
                    FeedbackManager.addFeedback(context, mMid, mTargetid, FeedbackEvent.NONE_REACTION, null);
                }
            }
        }
        dbHandler.close();
    }

    /**
     * Random display delay applies to every message that is neither a test message nor an "event"
     * message.
     */
    private boolean needRandomDisplay() {
        return !isTestMsg() && !"event".equals(mMsgType);
    }

    public boolean isTestMsg() {
        return isTestMsg(mMid, mMsgType);
    }

    /**
     * A message counts as a test when its type is "test" or its mid ends in "test" in any case.
     * Example: "ABC_TEST" is a test message.
     */
    public static boolean isTestMsg(final String mid, final String msgType) {
        if ("test".equals(msgType)) {
            return true;
        }

        if (mid != null && mid.toLowerCase().endsWith("test")) {
            return true;
        }

        return false;
    }

    /**
     * Checks the mid suffix first, so such mids need no database access; otherwise the stored
     * message type decides. It returns false when the context is null or the database cannot be
     * opened.
     */
    public static boolean isTestMsg(final Context context, final String mid) {
        if (mid != null && mid.toLowerCase().endsWith("test")) {
            return true;
        }
        
        if (context != null) {
            final DBHandler dbHandler = DBHandler.open(context);
            if (dbHandler != null) {
                String msgType = dbHandler.getCardMsgType(mid);
                dbHandler.close();
                return "test".equals(msgType);
            }
        }
        
        return false;
    }

    public void setCardToFail(final Context context, final FeedbackEvent event, final String reason) {
        setCardToFail(context, mMid, mTargetid, event, reason);
    }

    /**
     * No-op when context, mid or event is null, when the card is not stored, or when its state
     * does not allow failing. Otherwise the card becomes FAILED, its directory is deleted and
     * feedback with the given reason (which may be null) is recorded.
     */
    public static void setCardToFail(final Context context, final String mid, final String targetid,
            final FeedbackEvent event, final String reason) {
        if (context == null || mid == null || event == null) {
            return;
        }

        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            Slog.e(TAG, "[" + mid + "] fail to change card to [fail] - db null");
            return;
        }

        try {
            if (!dbHandler.isCardExist(mid)) {
                return;
            }

            CardState currentState = dbHandler.getCardState(mid);
            if (canChangedCardStateToFail(currentState)) {
                dbHandler.updateCardState(mid, CardState.FAILED);
                FileIOUtils.deleteFiles(CardData.getCardDirectory(context, mid));
                FeedbackManager.addFeedback(context, mid, targetid, event, reason);
            } else {
                Slog.w(TAG, "[" + mid + "] Fail to change card to [fail] - current state : " +
                        (currentState != null ? currentState.name() : ""));
            }
        } finally {
            dbHandler.close();
        }

    }

    /**
     * FAILED is excluded, so a second call for an already failed card neither changes state nor
     * adds duplicate feedback; a null state is also rejected.
     */
    private static boolean canChangedCardStateToFail(final CardState currentState) {
        return currentState != null && !CardState.DISPLAYED.equals(currentState) &&
                !CardState.GONE.equals(currentState) && !CardState.FAILED.equals(currentState) &&
                !CardState.CANCELED.equals(currentState) && !CardState.INCOMP_API.equals(currentState);
    }

    /**
     * Only DISPLAYED or INCOMP_API cards become GONE and lose their files; a card already GONE is
     * left as is.
     */
    public static void setCardToGone(final Context context, final String mid) {
        if (context == null || mid == null) {
            return;
        }

        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            try {
                CardState currentState = dbHandler.getCardState(mid);
                if (CardState.GONE.equals(currentState)) {
                    Slog.d(TAG, "[" + mid + "] card status is already [gone]");
                    return;
                }

                if (CardState.DISPLAYED.equals(currentState) || CardState.INCOMP_API.equals(currentState)) {
                    dbHandler.updateCardState(mid, CardState.GONE);
                    FileIOUtils.deleteFiles(CardData.getCardDirectory(context, mid));
                } else {
                    Slog.w(TAG, "[" + mid + "] Fail to change card to [gone] - Card not displayed/incomp_api");
                }
            } finally {
                dbHandler.close();
            }
        } else {
            Slog.e(TAG, "[" + mid + "] Fail to change card to [gone] - dbHandler is null");
        }
    }

    /**
     * Moves a card out of GONE into the given state; any other current state leaves it unchanged.
     */
    public static void setCardStatusAfterGone(final Context context, final String mid,
            final CardState cardState) {
        if (context == null || mid == null || cardState == null) {
            return;
        }

        final DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            try {
                CardState currentState = dbHandler.getCardState(mid);
                if (CardState.GONE.equals(currentState)) {
                    dbHandler.updateCardState(mid, cardState);
                } else {
                    Slog.w(TAG, "[" + mid + "] Fail to change card to [incomp_api] - Card not gone");
                }
            } finally {
                dbHandler.close();
            }
        } else {
            Slog.e(TAG, "[" + mid + "] Fail to change card to [incomp_api] - dbHandler is null");
        }
    }

    /**
     * Example: mExpectedDisplayTime at 10:00 and mCctime 30 gives 09:30.
     */
    public long getCancelAlarmTime() {
        return mExpectedDisplayTime - mCctime * TimeUtils.MINMILLIS;
    }

    /**
     * Test messages never call the cancel API, and mCctime -1 disables it for all others.
     */
    public boolean needToCallCancelApi() {
        return !isTestMsg() && mCctime != -1;
    }

    public String getMid() {
        return mMid;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public String getMarketingType() {
        return mMarketingType;
    }

    public String getStyle() {
        return mStyle;
    }

    public void setStyle(final String style) {
        this.mStyle = style;
    }

    public int getCardDisplayTimeFrom() {
        return mCardDisplayTimeFrom;
    }

    public void setCardDisplayTimeFrom(final int cardDisplayTimeFrom) {
        this.mCardDisplayTimeFrom = cardDisplayTimeFrom;
    }

    public int getCardDisplayTimeTo() {
        return mCardDisplayTimeTo;
    }

    public void setCardDisplayTimeTo(final int cardDisplayTimeTo) {
        this.mCardDisplayTimeTo = cardDisplayTimeTo;
    }

    public long getTtlFrom() {
        return mTtlFrom;
    }

    public void setTtlFrom(final long ttlFrom) {
        mTtlFrom = ttlFrom;
    }

    public long getTtlTo() {
        return mTtlTo;
    }

    public void setTtlTo(final long ttlTo) {
        mTtlTo = ttlTo;
    }

    public int getRandomRange() {
        return mRandomRange;
    }

    public void setRandomRange(final int randomRange) {
        mRandomRange = randomRange;
    }

    public int getCctime() {
        return mCctime;
    }

    /**
     * Stored as minutes: getCancelAlarmTime and getCancelRetryDelayTime multiply it by
     * TimeUtils.MINMILLIS.
     */
    public void setCctime(final int apiReqTime) {
        mCctime = apiReqTime;
    }

    public void setContentsUrl(final String contentsUrl) {
        mContentsUrl = contentsUrl;
    }

    public String getTargetid() {
        return mTargetid;
    }

    public void setTargetid(final String targetid) {
        mTargetid = targetid;
    }

    public long getExpectedDisplayTime() {
        return mExpectedDisplayTime;
    }

    public void setExpectedDisplayTime(final long displayTime) {
        mExpectedDisplayTime = displayTime;
    }

    /**
     * Reads the icon resource id from the host package's own ApplicationInfo;
     * NameNotFoundException from PackageManager goes to getCard.
     */
    private static int getApplicationIcon(final Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        return applicationInfo.icon;
    }

    public int getAppIconId() {
        return mAppIconId;
    }

    public void setAppIconId(final int appIconId) {
        mAppIconId = appIconId;
    }

    /**
     * Passing -1 for all four values disables frequency capping (see isFreqCappingOff).
     */
    public void setFreqCapping(final int day, final int dayLimit, final int hour, final int hourLimit) {
        mFreqCapping_Day = day;
        mFreqCapping_DayLimit = dayLimit;
        mFreqCapping_Hour = hour;
        mFreqCapping_HourLimit = hourLimit;
    }

    public boolean isResourceParsed() {
        return mIsResourceParsed;
    }

    /**
     * One-way flag; nothing in this class clears it again.
     */
    public void setToResourceParsed() {
        mIsResourceParsed = true;
    }

    public boolean isOptInCheckEnabled() {
        return mOptInCheckEnabled;
    }

    public void setOptInCheckEnabled(boolean optInCheckEnabled) {
        mOptInCheckEnabled = optInCheckEnabled;
    }

    /**
     * The Bundle carries the keys "mid", "targetid" and "displayid" for the display layer.
     */
    @Override
    public Bundle getDisplayMeta() {
        Bundle dataBundle = new Bundle();
        dataBundle.putString("mid", mMid);
        dataBundle.putString("targetid", mTargetid);
        dataBundle.putInt("displayid", mDisplayId);
        return dataBundle;
    }

}
