/*
 * Keeps the hand-wash settings for the connected band in two copies: a committed one saved in
 * shared preferences as Gson JSON, and a pending one being sent to the band. An update copies the
 * data into tempHandWashData and pushes an info request to the SAP agent. sendSyncAckToPlugin then
 * commits or discards that copy and notifies IUHostManager. When the SAP connect broadcast arrives
 * and nothing is stored, a sync request asks the band for its data, and onSyncResponse stores the
 * reply. The singleton constructor starts agent binding and the broadcast receiver, and two static
 * handler threads back the delayed check and the requests.
 */
package com.samsung.android.hostmanager.handwash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.gson.Gson;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.HandWashData;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class HandWashManager {

    private static final String TAG = HandWashManager.class.getSimpleName();
    private static HandWashManager INSTANCE = null;

    /**
     * Set inside onLooperPrepared on the sync thread, so it is assigned once that thread's looper
     * is ready, not when the static block returns. The delayed check in processSAPConnection runs
     * on this thread.
     */
    private static Handler mSyncHandler;
    static {
        HandlerThread handlerThread = new HandlerThread("HandWashManager::SyncThread") {
            @Override
            protected void onLooperPrepared() {
                mSyncHandler = new Handler(this.getLooper());
            }
        };
        handlerThread.start();
    }

    /**
     * Set up the same way as mSyncHandler. Each request built by createInfoRequest or
     * createSyncRequest receives the value this field holds at that moment.
     */
    private static volatile Handler mAckHandler;
    static {
        HandlerThread handlerThread = new HandlerThread("HandWashManager::AckHandler") {
            @Override
            protected void onLooperPrepared() {
                mAckHandler = new Handler(this.getLooper());
            }
        };
        handlerThread.start();
    }

    private Context mContext = null;

    private String mDeviceId = null;
    private String mDeviceType = "SM-R375";
    /**
     * mHandWashData is the last committed data, mirrored in preferences. tempHandWashData holds a
     * copy waiting for sendSyncAckToPlugin and is null otherwise.
     */
    private HandWashData mHandWashData;
    private HandWashData tempHandWashData;
    private HandWashSAPService mHandWashSAPService = null;

    public static HandWashManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HandWashManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HandWashManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Runs once, through getInstance. Asking for the agent is asynchronous, so mHandWashSAPService
     * stays null until mConnectionCallback.onAgentAvailable fires, and sends before then fail.
     */
    private HandWashManager() {
        mContext = HMApplication.getAppContext();
        bindToHandWashSAPService();
        registerSAPConnectReceiver();
    }

    public HandWashData getHandWashData() {
        // Loads lazily from preferences. The result stays null when nothing is stored, and
        // processSAPConnection takes that as the cue to ask the band.
        if (mHandWashData == null) {
            loadHandWashData();
        }

        HWLog.i(TAG, "getHandWashData: " + mHandWashData);
        return mHandWashData;
    }

    public HandWashData getTempHandWashData() {
        return tempHandWashData;
    }

    public void syncHandWashDataAndUpdateToBand(HandWashData aHandWashData) {

        HWLog.i(TAG, "syncHandWashDataAndUpdateToBand: handWashData: " + aHandWashData);

        // Copies the input so later changes by the caller do not touch the pending data. It is
        // committed only when sendSyncAckToPlugin(true) follows.
        tempHandWashData = new HandWashData(aHandWashData);
        sendMsgToDataService(createInfoRequest());
    }

    public void sendSyncAckToPlugin(boolean success) {

        HWLog.i(TAG, "sendSyncAckToPlugin: success: " + success);

        // On success the pending copy becomes the committed data and is saved. Either way the
        // pending copy is dropped and the plugin side is told the result.
        if (success) {
            mHandWashData = new HandWashData(tempHandWashData);
            saveHandWashData();
        }

        tempHandWashData = null;
        IUHostManager.getInstance().onHandWashDataSyncAck(success);
    }

    public void onSyncResponse(HandWashData aHandWashData) {

        HWLog.i(TAG, "onSyncResponse: handwash data: " + aHandWashData);

        // A null reply from the band stores the defaults instead, so mHandWashData is non-null
        // after this call.
        if (aHandWashData == null) {
            mHandWashData = new HandWashData(HandWashUtils.getDefaultHandWashData());

        } else {
            mHandWashData = new HandWashData(aHandWashData);
        }
        saveHandWashData();
    }

    public void setConnectedDevice(String deviceId) {
        mDeviceId = deviceId;
        mDeviceType = BandInfoManager.getInstance().getModelNumber(deviceId);

        // Without a model number the method returns before asking the service to look for peers,
        // though mDeviceId has already been updated.
        if( mDeviceType == null){
            HWLog.e(TAG, "setConnectedDeviceId() - mDeviceType == null");
            return;
        }
        if (mHandWashSAPService != null) {
            mHandWashSAPService.findPeers();
        }
    }

    public void resetData() {
        HWLog.i(TAG, "resetData: ");

        // With memory and preferences both cleared, the next getHandWashData reads the preferences
        // again.
        mHandWashData = null;
        tempHandWashData = null;

        HandWashUtils.deleteHandwashPref();
    }

    public void onRestoreCompleted(String modelName) {

        HWLog.i(TAG, "onRestoreCompleted() - " + modelName);

        // modelName is only logged. Restored data goes through the normal sync path and is
        // committed only after a successful acknowledgement.
        HandWashData data = HandWashUtils.getHandWashDataFromRestorePOJO(mContext);

        if (data == null) {
            HWLog.i(TAG, "onRestoreCompleted: null data restored. Not syncing...");
            return;
        }

        syncHandWashDataAndUpdateToBand(data);
    }

    private SAAgentV2.RequestAgentCallback mConnectionCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            HWLog.i(TAG, "onAgentAvailable");
            mHandWashSAPService = (HandWashSAPService) agent;
        }

        @Override
        public void onError(final int errorCode, final String message) {
            HWLog.i(TAG, "onError: " + message);
            // Dropping the reference makes later sends fail at the null check in
            // sendMsgToDataService.
            mHandWashSAPService = null;
        }
    };

    private void bindToHandWashSAPService() {
        SAAgentV2.requestAgent(mContext, HandWashSAPService.class.getName(), mConnectionCallback);
    }

    private void loadHandWashData() {
        HWLog.i(TAG, "loadHandWashData: ");

        HandWashData pojoData = HandWashUtils.getHandWashDataFromPOJO(mContext);

        if (pojoData == null) {
            HWLog.i(TAG, "loadHandWashData: null data in pojo!");
            mHandWashData = null;
            return;
        }

        mHandWashData = new HandWashData(pojoData);
    }

    private void saveHandWashData() {

        HandWashDataPOJO handWashDataPOJO = new HandWashDataPOJO();
        handWashDataPOJO.setHandWashData(mHandWashData);

        Gson gson = new Gson();
        String jsonString = gson.toJson(handWashDataPOJO, HandWashDataPOJO.class);

        // The whole object is rewritten as one JSON string under a single key, replacing any
        // earlier value.
        PrefUtils.removePref(mContext, HandWashUtils.getPOJOSPName(), "handwash_data_pojo_key");
        PrefUtils.putPrefString(mContext, HandWashUtils.getPOJOSPName(), "handwash_data_pojo_key", jsonString);
    }

    private void registerSAPConnectReceiver() {
        HWLog.i(TAG, "registerSAPConnectReceiver");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        mContext.registerReceiver(mSAPConnectReceiver, filter);
    }

    private void processSAPConnection() {

        HWLog.i(TAG, "processSAPConnection");

        if (mHandWashSAPService != null) {
            // The check runs on the sync thread after a 1000 ms delay, and only if the service was
            // present when the broadcast arrived. If data is already stored locally, nothing is
            // requested.
            mSyncHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getHandWashData() == null) {
                        HWLog.i(TAG, "processSAPConnection:no handwashData present. Req from band.");
                        requestHandWashDataFromBand();
                    }
                }
            }, 1000);
        } else {
            HWLog.e(TAG, "processSAPConnection() - mHandwashSapService == null");

        }
    }

    private void requestHandWashDataFromBand() {

        HWLog.i(TAG, "requestHandWashDataFromBand: ");

        sendMsgToDataService(createSyncRequest());
    }

    private void sendMsgToDataService(Message message) {

        HWLog.FUNC_BEGIN(TAG, "sendMsgToDataService");
        boolean sent = false;
        try {
            if (mHandWashSAPService != null) {
                mHandWashSAPService.pushMessage(message);
                sent = true;

            } else {
                HWLog.e(TAG, "mHandWashSAPService == null");
            }
        } catch (Exception e) {
            HWLog.e(TAG, "sendMsgToDataService : ", e);
        }
        // arg2 is 0 only for info requests made by syncHandWashDataAndUpdateToBand, so a failed
        // update is reported to the plugin at once. A failed sync request (arg2 1) is only logged.
        if (!sent && message.arg2 == 0) {
            sendSyncAckToPlugin(false);
        }
    }

    private BroadcastReceiver mSAPConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            HWLog.i(TAG, "[mSAPConnectReceiver] - onReceive : " + action);

            if (action != null && action.equals("com.samsung.android.app.watchmanager.widget.SAPCONNECT")) {
                processSAPConnection();
            }
        }
    };

    private Message createInfoRequest() {
        HWLog.FUNC_BEGIN(TAG, "createInfoRequest");

        InfoRequest InfoRequest = new InfoRequest(mHandWashSAPService, mAckHandler);
        // what stays 0 from Message.obtain, which is the only value MessageHandler in the service
        // acts on. arg2 0 marks an info request.
        Message msg = Message.obtain();
        msg.arg1 = 0;
        msg.arg2 = 0;
        msg.obj = InfoRequest;
        return msg;
    }

    private Message createSyncRequest() {
        HWLog.FUNC_BEGIN(TAG, "createInfoRequest");

        // arg2 1 marks a sync request, which sendMsgToDataService does not answer with a failure
        // ack.
        SyncRequest syncRequest = new SyncRequest(mHandWashSAPService, mAckHandler);
        Message msg = Message.obtain();
        msg.arg1 = 0;
        msg.arg2 = 1;
        msg.obj = syncRequest;
        return msg;
    }

}
