/*
 * Logs each broadcast's action and required receiver permission, then sends it through the given
 * context. The two-argument form passes a null permission, so receivers need no permission to get
 * the broadcast.
 */
package com.samsung.android.hostmanager.broadcast;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.utils.Log;

public class BroadcastHelper {
    private static final String TAG = "BroadcastHelper";

    public static void sendBroadcast(Context context, Intent intent) {
        sendBroadcast(context, intent, null);
    }

    public static void sendBroadcast(Context context, Intent intent, String receiverPermission) {
        Log.i(TAG, "sendBroadcast() action = " + intent.getAction() + " permission = " + receiverPermission);
        context.sendBroadcast(intent, receiverPermission);
    }
}
