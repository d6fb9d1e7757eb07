/*
 * Receives Firebase Cloud Messaging pushes and forwards each message's data map as a broadcast
 * that only holders of the host manager access permission can receive. When the data has a ppmt
 * key, the message is first converted to an Intent for the ppmt SDK, and the broadcast is still
 * sent after that.
 */
package com.samsung.android.pushHandler;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.ppmt.common.PpmtInterfaceImpl;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays each FCM data payload as a MESSAGE_RECEIVED broadcast, and hands a push-marketing payload
 * ("ppmt") to the ppmt SDK. Notification title and body are only logged.
 */
public class GCMListenerService extends FirebaseMessagingService {
    private static final String TAG = "[PUSH]" + GCMListenerService.class.getSimpleName();
    private static final String MESSAGE_RECEIVED = "MESSAGE_RECEIVED";
    private static final String SENDERID_EXTRA = "SENDERID_EXTRA";
    private static final String DATA_EXTRA = "DATA_EXTRA";

    public GCMListenerService() {
        super();
    }

    /**
     * Called when message is received.
     *
     * @param message
     *            GCM Message
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "onMessageReceived()");

        if (message != null) {
            Map data = message.getData();
            Log.d(TAG, "message data :" + data);

            RemoteMessage.Notification notification = message.getNotification();
            if (notification != null) {
                Log.d(TAG, "title :" + notification.getTitle());
                Log.d(TAG, "body :" + notification.getBody());
            }

            // Without a data map nothing is relayed, even when the message has a notification
            // part.
            if (data != null) {
                if (data.containsKey("ppmt")) {
                    PpmtInterfaceImpl.messageReceived(getApplicationContext(), message.toIntent(), 2);
                }
                /* send data */
                try {
                    JSONObject jsonData = new JSONObject();
                    // Every data entry is copied to the top level of the JSON object, so data
                    // {a=1} becomes {"a":"1"}.
                    for (Object key : data.keySet()) {
                        jsonData.put((String) key, data.get(key));
                    }
                    Intent i = new Intent(MESSAGE_RECEIVED);
                    i.putExtra(DATA_EXTRA, jsonData.toString());
                    Log.d(TAG, "json data : " + jsonData.toString());
                    i.putExtra(SENDERID_EXTRA, message.getFrom());
                    // The broadcast carries the JSON text and the sender taken from getFrom.
                    BroadcastHelper.sendBroadcast(getApplicationContext(), i,
                            "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");

                } catch (JSONException e) {
                    // A JSON error drops the broadcast, but the ppmt hand-off above has already
                    // happened.
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "message is null.");
        }
    }

}
