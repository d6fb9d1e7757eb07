/*
 * Shows and clears one low-battery notification for the connected wearable. For each device
 * address it remembers whether the notification has already been posted, in SharedPreferences
 * opened on the context from FileEncryptionUtils.getEncryptionContext. onBatteryLevelChanged
 * drives the flow: charging clears both the notification and the flag, a level at or below the
 * threshold posts once per device, and a higher level only cancels. onDisconnected also clears
 * both, while onBatteryPopupRemoved only cancels.
 */
package com.samsung.android.providers.fullsettings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.setting.FullSettingLog;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.Random;

public class BandLowBatteryNotiManager {

    private final String TAG = "BandLowBatteryNoti";

    private final String LOW_BATTERY_NOTI_PREF = "band_low_battery_pref";

    /**
     * The threshold is inclusive: level 5 counts as low, level 6 does not.
     */
    private final int LOW_BATTERY_VAL = 5;
    /**
     * The id is fixed, so each post replaces the previous notification and cancel removes it.
     */
    public final int LOW_BATTERY_NOTI_ID = 15088901;
    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully built
     * instance.
     */
    private static volatile BandLowBatteryNotiManager mInstance;

    private BandLowBatteryNotiManager() {
    }

    public static BandLowBatteryNotiManager getInstance() {
        if (mInstance == null) {
            synchronized (BandLowBatteryNotiManager.class) {
                if (mInstance == null) {
                    mInstance = new BandLowBatteryNotiManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Example: at level 4, not charging, with no flag stored, the notification is posted and the
     * flag is set. A later report of 3 posts nothing. A rise to 6 only hides the notification, so
     * the flag stays set and a later drop does not repost. Only charging or onDisconnected clears
     * the flag.
     */
    public void onBatteryLevelChanged(int batteryLevel, boolean isCharging) {
        FullSettingLog.d(TAG, "onBatteryLevelChanged(batteryLevel: " + batteryLevel + ", isCharging: " + isCharging + ")");
        if (isCharging) {
            hideNotification();
            String connectedBTAddress = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
            if (connectedBTAddress != null) {
                resetSharedPreff(connectedBTAddress);
            }
        } else {
            if (batteryLevel <= LOW_BATTERY_VAL) {
                String connectedBTAddress = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
                // With a null address the flag is never saved, so nothing holds back a repost on
                // the next low report.
                if (needToShowLowBatteryNoti(connectedBTAddress)) {
                    showNotification(batteryLevel);
                    if (connectedBTAddress != null) {
                        setSharedPreff(connectedBTAddress);
                    }
                }
            } else {
                hideNotification();
            }
        }
    }

    private void showNotification(int batteryLevel) {
        FullSettingLog.d(TAG, "showNotification(batteryLevel: " + batteryLevel + ")");
        Context context = HMApplication.getAppContext();
        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String bodyText = (context.getResources().getString(R.string.band_low_battery_noti_body));
        String connectedBTAddress = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        // This title is kept when there is no connected address or no name is found for it.
        String title = "Band battery low!";
        if (connectedBTAddress != null) {
            String deviceName = CommonUtils.getOriginalBTName(connectedBTAddress);
            if (deviceName != null) {
                title = deviceName;
            }
        }
        Notification.Builder builder =
                new Notification.Builder(context);
        builder.setContentTitle(title)
                .setContentText(bodyText)
                .setSmallIcon(R.drawable.wear_indicator)
                .setAutoCancel(true)
                .setStyle(new Notification.BigTextStyle()
                        .bigText(bodyText));
        // setChannelId exists only from API 26, so older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }
        Intent intent = null;
        // If no launch intent is found, putExtra throws. The exception is logged, intent stays
        // null, and the notification is posted without a tap action.
        try{
            intent = context.getPackageManager()
                    .getLaunchIntentForPackage(HMApplication.getTuhmPackageName());
            intent.putExtra("connected_wearable_id", connectedBTAddress);
        } catch (Exception e){
            FullSettingLog.e(TAG, "exception in showNotification()", e);
        }
        if (intent != null) {
            // The request code is random, below 100. FLAG_UPDATE_CURRENT updates the extras of an
            // existing matching PendingIntent that has the same code.
            PendingIntent pi = PendingIntent.getActivity(context, new Random().nextInt(100),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pi);
        }
        Notification notification = builder.build();
        // FLAG_ONLY_ALERT_ONCE keeps a repost under the same id from alerting the user again.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        nm.notify(LOW_BATTERY_NOTI_ID, notification);
    }

    private void hideNotification() {
        FullSettingLog.d(TAG, "hideNotification() called");
        NotificationManager nm =
                (NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(LOW_BATTERY_NOTI_ID);
    }

    /**
     * Resetting the flag lets the notification appear again for this device after it reconnects
     * with a low battery.
     */
    public void onDisconnected(String deviceId) {
        FullSettingLog.d(TAG, "onDisconnected() called");
        hideNotification();
        if (deviceId != null) {
            resetSharedPreff(deviceId);
        }
    }

    /**
     * Keys are device addresses, and a true value means the device was already notified.
     */
    private SharedPreferences getLowBatterySharedPref() {
        Context context = HMApplication.getAppContext();
        context = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences lowBatteryPref = context
                .getSharedPreferences(LOW_BATTERY_NOTI_PREF, Context.MODE_PRIVATE);
        return lowBatteryPref;
    }

    private void resetSharedPreff(String connectedBTAddress) {
        FullSettingLog.d(TAG, "resetSharedPreff(deviceId: " + connectedBTAddress + ")");
        SharedPreferences lowBatterySharedPref = getLowBatterySharedPref();
        SharedPreferences.Editor editor = lowBatterySharedPref.edit();
        editor.putBoolean(connectedBTAddress, false);
        editor.apply();
    }

    private void setSharedPreff(String connectedBTAddress) {
        FullSettingLog.d(TAG, "setSharedPreff(deviceId: " + connectedBTAddress + ")");
        SharedPreferences lowBatterySharedPref = getLowBatterySharedPref();
        SharedPreferences.Editor editor = lowBatterySharedPref.edit();
        editor.putBoolean(connectedBTAddress, true);
        editor.apply();
    }

    private boolean needToShowLowBatteryNoti(String connectedBTAddress) {
        SharedPreferences lowBatterySharedPref = getLowBatterySharedPref();
        // A missing key defaults to false, so a device not seen before gets the notification.
        boolean ret = !lowBatterySharedPref.getBoolean(connectedBTAddress, false);
        FullSettingLog.d(TAG, "needToShowLowBatteryNoti(deviceId: " + connectedBTAddress + "), ret: " + ret);
        return ret;
    }

    /**
     * This only cancels the notification and keeps the flag, so it stays suppressed until charging
     * or disconnect.
     */
    public void onBatteryPopupRemoved() {
        FullSettingLog.d(TAG, "onBatteryPopupRemoved() called");
        hideNotification();
    }
}
