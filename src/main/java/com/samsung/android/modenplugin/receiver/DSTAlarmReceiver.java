/*
 * Relays either the DST alarm action or boot completion as a DST_SEND_TIME_TO_BAND broadcast sent
 * from the application context. Any other action, and a null intent, are only logged.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.modenplugin.HostManagerApplication;

public class DSTAlarmReceiver extends BroadcastReceiver {
    public static final String TAG = DSTAlarmReceiver.class.getSimpleName();

    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive: " + action);
            if ("com.samsung.android.modenplugin.DST_ALARM_TRIGGERRED".equals(action) || action.equals("android.intent.action.BOOT_COMPLETED")) {
                Log.d(TAG, "sending time details to band");
                // The incoming intent is replaced, so none of its extras reach the new broadcast.
                intent = new Intent("com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND");
                HostManagerApplication.getAppContext().sendBroadcast(intent);
                return;
            }
            return;
        }
        Log.d(TAG, "onReceive: intent is null");
    }
}
