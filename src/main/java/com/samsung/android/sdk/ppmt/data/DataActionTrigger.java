/*
 * Turns SDK calls into background work in one of two ways: most methods pack their arguments into
 * a Bundle under the keys data_type, data_value, data_arg1 and data_arg2 and hand it to
 * MessageController with an action, while the send methods schedule a Job event on the Job
 * scheduler. Both send paths, tracking and registration data, first check PrefManager and schedule
 * nothing if terms are not agreed or the AID, PType or PID is empty. The plain send variants
 * schedule SEND_DELAY_TS ahead and the Imm variants schedule at the current time.
 */
package com.samsung.android.sdk.ppmt.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.PpmtData;
import com.samsung.android.sdk.ppmt.PpmtIap;
import com.samsung.android.sdk.ppmt.PpmtLocation;
import com.samsung.android.sdk.ppmt.processor.MessageController;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

import org.json.JSONObject;

public class DataActionTrigger {
    /**
     * 1000 * 60 * 3 = 180000 ms, so delayed sends run three minutes after the call.
     */
    private static final long SEND_DELAY_TS = 1000 * 60 * 3;

    public static void saveNSendLocation(Context context, PpmtLocation ppmtLocation) {
        saveNSendTrackingData(context, "lo", ppmtLocation.getData());
    }
    public static void saveNSendIap(Context context, PpmtIap ppmtIap) {
        saveNSendTrackingData(context, "iap", ppmtIap.getData());
    }
    /**
     * Location and IAP share one action, so the "lo" or "iap" value under data_type is what lets
     * the receiver tell the two kinds of data apart.
     */
    private static void saveNSendTrackingData(Context context, String type, String data) {
        Bundle msgData = new Bundle();
        msgData.putString("data_type", type);
        msgData.putString("data_value", data);
        MessageController.execute(context, MessageController.Action.SAVE_N_SEND_TRACKING_DATA, msgData);
    }

    public static void sendTrackingDataIfExist(Context context) {
        Bundle msgData = new Bundle();
        MessageController.execute(context, MessageController.Action.SEND_TRACKING_DATA_IF_EXIST, msgData);
    }

    /**
     * foreground is stored under data_arg1 and over under data_arg2, the reverse of the parameter
     * order, so code reading this action must use this same key mapping.
     */
    public static void saveAppUsage(Context context, JSONObject looInfo, boolean over, boolean foreground) {
        Bundle msgData = new Bundle();
        msgData.putString("data_value", looInfo.toString());
        msgData.putBoolean("data_arg1", foreground);
        msgData.putBoolean("data_arg2", over);
        MessageController.execute(context, MessageController.Action.SAVE_N_SEND_APPUSAGE, msgData);
    }

    public static void saveNSendCustomData(Context context, PpmtData ppmtData) {
        Bundle msgData = new Bundle();
        msgData.putSerializable("data_value", ppmtData.getData());
        MessageController.execute(context, MessageController.Action.SAVE_N_SEND_CUSTOM_DATA, msgData);
    }

    public static void saveNSendDAU(Context context) {
        Bundle msgData = new Bundle();
        // The DAU timestamp is taken when this is called, not when the message is later processed.
        msgData.putLong("data_value", System.currentTimeMillis());
        MessageController.execute(context, MessageController.Action.SAVE_N_SEND_DAU, msgData);
    }

    public static void saveNSendMarketingAgree(Context context, boolean isSet) {
        Bundle msgData = new Bundle();
        msgData.putBoolean("data_value", isSet);
        // The consent time is recorded here at call time, alongside the new consent value.
        msgData.putLong("data_arg1", System.currentTimeMillis());
        MessageController.execute(context, MessageController.Action.SAVE_N_SEND_MARKETING_AGREE, msgData);
    }

    public static void updateNSendRegDataForInit(Context context) {
        Bundle msgData = new Bundle();
        MessageController.execute(context, MessageController.Action.UPDATE_N_SEND_REG_DATA_FOR_INIT, msgData);
    }

    public static void updateNSendImmRegData(Context context) {
        Bundle msgData = new Bundle();
        MessageController.execute(context, MessageController.Action.UPDATE_N_SEND_IMM_REG_DATA, msgData);
    }

    public static void sendTrackingData(Context context){
        sendTrackingData(context, System.currentTimeMillis() + SEND_DELAY_TS);
    }
    public static void sendImmTrackingData(Context context){
        sendTrackingData(context, System.currentTimeMillis());
    }
    /**
     * Returns silently with nothing scheduled unless terms are agreed and AID, PType and PID are
     * all non-empty; for example, a call at t=1,000,000 from sendTrackingData schedules the job at
     * 1,180,000.
     */
    private static void sendTrackingData(Context context, long time){
        PrefManager pm = PrefManager.getInstance(context);
        if(!pm.isTncAgreed()){
            return;
        }
        if(TextUtils.isEmpty(pm.getAID()) || TextUtils.isEmpty(pm.getPType()) || TextUtils.isEmpty(pm.getPID())){
            return;
        }

        // The job carries only its event, and the time of the run is passed to schedule
        // separately.
        Job job = new Job.Builder().setEvent(Job.CommonEvent.SEND_TRACKING_DATA).build();
        Job.getScheduler().schedule(context, job, time);
    }

    public static void sendRegData(Context context) {
        sendRegData(context, System.currentTimeMillis()+SEND_DELAY_TS);
    }
    public static void sendImmRegData(Context context) {
        sendRegData(context, System.currentTimeMillis());
    }
    /**
     * Uses the same gate as the tracking send but schedules SEND_UPDATED_DATA, the event whose
     * retry state DataManager clears under "send_updated_data".
     */
    private static void sendRegData(Context context, long time) {
        PrefManager pm = PrefManager.getInstance(context);
        if(!pm.isTncAgreed()){
            return;
        }
        if(TextUtils.isEmpty(pm.getAID()) || TextUtils.isEmpty(pm.getPType()) || TextUtils.isEmpty(pm.getPID())){
            return;
        }

        Job job = new Job.Builder().setEvent(Job.CommonEvent.SEND_UPDATED_DATA).build();
        Job.getScheduler().schedule(context, job, time);
    }

    public static void deleteData(Context context) {
        Bundle msgData = new Bundle();
        MessageController.execute(context, MessageController.Action.DELETE_DB_DATA, msgData);
    }

    /**
     * Unlike the other send paths, this one has no terms or ID gate. It clears the dereg-done flag
     * before scheduling, so the flag already reads false once the request is queued.
     */
    public static void sendImmDereg(Context context) {
        PrefManager pm = PrefManager.getInstance(context);
        pm.setDeregSendDone(false);

        Job job = new Job.Builder().setEvent(Job.CommonEvent.SEND_DEREG_REQUEST).build();
        Job.getScheduler().schedule(context, job, System.currentTimeMillis());
    }
}
