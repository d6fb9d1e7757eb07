/*
 * Handles a log-request broadcast in one of two ways. It either answers at once with the path of a
 * realtime dump file, or asks the connected wearable to start a log dump over its debug channel.
 * onReceive reads the connected Bluetooth address into mDeviceId and looks up that device's model
 * number. For the MODEN_LITE model it calls sendingBroadcastToSM with SUCCESS and a path under
 * DebugUtil.getWearableLogPath(). Otherwise it builds a START_LOGDUMP JSON message, wraps it with
 * DebugSAMessageData and sends it on the DEBUG_AGENT_ID channel.
 */
package com.samsung.android.hostmanager.pm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.providers.debug.DebugSAMessageData;
import com.samsung.android.providers.debug.DebugUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PMSMLogReceiver extends BroadcastReceiver {
    private static final String TAG = PMSMLogReceiver.class.getSimpleName();
    public static final int SUCCESS = 1;
    private static final String REALTIME_DUMP_FILE_NAME = "dumpstate_REALTIME_MODEN_LOG.log";
    private static final String MODEN_LITE = "SM-R375";
    /**
     * onReceive acts only on this action; the field is public, static and not final, so assigning
     * it changes which broadcasts are handled.
     */
    public static String MGR_SMLOG_REQUEST = "com.samsung.android.gearlog_sm_request";
    /**
     * Overwritten on every matching broadcast; an empty string is its value before the first one.
     */
    String mDeviceId = "";

    /**
     * The result goes out as a string extra "success", the file path as "data", and this class's
     * name as "filename".
     */
    private static void sendingBroadcastToSM(int result, String filename) {
        Log.d(TAG, "SendingBroadcasttoSM: " + result + " - " + filename);

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.gearlog_sm_response");
        intent.putExtra("success", Integer.toString(result));
        intent.putExtra("data", filename);
        intent.putExtra("filename", "com.samsung.android.hostmanager.pm.receiver.PMSMLogReceiver");

        // This check only logs; the broadcast below is still sent with whatever getAppContext
        // returns.
        if (HMApplication.getAppContext() == null) {
            android.util.Log.d(TAG, "HMApplication.getAppContext() == null");
        }

        // Receivers must hold android.permission.DUMP when CommonUtils.isSamsungDevice() is true,
        // and GEAR_DUMP otherwise.
        if (CommonUtils.isSamsungDevice()) {
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "android.permission.DUMP");
        } else {
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.permission.GEAR_DUMP");
        }
        android.util.Log.d(TAG, "broadcast sent");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Receive SamsungMembers Logrequest");

        if (intent != null && intent.getAction().equals(MGR_SMLOG_REQUEST)) {
            Log.d(TAG, "haesam Send LogRequest to Gear");

            // Get device Id
            mDeviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
            String model = BandInfoManager.getInstance().getModelNumber(mDeviceId);
            Log.d(TAG, "mDeviceId:" + mDeviceId + " ModelNumber:" + model);
            // MODEN_LITE.equals already returns false for null. A match answers at once with "<log
            // path>/dumpstate_REALTIME_MODEN_LOG.log", and nothing is sent to the wearable.
            if (model != null && MODEN_LITE.equals(model)) {
                sendingBroadcastToSM(SUCCESS, DebugUtil.getWearableLogPath() + "/" + REALTIME_DUMP_FILE_NAME);
            } else {
                // A null or empty id is only logged; the dump request below is still built and
                // sent.
                if (mDeviceId == null || mDeviceId.equals("") || mDeviceId.isEmpty()) {
                    Log.d(TAG, "Device Id is not verified : " + mDeviceId);

                } else {
                    Log.d(TAG, "Device Id is " + mDeviceId);
                }

                Log.d(TAG, "sendJSONDataFromApp()::MGR_SAMSUNGMEMBERS_DUMPFILE_REQ" + mDeviceId);

                JSONObject object = null;
                byte[] data = null;
                try {
                    object = new JSONObject();
                    object.put("MSG_KEY", "START_LOGDUMP");
                    object.put("LOGDUMP_INITIATOR", "EXTERNAL");

                    data = DebugSAMessageData.buildMsgData(object.toString());
                    // When buildMsgData returns null nothing is sent, and no response broadcast
                    // follows in either case.
                    if (data != null) {
                        Log.d(TAG, "Sending message to debug channel");
                        ((WearableConnectionManager)HMApplication.getWearableConnectionMgr()).sendMessageToChannel(WearableConnectionManager.DEBUG_AGENT_ID, data);
                    } else {
                        Log.d(TAG, "DebugSAMessageData.buildMsgData returned null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
