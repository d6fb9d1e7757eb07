package com.samsung.android.sdk.ppmt.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.data.DataActionTrigger;
import com.samsung.android.sdk.ppmt.data.DataManager;
import com.samsung.android.sdk.ppmt.processor.MessageController;
import com.samsung.android.sdk.ppmt.schedule.CardJob;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

public class PpmtInterfaceImpl {
    private static final String TAG = PpmtInterfaceImpl.class.getSimpleName();

    /**
     * This method will be called to initialize PPMT.
     * It should be called before using PPMT SDK.
     *
     * @param context    This contains Application context.
     * @param appId      App ID provided by PPMT.
     * @param countryIso ISO country code(ALPHA-2)
     **/
    public static void init(Context context, String appId, String countryIso) {
        // App ID and country are stored before any early return, so they persist even in the dereg
        // state.
        PrefManager pref = PrefManager.getInstance(context);

        pref.setAID(appId);
        pref.setCountryIso(countryIso);

        boolean isDeregState = pref.getDeregState();
        boolean isTncAgreed = pref.isTncAgreed();

        Slog.init(context);
        Slog.d(TAG, "initialize. tncAgree:" + isTncAgreed + ", dereg:" + isDeregState
                + ", pkg:" + context.getPackageName() + ", v:" + DeviceInfo.getSdkVersion());

        // The dereg state blocks all registration. A dereg that has not been sent yet is retried
        // on every init.
        if (isDeregState) {
            if (!pref.getDeregSendDone()) {
                DataActionTrigger.sendImmDereg(context);
            }
            return;
        }
        checkIncompletePushEvents(context);

        // The ID is generated and cached before the TnC check, so it exists even without
        // agreement.
        String ppmtid = getPpmtID(context, appId);
        if (TextUtils.isEmpty(ppmtid)) {
            Slog.d(TAG, "ppmtid : null");
            return;
        }

        if (!isTncAgreed) {
            return;
        }

        // Registration needs a push token and type from setPushToken. Without them init stops
        // here.
        if (TextUtils.isEmpty(pref.getPID()) || TextUtils.isEmpty(pref.getPType())) {
            Slog.d(TAG, "pid/ptype : null");
            return;
        }

        if (pref.isFirstInit()) {
            DataActionTrigger.updateNSendImmRegData(context);
        } else {
            DataActionTrigger.updateNSendRegDataForInit(context);
        }

        DataActionTrigger.sendTrackingDataIfExist(context);
    }

    /**
     * This method will be called to set system generated registration token.
     * It should be called before registration.
     *
     * @param context   This contains Application context.
     * @param pushType  It will represent push type(SPP:1,GCM:2).
     * @param pushToken System generated registration token.
     **/
    public static void setPushToken(Context context, int pushType, String pushToken) {
        Slog.d(TAG, "setPushToken. type:" + pushType);

        PrefManager pref = PrefManager.getInstance(context);
        // Type 1 maps to "spp"; every other value maps to "gcm".
        String type = (pushType == 1) ? "spp" : "gcm";
        String token = pref.getPID();

        // An unchanged token and type skip both the store and the resend.
        if (type.equals(pref.getPType()) && pushToken.equals(token)) {
            return;
        }

        // Stored before the checks below, so a later init or TnC agreement can send them.
        pref.setPID(pushToken);
        pref.setPType(type);
        pref.setIdsUpdated(true);

        String ppmtID = getPpmtID(context, pref.getAID());
        if (TextUtils.isEmpty(ppmtID)) {
            return;
        }

        boolean isTncAgreed = pref.isTncAgreed();
        if (isTncAgreed == false) {
            return;
        }

        if (TextUtils.isEmpty(pref.getAID())) {
            return;
        }

        DataActionTrigger.updateNSendImmRegData(context);
    }

    private static void checkIncompletePushEvents(Context context) {
        Bundle bundle = new Bundle();
        MessageController.execute(context, MessageController.Action.HANDLE_INCOMPLETE_PUSH_EVENTS_IF_EXIST, bundle);
    }

    /**
     * This method will be called to get system generated registration token.
     *
     * @param context This contains Application context.
     * @return System generated registration token.
     **/
    public static String getPushToken(Context context) {
        return PrefManager.getInstance(context).getPID();
    }

    /**
     * This method will be called to get push type.
     *
     * @param context This contains Application context.
     * @return push type. (SPP:1, GCM:2)
     **/
    public static int getPushType(Context context) {
        String pushType = PrefManager.getInstance(context).getPType();
        if (TextUtils.isEmpty(pushType)) {
            return -1;
        }

        if ("spp".equalsIgnoreCase(pushType)) {
            return 1;
        }

        if ("gcm".equalsIgnoreCase(pushType)) {
            return 2;
        }

        return -1;
    }

    /**
     * This method will be called to set user agreement for Terms & Conditions.
     * PPMT initialization is completed after user agreement that user agree on Terms & conditions.
     *
     * @param context This contains Application context.
     * @param agreed  "true" to agree to Terms & Conditions and "false" to disagree to Terms & Conditions.
     */
    public static void setTncAgreement(Context context, boolean agreed) {
        Slog.d(TAG, "setTncAgree - " + agreed);

        PrefManager pref = PrefManager.getInstance(context);
        // Leaving the dereg state happens before the unchanged-value check, so it runs even when
        // agreement was already true.
        if (agreed && pref.getDeregState()) {
            DataManager.initRetryCountAndAlarm(context, "send_dereg");
            pref.setDeregState(false);
        }

        if (pref.isTncAgreed() == agreed) {
            return;
        }

        pref.setTncAgreed(agreed);
        if (TextUtils.isEmpty(pref.getAID())) {
            return;
        }

        if (TextUtils.isEmpty(pref.getPType()) || TextUtils.isEmpty(pref.getPID())) {
            return;
        }

        String ppmtID = getPpmtID(context, pref.getAID());
        if (TextUtils.isEmpty(ppmtID)) {
            return;
        }

        // Only agreement on a first init sends immediately. Disagreeing just stores the flag.
        if (agreed) {
            boolean isFirst = PrefManager.getInstance(context).isFirstInit();
            if (isFirst) {
                DataActionTrigger.updateNSendImmRegData(context);
            }
        }
    }

    /**
     * This method will be called to set user ID that assigned by Application.
     *
     * @param context This contains Application context.
     * @param userId  This contains User ID.
     **/
    public static void setUserId(Context context, String userId) {
        Slog.d(TAG, "set userid");
        // Null is treated as "", so clearing the ID compares against the stored value like any
        // other change.
        if (userId == null) {
            userId = "";
        }

        PrefManager prefM = PrefManager.getInstance(context);
        if (!userId.equals(prefM.getUID())) {
            prefM.setUID(userId);
            prefM.setIdsUpdated(true);
            DataActionTrigger.sendRegData(context);
        }
    }

    /**
     * This method will be called to indicate that application is started with user.
     * This method should be called when the user launches application.
     *
     * @param context This contains Application context.
     **/

    public static void appStarted(Context context) {
        Slog.d(TAG, "app started");

        if (!DataManager.sendDataAvailable(context)) {
            return;
        }

        DataActionTrigger.saveNSendDAU(context);
    }

    /**
     * This method will be called to start deregistration process.
     *
     * @param context This contains Application context.
     **/
    public static void deregistration(Context context) {
        Slog.d(TAG, "deregistration");

        PrefManager pref = PrefManager.getInstance(context);
        boolean isDeregState = pref.getDeregState();
        // Repeated calls are ignored once in the dereg state.
        if (isDeregState) {
            return;
        }

        pref.setDeregState(true);
        pref.setTncAgreed(false);


        boolean isFirstInit = pref.isFirstInit();
        // On a first init, local data is deleted instead of sending a dereg.
        if (isFirstInit) {
            DataActionTrigger.deleteData(context);
        } else {
            DataActionTrigger.sendImmDereg(context);
        }
    }

    public static boolean isTncAgreed(Context context) {
        PrefManager prefM = PrefManager.getInstance(context);
        return prefM.isTncAgreed();
    }

    public static void setMarketingAgree(Context context, boolean agree) {
        Slog.d(TAG, "set mktAgree - " + agree);

        DataActionTrigger.saveNSendMarketingAgree(context, agree);
    }

    /**
     * False when the database cannot be opened.
     */
    public static boolean getMarketingAgree(Context context) {
        DBHandler dbh = DBHandler.open(context);
        if (dbh == null) {
            Slog.e(TAG, "getMarketingAgree db handler null.");
            return false;
        }

        boolean agreement = dbh.getMarketingAgree();

        dbh.close();

        return agreement;
    }

    public static void messageReceived(Context context, Intent intent, int pushType) {
        String data;
        String type;
        // SPP payloads use the "appData" extra; all other types use "ppmt".
        if (pushType == 1) {
            data = intent.getStringExtra("appData");
            type = "spp";
        } else {
            data = intent.getStringExtra("ppmt");
            type = "gcm";
        }

        boolean isDeregState = PrefManager.getInstance(context).getDeregState();
        // Messages are dropped in the dereg state, and a pending dereg is retried.
        if (isDeregState) {
            Slog.d(TAG, "messageReceived on dereg state.");

            boolean isDeregSendDone = PrefManager.getInstance(context).getDeregSendDone();
            if (!isDeregSendDone) {
                DataActionTrigger.sendImmDereg(context);
            }
            return;
        }

        Slog.d(TAG, "messageReceived. type:" + pushType);

        Job job = new Job.Builder()
                .setEvent(Job.CommonEvent.HANDLE_PUSH_DATA)
                .putExtra("push_type", type)
                .putExtra("appdata", data)
                .build();
        Job.getScheduler().instantSchedule(context, job);

    }

    /**
     * This method will be called to notify app update to Library.
     *
     * @param context This contains application context.
     **/
    public static void appUpdated(Context context) {
        Slog.d(TAG, "app updated");
        Job job = new Job.Builder()
                .setEvent(Job.CommonEvent.HANDLE_APP_UPDATE_EVENT)
                .build();
        Job.getScheduler().instantSchedule(context, job);
    }

    /**
     * This method will be called to add user custom feed back to the card.
     *
     * @param context        This contains Application context
     * @param mid            Message Identifier(Unique ID)
     * @param feedbackString user custom feedback string
     */
    public static void feedback(Context context, String mid, String feedbackString) {
        Slog.d(TAG, "[" + mid + "] custom feedback added. " + feedbackString);

        DBHandler dbh = DBHandler.open(context);
        if (dbh == null) {
            Slog.e(TAG, "fail to add custom feedback. db null");
            return;
        }

        boolean exist = dbh.isCardExist(mid);
        // An unknown mid is ignored. The handle is closed on every path before the job is
        // scheduled.
        if (!exist) {
            Slog.w(TAG, "fail to add custom feedback. " + mid + " not exists");
            dbh.close();
            return;
        }

        String targetid = dbh.getCardTargetId(mid);
        dbh.close();

        CardJob job = new CardJob.Builder()
                .setEvent(Job.CardEvent.CUSTOM_FEEDBACK)
                .setMid(mid)
                .putExtra("mid", mid)
                .putExtra("targetid", targetid)
                .putExtra("feedback_event", feedbackString)
                .build();
        Job.getScheduler().instantSchedule(context, job);
    }

    /**
     * The limit counts bytes in the default charset, not characters. For example, 100 three-byte
     * characters make 300 bytes and are rejected.
     */
    public static boolean isValidPIDBoundary(String pid) {
        int pidByteCount = pid.getBytes().length;
        if (pidByteCount > 200L) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The ID is cached in prefs and generated once. An empty result is not cached, so generation
     * is retried on the next call.
     */
    private static String getPpmtID(Context context, String aid) {
        String ppmtID = PrefManager.getInstance(context).getPpmtID();
        if (!TextUtils.isEmpty(ppmtID)) {
            return ppmtID;
        }

        String did = DeviceInfo.getDeviceID(context);
        ppmtID = genPpmtID(did, context, aid);
        if (TextUtils.isEmpty(ppmtID)) {
            return null;
        }

        PrefManager.getInstance(context).setPpmtID(ppmtID);

        return ppmtID;
    }

    private static String genPpmtID(String did, Context context, String appId) {
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(appId)) {
            return null;
        }

        // The key is the app ID repeated four times.
        String unicUserID = SecurityUtil.encodeWithKey(did, appId + appId + appId + appId);

        // Must be read after getDeviceID, which writes this type as a side effect. The result is
        // that type code plus the encoded value, e.g. "i" followed by the encoded ID.
        String deviceIDType = PrefManager.getInstance(context).getDeviceIDType();
        if (TextUtils.isEmpty(deviceIDType)) {
            return null;
        }

        return deviceIDType + unicUserID;
    }
}
