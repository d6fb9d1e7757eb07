/*
 * One static receiver listens for the log-request action. For each matching broadcast it builds a
 * JSON start-log-dump message marked as externally initiated and sends it over debug channel 12
 * through the wearable connection manager. registerReceiver and unregisterIssueTrackerReceiver
 * share the static sRegistered flag under the class lock, so repeated calls register or unregister
 * only once. Only senders holding the request permission reach the receiver. The device id given
 * to registerReceiver is only logged.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.msgid.DebugJsonMsg;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.providers.debug.DebugSAMessageData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the issue tracker's request for the wearable's logs: the request starts a log dump on
 * the connected wearable over the debug channel.
 */
public class SendLogConnectionSetting {
    private static final String TAG = "SendLogConnectionSetting";
    private static final String WEARABLE_LOG_REQUEST = "com.samsung.android.issuetracker.wearablelogrequest";
    private static final String PERMISSION_STRING = "samsung.permission.wearablelogrequest";
    private static final int DEBUG_CHANNEL_ID = 12;

    private static SendLogConnectionSetting sInstance;
    /**
     * Guarded by the class lock in both register and unregister. It keeps unregisterReceiver from
     * being called for a receiver that is not registered, which would throw
     * IllegalArgumentException.
     */
    private static boolean sRegistered = false;

    public static final BroadcastReceiver mSendLogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive() " + intent.getAction());
            if (!WEARABLE_LOG_REQUEST.equals(intent.getAction())) {
                return;
            }
            try {
                JSONObject request = new JSONObject();
                request.put(DebugJsonMsg.MSG_KEY, DebugJsonMsg.START_LOGDUMP);
                request.put(DebugJsonMsg.LOGDUMP_INITIATOR, DebugJsonMsg.EXTERNAL);
                // A null result is taken to mean a dump is already running, and nothing is sent
                // over the channel.
                byte[] data = DebugSAMessageData.buildMsgData(request.toString());
                if (data != null) {
                    ((WearableConnectionManager) HMApplication.getWearableConnectionMgr()).sendMessageToChannel(DEBUG_CHANNEL_ID, data);
                } else {
                    Log.i(TAG, "onReceive() a log dump is already running");
                }
            } catch (JSONException e) {
                Log.e(TAG, "onReceive() " + e.getMessage());
            }
        }
    };

    /**
     * Lazily created under the class lock. The instance holds no state of its own, because
     * registration is tracked in static fields.
     */
    public static synchronized SendLogConnectionSetting getInstance() {
        if (sInstance == null) {
            sInstance = new SendLogConnectionSetting();
        }
        return sInstance;
    }

    public void registerReceiver(String deviceId) {
        Log.i(TAG, "registerReceiver() deviceId = " + deviceId);
        synchronized (SendLogConnectionSetting.class) {
            if (!sRegistered) {
                IntentFilter filter = new IntentFilter(WEARABLE_LOG_REQUEST);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Android 13 added the exported flag to registerReceiver. The receiver is
                    // exported so a broadcast from another app can arrive, while PERMISSION_STRING
                    // limits who may send it.
                    HMApplication.getAppContext().registerReceiver(mSendLogsReceiver, filter, PERMISSION_STRING, null,
                            Context.RECEIVER_EXPORTED);
                } else {
                    HMApplication.getAppContext().registerReceiver(mSendLogsReceiver, filter, PERMISSION_STRING, null);
                }
                sRegistered = true;
            }
        }
    }

    public static void unregisterIssueTrackerReceiver() {
        synchronized (SendLogConnectionSetting.class) {
            if (sRegistered) {
                HMApplication.getAppContext().unregisterReceiver(mSendLogsReceiver);
                sRegistered = false;
            }
        }
    }
}
