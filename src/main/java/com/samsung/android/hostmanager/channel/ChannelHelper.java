/*
 * Builds and registers notification channels and deletes them by ID. Each method does nothing, or
 * returns null, below Android 8.0 (API 26), where channels do not exist.
 */
package com.samsung.android.hostmanager.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public class ChannelHelper {
    /**
     * Returns null below API 26, so callers must null-check the result before adding it to the
     * list they pass to createChannels.
     */
    public static NotificationChannel createChannel(String channelName, String channelId, int imp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, imp);
            // Only the channel with the FOTA ID string has its sound cleared, which makes it
            // silent; every other channel keeps the default sound.
            if ("g.FOTA_CHANNEL_ID".equals(channelId)) {
                mChannel.setSound(null, null);
            }
            return mChannel;
        }
        return null;
    }

    public static void createChannels(Context context, ArrayList<NotificationChannel> channelList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            mNotificationManager.createNotificationChannels(channelList);
        }
    }

    public static void deleteNotificationChannel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService("notification");
            if (mNotificationManager != null) {
                mNotificationManager.deleteNotificationChannel(channelId);
            }
        }
    }
}
