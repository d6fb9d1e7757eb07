/*
 * Builds JSON bodies from rows read through DBHandler and settings from PrefManager, sends them
 * with NetworkManager.request, and deletes or marks the rows only after a successful request. The
 * public send methods share one order: a fresh call (isRetry false) resets the retry state through
 * DataManager.initRetryCountAndAlarm, the send is gated, the body is built and then requested.
 * Every failed request goes to handleSendFail, which keeps a separate retry count per event in
 * PrefManager and schedules a Job for the same event with is_retry true. The database is closed
 * while the request runs and is opened again afterwards.
 */
package com.samsung.android.sdk.ppmt.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.common.TimeUtils;
import com.samsung.android.sdk.ppmt.network.NetworkManager;
import com.samsung.android.sdk.ppmt.network.NetworkResult;
import com.samsung.android.sdk.ppmt.network.request.PidChangeRequest;
import com.samsung.android.sdk.ppmt.network.request.TrackingRequest;
import com.samsung.android.sdk.ppmt.network.request.UploadRequest;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stored data to the push service: tracking data (locations, purchases, app usage),
 * registration data (update data and DAU), a full registration, and the deregistration. Runs on
 * the job thread and blocks on each request. A failure that can pass is retried up to
 * MAX_RETRY_COUNT times, 1 to 2 hours apart.
 */
public class DataSender {
    private static final String TAG = "DataSender";

    /**
     * A retry is scheduled only while the stored count is below 5. Counts 0 to 4 each schedule one
     * more attempt, so there are at most five retries after the first send.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Seconds, passed to every NetworkManager.request call here.
     */
    private static final int TIMEOUT_SEC = 60;

    /**
     * One cumulative row. mId is used to truncate the sent rows; mData is the stored text, parsed
     * only when a body is built.
     */
    public static class TrackingData {
        public long mId;
        public String mType;
        public String mData;

        public TrackingData(long id, String type, String data) {
            mId = id;
            mType = type;
            mData = data;
        }
    }

    /**
     * One update row; mType chooses the JSON section it is written to.
     */
    public static class UpdateData {
        public String mKey;
        public String mValue;
        public String mType;

        public UpdateData(String key, String value, String type) {
            mKey = key;
            mValue = value;
            mType = type;
        }
    }

    /**
     * Sends every stored location, purchase and app usage entry, then deletes what was sent.
     */
    public static void sendTrackingData(Context context, boolean isRetry) {
        // Only a fresh call resets; a retry keeps its count, so handleSendFail can reach the
        // limit.
        if (!isRetry) {
            DataManager.initRetryCountAndAlarm(context, "send_collected_data");
        }
        if (!DataManager.sendDataAvailable(context)) {
            return;
        }

        DBHandler db = DBHandler.open(context);
        if (db == null) {
            Slog.e(TAG, "fail to send tracking data. db null");
            return;
        }
        ArrayList<TrackingData> locations = db.getLocationSendDataList();
        ArrayList<TrackingData> iaps = db.getIapSendDataList();
        ArrayList<TrackingData> appUsages = db.getAppUsageSendDataList();
        // Closed before the request; the three lists are already held in memory.
        db.close();

        if (locations.isEmpty() && iaps.isEmpty() && appUsages.isEmpty()) {
            Slog.d(TAG, "no tracking data to send");
            return;
        }

        JSONObject body = new JSONObject();
        try {
            if (!locations.isEmpty()) {
                // Location and purchase rows are stored as bare pairs and are merged into one
                // object each, while app usage rows are whole objects and go into an array.
                body.put(DBHandler.CumulativeDataType.LOCATION_DATA, joinPairs(locations));
            }
            if (!iaps.isEmpty()) {
                body.put(DBHandler.CumulativeDataType.IN_APP_DATA, joinPairs(iaps));
            }
            if (!appUsages.isEmpty()) {
                body.put(DBHandler.CumulativeDataType.APP_USAGE_DATA, toArray(appUsages));
            }
        } catch (JSONException e) {
            Slog.e(TAG, "fail to make tracking data. " + e.toString());
            return;
        }

        NetworkResult result = NetworkManager.request(context, new TrackingRequest(context, body), TIMEOUT_SEC);
        if (result.isSuccess) {
            Slog.d(TAG, "send tracking data success");
            // An empty list gives -1, so it never wins the max. Example: last location id 12, no
            // purchases (-1), last usage id 9, so lastId is 12.
            long lastId = Math.max(getLastId(locations), Math.max(getLastId(iaps), getLastId(appUsages)));
            db = DBHandler.open(context);
            if (db != null) {
                db.truncateCumulativeData(lastId);
                db.close();
            }
            // Only the tracking counter is reset here; the other events reset theirs through
            // setRetryCount.
            PrefManager.getInstance(context).removeTrackingDataRetryCount();
        } else {
            handleSendFail(context, Job.CommonEvent.SEND_TRACKING_DATA, result.responseCode);
        }
    }

    /**
     * Sends the update data not sent yet, with the basic data and the agreement, and the DAU
     * entries. Success ends the first init.
     */
    public static void sendUpdatedData(Context context, boolean isRetry) {
        sendRegData(context, isRetry, false);
    }

    /**
     * Sends all update data whatever its send state, with the DAU entries, and records the time.
     */
    public static void sendForceRegData(Context context, boolean isRetry) {
        sendRegData(context, isRetry, true);
    }

    /**
     * Tells the push service that this device leaves: its push id becomes empty. Once sent, or
     * when the device never got its ids, every local datum is deleted.
     */
    public static void sendDereg(Context context, boolean isRetry) {
        PrefManager pref = PrefManager.getInstance(context);
        // Nothing is sent unless a dereg is pending and has not been sent yet.
        if (!pref.getDeregState() || pref.getDeregSendDone()) {
            Slog.d(TAG, "no dereg to send");
            return;
        }
        if (!isRetry) {
            DataManager.initRetryCountAndAlarm(context, "send_dereg");
        }

        String ptype = pref.getPType();
        String aid = pref.getAID();
        String ppmtId = pref.getPpmtID();
        // Without all three ids the request cannot be built, so the local data is deleted at once
        // and no retry is set up.
        if (TextUtils.isEmpty(ptype) || TextUtils.isEmpty(aid) || TextUtils.isEmpty(ppmtId)) {
            Slog.d(TAG, "not registered. delete data only");
            DataManager.deleteAll(context);
            return;
        }

        JSONObject body = new JSONObject();
        try {
            JSONObject ids = new JSONObject();
            ids.put("pid", "");
            ids.put("ptype", ptype);
            ids.put("aid", aid);
            ids.put("uid", pref.getUID());
            ids.put("ppmtid", ppmtId);
            body.put("ids", ids);
        } catch (JSONException e) {
            Slog.e(TAG, "fail to make dereg data. " + e.toString());
            return;
        }

        NetworkResult result = NetworkManager.request(context, new PidChangeRequest(context, body), TIMEOUT_SEC);
        if (result.isSuccess) {
            Slog.d(TAG, "send dereg success");
            DataManager.deleteAll(context);
        } else {
            handleSendFail(context, Job.CommonEvent.SEND_DEREG_REQUEST, result.responseCode);
        }
    }

    private static void sendRegData(Context context, boolean isRetry, boolean isForce) {
        // The event chooses both the retry counter and the job scheduled on failure.
        Job.CommonEvent event = isForce ? Job.CommonEvent.SEND_FORCE_REG_DATA : Job.CommonEvent.SEND_UPDATED_DATA;
        if (!isRetry) {
            DataManager.initRetryCountAndAlarm(context, isForce ? "send_force_reg" : "send_updated_data");
        }
        if (!DataManager.sendDataAvailable(context)) {
            return;
        }

        DBHandler db = DBHandler.open(context);
        if (db == null) {
            Slog.e(TAG, "[" + event + "] fail to send reg data. db null");
            return;
        }
        // A force send reads every update row; otherwise only the rows from getUpdateSendData. A
        // null result means the read failed and ends the send below.
        ArrayList<UpdateData> updates = isForce ? db.getAllUpdateData() : db.getUpdateSendData();
        ArrayList<TrackingData> starts = db.getCumulativeRegSendDataList(DBHandler.UpdateDataValues.START_DATA);
        db.close();

        if (updates == null) {
            Slog.e(TAG, "[" + event + "] fail to send reg data. fail to read update data");
            return;
        }

        NetworkResult result = uploadRegData(context, updates, starts);
        if (!result.isSuccess) {
            handleSendFail(context, event, result.responseCode);
            return;
        }

        PrefManager pref = PrefManager.getInstance(context);
        if (isForce) {
            // The force time is recorded only after a successful upload.
            pref.setLastForceReg(System.currentTimeMillis());
        }
        setRetryCount(pref, event, 0);
    }

    /**
     * Basic data goes under "basics", every other update type under its own name, and the DAU
     * times under "start". On success the rows are marked sent and the DAU entries deleted.
     */
    private static NetworkResult uploadRegData(Context context, ArrayList<UpdateData> updates,
            ArrayList<TrackingData> starts) {
        JSONObject body = new JSONObject();
        try {
            for (UpdateData data : updates) {
                // Example: a BASIC_DATA row (a, 1) and a cs row (b, 2) give
                // {"basics":{"a":"1"},"cs":{"b":"2"}}. A repeated key within a section keeps the
                // last value.
                String section = DBHandler.UpdateDataValues.BASIC_DATA.equals(data.mType) ? "basics" : data.mType;
                JSONObject jo = body.optJSONObject(section);
                if (jo == null) {
                    jo = new JSONObject();
                    body.put(section, jo);
                }
                jo.put(data.mKey, data.mValue);
            }
            if (!starts.isEmpty()) {
                JSONArray ja = new JSONArray();
                for (TrackingData start : starts) {
                    ja.put(start.mData);
                }
                body.put(DBHandler.UpdateDataValues.START_DATA, ja);
            }
        } catch (JSONException e) {
            Slog.e(TAG, "fail to make reg data. " + e.toString());
            // 1008 is not among the codes that handleSendFail retries, so a body that cannot be
            // built is given up on.
            return new NetworkResult(false, 1008);
        }

        NetworkResult result = NetworkManager.request(context, new UploadRequest(context, body), TIMEOUT_SEC);
        if (!result.isSuccess) {
            return result;
        }

        Slog.d(TAG, "send reg data success");
        DBHandler db = DBHandler.open(context);
        if (db != null) {
            // Rows are marked sent only after the request succeeded, so a failed upload sends them
            // again next time.
            db.sendDoneUpdateData(updates);
            if (!starts.isEmpty()) {
                // Skipped for an empty list, where getLastId would give -1.
                db.truncateCumulativeRegData(getLastId(starts));
            }
            db.close();
        }

        PrefManager pref = PrefManager.getInstance(context);
        // Both flags are cleared only on success.
        pref.setIdsUpdated(false);
        pref.setIsFirstInit(false);
        return result;
    }

    /**
     * Retries on HTTP 5xx and on the codes of a network that can come back (1002, 1003, 1010,
     * 1014, 1100), until the event's retry count reaches MAX_RETRY_COUNT.
     */
    private static void handleSendFail(Context context, Job.CommonEvent event, int responseCode) {
        Slog.e(TAG, "[" + event + "] send fail - " + responseCode);
        // Example: 503 is retried; 404 and 1008 are not.
        boolean isNeedToRetry = (responseCode >= 500 && responseCode < 600) || responseCode == 1002
                || responseCode == 1003 || responseCode == 1010 || responseCode == 1014 || responseCode == 1100;

        PrefManager pref = PrefManager.getInstance(context);
        int retryCount = getRetryCount(pref, event);
        // Example: a fifth failed retry finds the count at 5, so the count goes back to 0 and
        // nothing more is scheduled.
        if (!isNeedToRetry || retryCount >= MAX_RETRY_COUNT) {
            Slog.w(TAG, "[" + event + "] do not retry. count:" + retryCount);
            setRetryCount(pref, event, 0);
            return;
        }

        // The count is stored before the job is scheduled, so the retry reads the raised value.
        setRetryCount(pref, event, retryCount + 1);
        Job job = new Job.Builder().setEvent(event).putExtra("is_retry", true).build();
        // A random time from 1 to 2 hours from now.
        Job.getScheduler().schedule(context, job,
                System.currentTimeMillis() + TimeUtils.getRandomMillis(3600000L, 7200000L));
    }

    private static int getRetryCount(PrefManager pref, Job.CommonEvent event) {
        switch (event) {
            case SEND_TRACKING_DATA:
                return pref.getTrackingDataRetryCount();
            case SEND_UPDATED_DATA:
                return pref.getUpdatedDataRetryCount();
            case SEND_DEREG_REQUEST:
                return pref.getDeregRetryCount();
            case SEND_FORCE_REG_DATA:
                return pref.getForceRegRetryCount();
            default:
                // An event without its own counter reads 0 here, and setRetryCount ignores it.
                return 0;
        }
    }

    private static void setRetryCount(PrefManager pref, Job.CommonEvent event, int count) {
        switch (event) {
            case SEND_TRACKING_DATA:
                pref.setTrackingDataRetryCount(count);
                break;
            case SEND_UPDATED_DATA:
                pref.setUpdatedDataRetryCount(count);
                break;
            case SEND_DEREG_REQUEST:
                pref.setDeregRetryCount(count);
                break;
            case SEND_FORCE_REG_DATA:
                pref.setForceRegRetryCount(count);
                break;
            default:
                break;
        }
    }

    /**
     * Location and purchase entries are quoted key/value pairs; joined they make one object.
     * An entry that does not parse is left out.
     */
    private static JSONObject joinPairs(ArrayList<TrackingData> list) throws JSONException {
        JSONObject jo = new JSONObject();
        for (TrackingData data : list) {
            try {
                // A bare pair is wrapped in braces to parse it. Example: mData "k":1 becomes
                // {"k":1}, and a key seen again in a later row overwrites the earlier value.
                JSONObject pair = new JSONObject("{" + data.mData + "}");
                JSONArray keys = pair.names();
                // names() is null for an empty object, so a row holding only {} adds nothing.
                for (int i = 0; keys != null && i < keys.length(); i++) {
                    jo.put(keys.getString(i), pair.get(keys.getString(i)));
                }
            } catch (JSONException e) {
                Slog.w(TAG, "[" + data.mId + "] invalid " + data.mType + " data. skip");
            }
        }
        return jo;
    }

    private static JSONArray toArray(ArrayList<TrackingData> list) {
        JSONArray ja = new JSONArray();
        for (TrackingData data : list) {
            try {
                // Each app usage row is already a whole object, such as {"s1":5}, and is added as
                // one array element.
                ja.put(new JSONObject(data.mData));
            } catch (JSONException e) {
                Slog.w(TAG, "[" + data.mId + "] invalid " + data.mType + " data. skip");
            }
        }
        return ja;
    }

    private static long getLastId(ArrayList<TrackingData> list) {
        // Takes the id of the last element, so the list must be in id order; an empty list gives
        // -1.
        return list.isEmpty() ? -1 : list.get(list.size() - 1).mId;
    }
}
