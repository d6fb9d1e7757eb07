/*
 * Reacts to the wearable-disconnected broadcast and ignores all other actions except for logging
 * them. When that broadcast arrives and the reminder app package is installed, it calls the
 * reminder content provider with the device address so that the provider can update its connection
 * info.
 */
package com.samsung.android.providers.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.android.providers.reminder.define.ReminderConstants;
import com.samsung.android.providers.reminder.utils.RMLog;

public class ReminderConnectionReceiver extends BroadcastReceiver {
    private static final String TAG = "ReminderConnectionReceiver";
    private static final String HM_ACTION_GEAR_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";

    @Override
    public void onReceive(Context mContext, Intent intent) {
        final String action = intent.getAction();
        String name = intent.getStringExtra("device_name");
        RMLog.dev(TAG, "[" + name + "] " + action);
        if (action != null && action.equals(HM_ACTION_GEAR_DISCONNECTED)) {
            PackageManager pm = mContext.getPackageManager();
            try {
                // If the package is not installed, getPackageInfo throws NameNotFoundException,
                // which is caught below, so no provider call is made.
                PackageInfo reminderAgent = pm.getPackageInfo("com.samsung.android.app.reminder", 0);
                if (reminderAgent != null) {
                    // The address extra is passed through unchanged, null included.
                    String deviceAddr = intent.getStringExtra("device_address");
                    Bundle bundle = new Bundle();
                    bundle.putString("device_address", deviceAddr);
                    mContext.getContentResolver().call(ReminderConstants.AUTHORITY_URI_REMINDER, "gear-method-command", "gear-update-connection-info", bundle);
                }
            } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
                RMLog.e(TAG, "onReceive e: " + e);
            }
        }
    }
}
