/*
 * showNotification and cancel share one fixed notification id, so showing again replaces the
 * notification instead of adding a second, and cancel removes it whichever call posted it.
 */
package com.samsung.android.providers.fullsettings;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.constant.ChannelConstant;
import com.samsung.android.hostmanager.setting.FullSettingLog;

/**
 * The ongoing notification that tells the user the band's Do not disturb is on and synced with the
 * phone.
 */
public class SettingNotificationUtils {
    private static final String TAG = "SettingNotificationUtils";
    private static final int SYNC_DND_NOTI_ID = 15088902;

    public static void showNotification(Context context) {
        FullSettingLog.d(TAG, "showNotification()");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Ongoing keeps the user from swiping it away, so only cancel removes it.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.sync_do_not_disturb_title))
                .setContentText(context.getString(R.string.sync_do_not_disturb_noti_body))
                .setSmallIcon(R.drawable.wear_indicator)
                .setOngoing(true);
        // From Android O a notification without a channel is not shown, so the SYNC_DO_NOT_DISTURB
        // channel has to exist before this runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(ChannelConstant.SYNC_DO_NOT_DISTURB);
        }
        nm.notify(SYNC_DND_NOTI_ID, builder.build());
    }

    public static void cancel(Context context) {
        FullSettingLog.d(TAG, "cancel()");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling when nothing is posted has no effect.
        nm.cancel(SYNC_DND_NOTI_ID);
    }
}
