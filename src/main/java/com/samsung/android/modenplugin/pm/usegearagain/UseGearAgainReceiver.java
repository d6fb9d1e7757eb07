/*
 * Routes the wearable connect and disconnect broadcasts, an ALARM_CHANGED broadcast and the
 * reminder alarm's own action-less intent to a new UseGearAgainManager, whose shared preferences
 * carry the state from one call to the next.
 */
package com.samsung.android.modenplugin.pm.usegearagain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.modenplugin.util.Log;

public class UseGearAgainReceiver extends BroadcastReceiver {
    private static final String TAG = "PM:" + UseGearAgainReceiver.class.getSimpleName();
    private static final String DISCONNECT_ACTION = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";
    private static final String CONNECT_ACTION = "com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        UseGearAgainManager mUseGearAgainManager = new UseGearAgainManager();
        if (intent != null) {
            Log.d(TAG, "action : " + intent.getAction());
            // Arms the saved alarm time again.
            if ("com.samsung.gearplugin.action.ALARM_CHANGED".equals(intent.getAction())) {
                mUseGearAgainManager.setTimerAfterBootCompleted(context);
            } else if (CONNECT_ACTION.equals(intent.getAction())) {
                mUseGearAgainManager.cancelNotification(context);
                mUseGearAgainManager.cancelTimer(context);
                mUseGearAgainManager.setType(context, 1);
                mUseGearAgainManager.setDisconnectedDeviceId(context, null);
            } else if (DISCONNECT_ACTION.equals(intent.getAction())) {
                // Arms the alarm for the current step before saving the address; the address is
                // read only when the reminder is built.
                mUseGearAgainManager.setTimer(context);
                mUseGearAgainManager.setDisconnectedDeviceId(context, intent.getStringExtra("device_address"));
            } else {
                // Reached by the alarm from _setTimer, whose intent has no action.
                // showNotification must run first because it advances the step that setTimer
                // reads. After step 3 the step becomes 4, and no further alarm is armed.
                Log.d(TAG, "alarm~!alarm~!!");

                mUseGearAgainManager.showNotification(context);
                mUseGearAgainManager.setTimer(context);  //for setting next alarm 
            }
        } else {
            Log.d(TAG, "intent is null");
        }
    }
}
