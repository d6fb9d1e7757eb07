/*
 * Receives broadcasts and wraps each non-null intent as Message.obj. It sends the message to the
 * handler returned by getIntentEventHandler on the SAPConnectionController instance, so the real
 * handling runs on that handler's looper rather than inside onReceive.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.SAPConnectionController;

public class ConnectionBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectionBroadcastReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            Message msg = Message.obtain();
            msg.obj = intent;
            SAPConnectionController.getInstance(context).getIntentEventHandler().sendMessage(msg);
        }
    }
}
