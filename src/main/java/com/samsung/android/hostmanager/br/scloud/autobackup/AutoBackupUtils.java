/*
 * Static helpers that drive AutoBackupTriggerService. They arm and cancel a wake-up alarm that
 * restarts the service, and they turn a device's "auto_cloud_backup" preference into a start or
 * stop request. setTimer and cancelTimer build the PendingIntent through the same helper, so the
 * alarm set by one is the alarm the other cancels.
 */
package com.samsung.android.hostmanager.br.scloud.autobackup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;

public final class AutoBackupUtils {
    private static final String TAG = "TT:" + AutoBackupUtils.class.getSimpleName();

    public static void setTimer(final Context context, final String action, final long time) {
        Log.w(TAG, "Set autobackup timer " + time);
        PendingIntent sender = getPendingIntent(context, action);

        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // The delay is added to the elapsed-realtime clock, so changes to the wall clock do not
        // shift the alarm, and the alarm wakes the device when it fires.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time, sender);
    }

    private static PendingIntent getPendingIntent(final Context context, final String action) {
        Intent fileIntent = new Intent(context, AutoBackupTriggerService.class);
        fileIntent.setAction(action);
        // Request code 0 and the same component, plus the same action, yield the same
        // PendingIntent, so a new alarm replaces the previous one and cancelTimer can find it.
        PendingIntent sender = PendingIntent.getService(context, 0, fileIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return sender;
    }

    public static void cancelTimer(final Context context) {
        Log.w(TAG, "Cancel autobackup timer");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the ACTION_WAITING_INTERVAL alarm is cancelled; an alarm set with any other action
        // would be left in place.
        PendingIntent pendingIntent = getPendingIntent(context, AutoBackupTriggerService.ACTION_WAITING_INTERVAL);
        alarmManager.cancel(pendingIntent);
    }

    public static void handleAutoBackupSetting(String btAddress, boolean isConnected) {
        if (!isConnected) {
            AutoBackupTriggerService.disableService(HMApplication.getAppContext());
            return;
        }
        String autoBackupValue = PrefUtils.getPreference(HMApplication.getAppContext(), btAddress, "auto_cloud_backup");
        Log.w(TAG, "handleInitialBackupSetting() - autoBackupValue : " + autoBackupValue);
        // A missing or empty value is stored as "false" (DEFAUT_AUTO_BACKUP_SETTING), and the
        // service is stopped.
        if (autoBackupValue == null || autoBackupValue.equalsIgnoreCase("")) {
            Log.i(TAG, "handleInitialBackupSetting() - auto backup value not present, initiallizing it to default value: " + AutoBackupTriggerService.DEFAUT_AUTO_BACKUP_SETTING);
            PrefUtils.updatePreference(HMApplication.getAppContext(), btAddress, "auto_cloud_backup", String.valueOf(AutoBackupTriggerService.DEFAUT_AUTO_BACKUP_SETTING));
            AutoBackupTriggerService.disableService(HMApplication.getAppContext());
        } else {
            // Boolean.valueOf gives true only for "true", ignoring case; any other text such as
            // "yes" counts as off and stops the service.
            boolean isAutoBackupOn = Boolean.valueOf(autoBackupValue);
            if (!isAutoBackupOn) {
                AutoBackupTriggerService.disableService(HMApplication.getAppContext());
            } else {
                AutoBackupTriggerService.initService(HMApplication.getAppContext());
            }
        }
    }
}
