package com.samsung.android.hostmanager.pushService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.log.Log;

/**
 * Receiver slot of the push service in BroadcastRegister. The push backends register their own
 * receivers, so this one only logs what reaches it.
 */
public class PushServiceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "[PUSH]" + PushServiceBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive() action : " + (intent == null ? null : intent.getAction()));
    }
}
