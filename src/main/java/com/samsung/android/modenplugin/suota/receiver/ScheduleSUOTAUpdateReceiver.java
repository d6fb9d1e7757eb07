/*
 * Turns a SUOTA schedule broadcast, a boot-completed broadcast or any other action into one
 * SCHEDULE_SUOTA_AUTO_INSTALL broadcast. It copies "deviceid" across and adds an "is_rescheduled"
 * flag. Only ACTION_BOOT_COMPLETED sets that flag to true.
 */
package com.samsung.android.modenplugin.suota.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;

/**
 * This class receives SUOTA schedule events and broadcasts an auto-install request.
 */
public class ScheduleSUOTAUpdateReceiver extends BroadcastReceiver {

    private final String TAG = ScheduleSUOTAUpdateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        OTALOG.d(TAG,"onReceive");
        if (intent != null) {
            String action = intent.getAction();
            // The device id is forwarded as read and is null when the incoming intent lacks it.
            String deviceId = intent.getStringExtra("deviceid");
            OTALOG.d(TAG,"onReceive action = " + action);
            boolean isScheduledSUOTAUpdate = false;
            // The schedule action leaves the flag false, so it gives the same result as an
            // unrecognised action.
            if ("com.samsung.android.modenplugin.SCHEDULE_SUOTA_UPDATE".equals(action)) {
                // nothing to do
            } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                isScheduledSUOTAUpdate = true;
            }
            Intent i = new Intent("com.samsung.android.modenplugin.SCHEDULE_SUOTA_AUTO_INSTALL");
            i.putExtra("deviceid", deviceId);
            i.putExtra("is_rescheduled", isScheduledSUOTAUpdate);

            // The broadcast goes out through the application context with no target package or
            // permission set.
            HostManagerApplication.getAppContext().sendBroadcast(i);
        }
    }
}
