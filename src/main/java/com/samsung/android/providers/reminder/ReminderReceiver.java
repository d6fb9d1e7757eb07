/*
 * Forwards each received broadcast by building an intent for ReminderProviderImpl that carries the
 * broadcast's data and action, and handing it to ReminderJobService.scheduleJob instead of
 * handling it here.
 */
package com.samsung.android.providers.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.providers.reminder.utils.RMLog;

public class ReminderReceiver extends BroadcastReceiver {
    public static final String TAG = "ReminderReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        RMLog.i(TAG, "onReceive() action : " + action);

        Intent serviceIntent = new Intent(context, ReminderProviderImpl.class);
        serviceIntent.fillIn(intent, Intent.FILL_IN_DATA);
        serviceIntent.setAction(action);

        ReminderJobService.scheduleJob(context, serviceIntent);
    }
}
