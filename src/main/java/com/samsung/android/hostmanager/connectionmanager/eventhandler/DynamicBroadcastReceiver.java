/*
 * Forwards each non-null broadcast intent as Message.obj to the IntentEventHandler given at
 * construction, so handling runs on that handler's looper. Unlike ConnectionBroadcastReceiver, it
 * needs no controller lookup.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

public class DynamicBroadcastReceiver extends BroadcastReceiver {

    private final IntentEventHandler mIntentEventHandler;

    public DynamicBroadcastReceiver(final IntentEventHandler handler) {
        mIntentEventHandler = handler;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            Message msg = Message.obtain();
            msg.obj = intent;
            mIntentEventHandler.sendMessage(msg);
        }
    }
}
