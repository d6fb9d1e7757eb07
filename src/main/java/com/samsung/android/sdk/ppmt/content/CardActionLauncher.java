/*
 * Carries out a card's actions when the user clicks or clears it, and records feedback for the
 * outcome. onCardClick hides the card, rebuilds up to five CardAction bundles from the intent and
 * tries them in order through handleClickAction, which dispatches by type to the app, browser,
 * intent or API handler. API actions are deferred: callApi stores the URL and a zero retry count
 * in the database under mid and schedules an API_CALL CardJob. requestApiCall later reads that URL
 * by mid and sends the request. On failure it either gives up or reschedules an hour later while
 * the stored retry count allows.
 */
package com.samsung.android.sdk.ppmt.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.common.TimeUtils;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;
import com.samsung.android.sdk.ppmt.feedback.FeedbackManager;
import com.samsung.android.sdk.ppmt.network.NetworkManager;
import com.samsung.android.sdk.ppmt.network.NetworkResult;
import com.samsung.android.sdk.ppmt.network.request.ApiCardActionRequest;
import com.samsung.android.sdk.ppmt.schedule.CardJob;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;

public class CardActionLauncher {
    private static final String TAG = "CardActionLauncher";

    private static final String APP_PARAM_EXTRA_KEY = "com.samsung.android.sdk.ppmt.APP_PARAM";

    /**
     * The card is hidden before any action runs, so it disappears even when every action fails.
     * Feedback is CLICKED with the successful action's type, IGNORED for an ignore action, or
     * CLICKED with "fail_to_connect_target" when no action worked or none were present.
     */
    public static void onCardClick(Context context, Intent data) {
        String mid = data.getStringExtra("mid");
        String targetId = data.getStringExtra("targetid");

        if(TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to handle click event. mid null");
            return;
        }

        Card.setCardToGone(context, mid);

        // Reading stops at the first missing index, so a gap hides every later action.
        for(int i=0; i<5; i++) {
            Bundle bundle = data.getBundleExtra("card_action" + i); // max=5
            if(bundle == null) {
                break;
            }

            CardAction action = CardAction.parse(bundle);

            if("ignore".equals(action.mType)) {
                FeedbackManager.addFeedback(context, mid, targetId, FeedbackEvent.IGNORED, null);
                return;
            }

            // A failed action falls through to the next bundle, so later actions act as fallbacks
            // for earlier ones.
            if(handleClickAction(context, mid, action)) {
                FeedbackManager.addFeedback(context, mid, targetId, FeedbackEvent.CLICKED, action.mType);
                return;
            }
        }

        FeedbackManager.addFeedback(context, mid, targetId, FeedbackEvent.CLICKED, "fail_to_connect_target");
    }

    /**
     * Dismissing the card records the same IGNORED feedback as an ignore action.
     */
    public static void onCardClear(Context context, Intent data) {
        String mid = data.getStringExtra("mid");
        String targetId = data.getStringExtra("targetid");

        if(TextUtils.isEmpty(mid)) {
            Slog.e(TAG, "fail to handle clear event. mid null");
            return;
        }

        Card.setCardToGone(context, mid);

        FeedbackManager.addFeedback(context, mid, targetId, FeedbackEvent.IGNORED, null);
    }

    /**
     * Types with no handler here return false, so onCardClick moves on to the next action.
     */
    private static boolean handleClickAction(Context context, String mid, CardAction action) {
        boolean result;

        if("app".equals(action.mType)) {
            result = launchApplication(context, mid, action);
        } else if("url".equals(action.mType)) {
            result = launchBrowser(context, mid, action);
        } else if("intent".equals(action.mType)) {
            result = launchIntent(context, mid, action);
        } else if("api".equals(action.mType)) {
            result = callApi(context, mid, action);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Starts the package's launch activity. Returns false when the package name is empty, the
     * package has no launch intent, or startActivity throws.
     */
    private static boolean launchApplication(Context context, String mid, CardAction action) {
        if(TextUtils.isEmpty(action.mPackageName)) {
            Slog.w(TAG, "[" + mid + "] fail to launch app. pkg null");
            return false;
        }

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(action.mPackageName);
        if(launchIntent == null) {
            Slog.w(TAG, "[" + mid + "] fail to launch app : " + action.mPackageName);
            return false;
        }

        // appParam travels under APP_PARAM_EXTRA_KEY and the referrer under "ppmtref" for the
        // launched app to read.
        if(action.mAppParam != null) {
            launchIntent.putExtra(APP_PARAM_EXTRA_KEY, action.mAppParam);
        }

        String referrer = action.getReferrerString(mid);
        if(!TextUtils.isEmpty(referrer)) {
            launchIntent.putExtra("ppmtref", referrer);
        }

        // Starting an activity from a context that is not an activity requires NEW_TASK, so any
        // context can be passed in.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(launchIntent);

            Slog.d(TAG, "[" + mid + "] success to launch app : " + action.mPackageName);

        } catch (Exception e) {
            Slog.w(TAG, "[" + mid + "] fail to launch app : " + action.mPackageName
                    + ". " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * When possible the referrer goes into the URL, and it is then cleared so it is not also added
     * as an extra. Other schemes keep the URL unchanged and carry the referrer as the "ppmtref"
     * extra. action.mUrl is overwritten, so the success log shows the final URL.
     */
    private static boolean launchBrowser(Context context, String mid, CardAction action) {
        if(TextUtils.isEmpty(action.mUrl)) {
            Slog.w(TAG, "[" + mid + "] fail to start browser. url null");
            return false;
        }

        String referrer = action.getReferrerString(mid);
        Intent launchIntent;
        if(TextUtils.isEmpty(referrer)) {
            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.mUrl));
        } else {
            if(isWebUrl(action.mUrl)) {
                // Play Store detail pages get the referrer wrapped in their own "referrer"
                // parameter; e.g. referrer "mid=42" becomes referrer=ppmtref%3Dmid%3D42. Other web
                // URLs get ppmtref=mid%3D42.
                if(isPlayStoreWebUrl(action.mUrl)) {
                    action.mUrl = appendReferrerQueryString(action.mUrl, "referrer", "ppmtref" + "=" + referrer);
                } else {
                    action.mUrl = appendReferrerQueryString(action.mUrl, "ppmtref", referrer);
                }
                referrer = null;
            } else if(isPlayStoreAppUri(action.mUrl)) {
                action.mUrl = appendReferrerQueryString(action.mUrl, "referrer", "ppmtref" + "=" + referrer);
                referrer = null;
            }
            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.mUrl));
        }

        if(!TextUtils.isEmpty(referrer)) {
            launchIntent.putExtra("ppmtref", referrer);
        }

        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(launchIntent);
            Slog.d(TAG, "[" + mid + "] success to launch browser : " + action.mUrl);

        } catch (Exception e) {
            Slog.w(TAG, "[" + mid + "] fail to launch browser:" + e.toString());
            return false;
        }

        return true;
    }

    private static boolean isWebUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Matches only the details page with a query, over either scheme; other store paths count as
     * ordinary web URLs.
     */
    private static boolean isPlayStoreWebUrl(String url) {
        return url.startsWith("https://play.google.com/store/apps/details?")
                || url.startsWith("http://play.google.com/store/apps/details?");
    }

    private static boolean isPlayStoreAppUri(String url) {
        return url.startsWith("market://details?");
    }

    /**
     * Builds an intent limited to mPackageName. mData sets ACTION_VIEW, a non-empty mAction
     * replaces it, and a class name pins the exact component.
     */
    private static boolean launchIntent(Context context, String mid, CardAction action) {
        if(TextUtils.isEmpty(action.mPackageName)) {
            Slog.w(TAG, "[" + mid + "] fail to launch intent. pkg null");
            return false;
        }

        Intent intent = new Intent();
        intent.setPackage(action.mPackageName);

        if(!TextUtils.isEmpty(action.mData)) {
            intent.setData(Uri.parse(action.mData));
            intent.setAction(Intent.ACTION_VIEW);
        }

        // This runs after setData, so an explicit action replaces the default ACTION_VIEW.
        if(!TextUtils.isEmpty(action.mAction)) {
            intent.setAction(action.mAction);
        }

        if(!TextUtils.isEmpty(action.mClassName)) {
            intent.setComponent(new ComponentName(action.mPackageName, action.mClassName));
        }

        if(action.mExtra != null && !action.mExtra.isEmpty()) {
            intent.putExtras(action.mExtra);
        }

        String referrer = action.getReferrerString(mid);
        if(!TextUtils.isEmpty(referrer)) {
            intent.putExtra("ppmtref", referrer);
        }

        try {
            // mComponent picks how the intent is delivered. Any value other than 1 to 3 fails
            // before anything is sent, and exceptions from the start or send calls are reported as
            // failure.
            switch(action.mComponent) {
                case 1: // activity
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 2: // broadcast
                    context.sendBroadcast(intent);
                    break;
                case 3: // service
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);
                    break;
                default:
                    Slog.w(TAG, "[" + mid + "] fail to launch intent. invalid component");
                    return false;
            }

            Slog.d(TAG, "[" + mid + "] success to launch intent");
        } catch (Exception e) {
            Slog.w(TAG, "[" + mid + "] fail to launch intent. " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Makes no network call here. It appends the referrer to mUrl, resets the retry count to 0,
     * stores the URL as card extra data, marks the card INCOMP_API and schedules an immediate
     * API_CALL job. It returns true once the job is scheduled, so CLICKED feedback does not depend
     * on the API result. A failed DB open or URL update returns false before any job exists.
     */
    private static boolean callApi(Context context, String mid, CardAction action) {
        if(TextUtils.isEmpty(action.mUrl)) {
            Slog.w(TAG, "[" + mid + "] fail to call api. url null");
            return false;
        }

        DBHandler dbHandler;
        String referrer = action.getReferrerString(mid);
        if(!TextUtils.isEmpty(referrer)) {
            action.mUrl = appendReferrerQueryString(action.mUrl, "ppmtref", referrer);
        }

        dbHandler = DBHandler.open(context);
        if(dbHandler == null) {
            Slog.w(TAG, "[" + mid + "] fail to call api. db null");
            return false;
        }

        try {
            dbHandler.updateCardRetryCount(mid, 0);

            if(!dbHandler.updateCardExtraData(mid, "url", action.mUrl)) {
                Slog.w(TAG, "[" + mid + "] fail to call api. db update fail");
                return false;
            }

            Card.setCardStatusAfterGone(context, mid, CardState.INCOMP_API);

        } finally {
            // Closes the handle on both the early return and the normal path.
            dbHandler.close();
        }

        CardJob job = new CardJob.Builder()
                .setEvent(Job.CardEvent.API_CALL)
                .setMid(mid)
                .putExtra("mid", mid)
                .build();

        Job.getScheduler().instantSchedule(context, job);

        return true;
    }

    /**
     * Reads back the URL that callApi stored for mid. If the record or the "url" key is missing,
     * the card is hidden and the key removed, so no request is made. The catch runs before
     * finally, so the handle is still open when the key is removed.
     */
    public static void requestApiCall(Context context, String mid) {
        DBHandler dbHandler = DBHandler.open(context);
        if(dbHandler == null) {
            Slog.w(TAG, "[" + mid + "] fail to call api. db null");
            return;
        }

        String url;
        try {
            url = dbHandler.getCardExtraData(mid).getString("url");
        } catch (Exception e) {
            Slog.e(TAG, "[" + mid + "] fail to request api. invalid url");
            Card.setCardToGone(context, mid);
            dbHandler.removeCardExtraData(mid, "url");
            return;
        } finally {
            dbHandler.close();
        }

        // The result is returned directly. Success hides the card and drops the stored URL.
        // Failure passes the response code on to decide between giving up and retrying.
        NetworkResult result = NetworkManager.request(context, new ApiCardActionRequest(url), 60);
        if(result.isSuccess) {
            Slog.d(TAG, "[" + mid + "] API call Success");
            handleApiCallSuccess(context, mid);
        } else {
            handleApiCallFail(context, mid, result.responseCode);
        }
    }

    private static void handleApiCallSuccess(Context context, String mid) {
        Card.setCardToGone(context, mid);

        DBHandler dbHandler = DBHandler.open(context);
        if(dbHandler != null) {
            dbHandler.removeCardExtraData(mid, "url");
            dbHandler.close();
        }
    }

    /**
     * 4xx responses and the codes 1008 and 1011 are final: the card is hidden and the URL removed.
     * Other failures increment the stored count and reschedule. For example, a stored count of 5
     * becomes 6, exceeds the limit and stops, so at most five retries follow the first call. A
     * count of -1 also stops.
     */
    private static void handleApiCallFail(Context context, String mid, int rsCode) {
        DBHandler dbHandler = DBHandler.open(context);
        if(dbHandler != null) {
            try {
                if((400 <= rsCode && rsCode < 500)
                        || rsCode == 1008
                        || rsCode == 1011) {
                    Card.setCardToGone(context, mid);
                    dbHandler.removeCardExtraData(mid, "url");

                } else {
                    int retry = dbHandler.getCardRetryCount(mid);
                    if(retry == -1) {
                        Slog.w(TAG, "[" + mid + "] fail to get retrycount. do not retry");
                        Card.setCardToGone(context, mid);
                        dbHandler.removeCardExtraData(mid, "url");
                        return;
                    }

                    retry++;
                    if(retry > 5) {
                        Slog.w(TAG, "[" + mid + "] over retry count. do not retry api call");
                        Card.setCardToGone(context, mid);
                        dbHandler.removeCardExtraData(mid, "url");
                        return;
                    }

                    dbHandler.updateCardRetryCount(mid, retry);

                    CardJob job = new CardJob.Builder()
                            .setEvent(Job.CardEvent.API_CALL)
                            .setMid(mid)
                            .putExtra("mid", mid)
                            .build();

                    // retry after one hour
                    Job.getScheduler().schedule(context, job, System.currentTimeMillis() + TimeUtils.HOURMILLIS);
                }

            } finally {
                // Closes the handle on every branch, including the early returns for an unreadable
                // or exceeded count.
                dbHandler.close();
            }
        }
    }

    /**
     * Uri.Builder percent-encodes the key and value, so "mid=42" is sent as mid%3D42. Existing
     * query parameters are kept and the new one is appended.
     */
    private static String appendReferrerQueryString(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
