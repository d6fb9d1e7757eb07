/*
 * Stores and checks the data that the SDK later sends, working against DBHandler and PrefManager.
 * Each database method opens DBHandler, logs and returns false (or -1) if that gives null, does
 * its reads or writes, then closes the handle. Tracking rows and DAU start rows are capped per
 * type by removing the oldest row after an insert. App usage is merged in a temporary "uc" row and
 * moved into cumulative "app" data only when usage ends, which also triggers a delayed send
 * through DataActionTrigger. The other methods report whether anything is waiting to be sent, and
 * cancel scheduled Job events and retry counters when data is cleared.
 */
package com.samsung.android.sdk.ppmt.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.DeviceInfo;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.content.CardManager;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
    private static final String TAG = "DataManager";
    /**
     * The count is checked after each insert and at most one oldest row is removed per call, so
     * the 31st row brings the count back to 30.
     */
    private static final long TRACKING_MAX_SAVE = 30;

    /**
     * A null type or value is rejected before the database is opened.
     */
    public static boolean addTrackingData(Context context, String dataType, String dataValue){
        if(dataType == null || dataValue == null){
            Slog.e(TAG, "fail to add tracking data. type or data null");
            return false;
        }

        DBHandler db = DBHandler.open(context);
        if(db == null) {
            Slog.e(TAG, "fail to add tracking data. db null");
            return false;
        }

        // The insert comes before the count so the new row is included; with 30 rows stored, this
        // makes 31 and triggers one deletion.
        db.addCumulativeData(dataType, dataValue);


        //Internal DB Full...
        long dataCount = db.getCumulativeDataCount(dataType);
        if (dataCount > TRACKING_MAX_SAVE) {
            Slog.d(TAG, "oldest " + dataType + " data will be deleted");
            db.deleteOldestCumulativeData(dataType);
        }

        db.close();
        return true;
    }

    /**
     * Loads the full location, IAP and app usage lists only to test them for emptiness, and
     * returns true if any of them has an entry.
     */
    public static boolean hasTrackingDataToSend(Context context){
        DBHandler db = DBHandler.open(context);
        if(db == null) {
            Slog.e(TAG, "fail to check tracking data. db null");
            return false;
        }
        ArrayList<DataSender.TrackingData> locations = db.getLocationSendDataList();
        ArrayList<DataSender.TrackingData> iaps = db.getIapSendDataList();
        ArrayList<DataSender.TrackingData> appusages = db.getAppUsageSendDataList();
        db.close();

        boolean hasData = locations.size()>0 || iaps.size()>0 || appusages.size()>0;
        return hasData;
    }

    /**
     * Usage snapshots build up in the temporary "uc" row while isUsing is true. When isUsing is
     * false, the merged result moves to cumulative "app" data and a delayed send is scheduled. Any
     * JSON or database exception is logged, and the method still closes the db and returns true.
     */
    public static boolean addAppUsage(Context context, String appsData, boolean isOverflow, boolean isUsing){
        if(TextUtils.isEmpty(appsData)){
            Slog.e(TAG, "fail to add appusage. no data");
            return false;
        }
        DBHandler db = DBHandler.open(context);
        if(db == null) {
            Slog.e(TAG, "fail to add appusage. db null");
            return false;
        }

        try {
            // appsData must be a JSON object string, otherwise the JSONException is caught below.
            JSONObject current = new JSONObject(appsData);

            if (isOverflow) {
                db.deleteTemporaryData("app");
            } else {
                String last = db.getTemporaryData("uc");
                if (!TextUtils.isEmpty(last)) {
                    JSONObject lastJson = new JSONObject(last);
                    // Current values overwrite the stored ones key by key: last {"a":5,"b":2}
                    // merged with current {"b":7,"c":1} gives {"a":5,"b":7,"c":1}.
                    current = extendJSONObject(lastJson, current);
                }
            }

            if (isUsing) {
                db.updateTemporaryData("uc", current.toString());
                Slog.d(TAG, "save app usages");
            } else {
                db.deleteTemporaryData("uc");
                db.addCumulativeData("app", current.toString());
                Slog.d(TAG, "send app usages");

                // The send goes through the three-minute delayed path and is dropped there if
                // terms or IDs are missing.
                DataActionTrigger.sendTrackingData(context);
            }
        }catch (Exception e){
            Slog.e(TAG, "fail to add appusage. " + e.toString());
        }

        db.close();
        return true;
    }

    /**
     * Copies every key of b into a, overwriting a's values, and returns a itself, not a copy. If
     * either argument is null, a comes back unchanged.
     */
    private static JSONObject extendJSONObject(JSONObject a, JSONObject b) throws JSONException {
        if(a==null || b==null) {
            return a;
        }
        Iterator<String> iter = b.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            a.put(key, b.get(key));
        }
        return a;
    }

    public static boolean upsertCustomData(Context context, HashMap<String, String> keyvalueList){
        if(keyvalueList == null){
            Slog.e(TAG, "fail to upsert custom data. data null");
            return false;
        }

        DBHandler db = DBHandler.open(context);
        if(db == null) {
            Slog.e(TAG, "fail to upsert custom data. db null");
            return false;
        }

        // The custom key-value pairs go through the same upsert as basic data, but under the "cs"
        // group instead of "bs".
        db.upsertUpdateData(keyvalueList, "cs");
        db.close();

        return true;
    }

    /**
     * The time is stored as a decimal string in the cumulative "start" registration data and
     * capped at 30 rows, just as tracking data is.
     */
    public static boolean upsertDAU(Context context, long time){

        DBHandler db = DBHandler.open(context);
        if(db == null) {
            Slog.e(TAG, "fail to upsert dau. db null");
            return false;
        }

        db.addCumulativeRegData("start", Long.toString(time));

        //Internal DB Full...
        long dataCount = db.getStartDataCount();
        if (dataCount > TRACKING_MAX_SAVE) {
            Slog.d(TAG, "oldest DAU will be deleted");
            db.deleteOldestStartData();
        }

        db.close();
        return true;
    }

    /**
     * Returns the upsert result, or -1 if the db cannot be opened or any step throws. The finally
     * block closes the db on both paths.
     */
    public static int updateBasicData(Context context){
        DBHandler db = DBHandler.open(context);
        if(db == null) {
            Slog.e(TAG, "fail to upsert basic data. db null");
            return -1;
        }
        try {
            String cc = DeviceInfo.getSimMcc(context);
            String nc = DeviceInfo.getNetMcc(context);
            String country = PrefManager.getInstance(context).getCountryIso();
            HashMap<String, String> basic = new HashMap<>();
            // Null sim MCC, network MCC and country values are stored as "", while the other
            // device values are put exactly as returned.
            basic.put("mcc", cc == null ? "":cc);
            basic.put("nmcc", nc == null ? "":nc);
            basic.put("cc", country == null? "":country);
            basic.put("mnc", DeviceInfo.getSimMnc(context));
            basic.put("nmnc", DeviceInfo.getNetMnc(context));
            basic.put("pf", DeviceInfo.getPlatform());
            basic.put("osv", DeviceInfo.getPlatformVersion());
            basic.put("md", DeviceInfo.getModelName());
            basic.put("appv", DeviceInfo.getAppVersion(context));
            basic.put("sdkv", DeviceInfo.getSdkVersion());


            return db.upsertUpdateData(basic, "bs");
        }catch (Exception e){
            return -1;
        }finally {
            db.close();
        }
    }

    /**
     * Reports pending data if there are any send-yet rows, any "start" DAU rows, or the
     * ids-updated preference is set. If the db cannot open, it returns false without checking the
     * preference.
     */
    public static boolean hasRegDataToSend(Context context){
        DBHandler db = DBHandler.open(context);
        if(db == null) {
            Slog.e(TAG, "fail to check reg data. db null.");
            return false;
        }
        boolean hasUserData = db.getSendYetDataCount() > 0;
        ArrayList<DataSender.TrackingData> dauDatas = db.getCumulativeRegSendDataList("start");
        db.close();

        boolean hasDauData = dauDatas.size()>0;

        return hasUserData || hasDauData || PrefManager.getInstance(context).isIdsUpdated();
    }

    /**
     * If the db cannot be opened, this returns early and prefs, scheduled jobs and cards are left
     * untouched. Otherwise they are cleared in that order before the database rows.
     */
    public static void deleteAll(Context context) {
        DBHandler db = DBHandler.open(context);
        if(db == null) {
            Slog.e(TAG, "fail to delete all. db null");
            return;
        }

        PrefManager.getInstance(context).removePrefSettingData();
        clearDataRetryAlarm(context);
        CardManager.clearAllCard(context);

        //clear db
        db.deleteDBData();
        db.close();
    }

    /**
     * Each job is built with only its event, so it identifies the scheduled job to cancel by event
     * alone.
     */
    private static void clearDataRetryAlarm(Context context) {
        Job.getScheduler().cancelSchedule(context, new Job.Builder().setEvent(Job.CommonEvent.SEND_UPDATED_DATA).build());
        Job.getScheduler().cancelSchedule(context, new Job.Builder().setEvent(Job.CommonEvent.SEND_TRACKING_DATA).build());
        Job.getScheduler().cancelSchedule(context, new Job.Builder().setEvent(Job.CommonEvent.SEND_DEREG_REQUEST).build());
        Job.getScheduler().cancelSchedule(context, new Job.Builder().setEvent(Job.CommonEvent.SEND_FORCE_REG_DATA).build());
    }
    /**
     * Maps each event name to its retry counter and Job event, so "send_collected_data" resets the
     * tracking-data retry state. Unknown names do nothing.
     */
    public static void initRetryCountAndAlarm(Context context, String event) {
        switch (event) {
            case "send_updated_data":
                PrefManager.getInstance(context).removeUpdatedDataRetryCount();
                Job.getScheduler().cancelSchedule(context, new Job.Builder().setEvent(Job.CommonEvent.SEND_UPDATED_DATA).build());
                break;
            case "send_collected_data":
                PrefManager.getInstance(context).removeTrackingDataRetryCount();
                Job.getScheduler().cancelSchedule(context, new Job.Builder().setEvent(Job.CommonEvent.SEND_TRACKING_DATA).build());
                break;
            case "send_dereg":
                PrefManager.getInstance(context).removeDeregRetryCount();
                Job.getScheduler().cancelSchedule(context, new Job.Builder().setEvent(Job.CommonEvent.SEND_DEREG_REQUEST).build());
                break;
            case "send_force_reg":
                PrefManager.getInstance(context).removeForceRegRetryCount();
                Job.getScheduler().cancelSchedule(context, new Job.Builder().setEvent(Job.CommonEvent.SEND_FORCE_REG_DATA).build());
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same gate as DataActionTrigger's send methods, in the order terms, AID, PID,
     * PType, but logs the first check that fails.
     */
    public static boolean sendDataAvailable(Context context){

        PrefManager pm = PrefManager.getInstance(context);
        if(!pm.isTncAgreed()){
            Slog.w(TAG, "cannot send data. Terms and Conditions are not agreed yet");
            return false;
        }
        if(TextUtils.isEmpty(pm.getAID())){
            Slog.w(TAG, "cannot send data. appid is null");
            return false;
        }
        if(TextUtils.isEmpty(pm.getPID())){
            Slog.w(TAG, "cannot send data. push token is null");
            return false;
        }
        if(TextUtils.isEmpty(pm.getPType())){
            Slog.w(TAG, "cannot send data. push type is null");
            return false;
        }
        return true;
    }

}
