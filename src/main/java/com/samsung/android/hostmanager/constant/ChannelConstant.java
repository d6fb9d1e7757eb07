/*
 * Holds notification channel id strings. Current ids are short and start with a letter and a dot.
 * The OLD_ ids put the same letters behind the full package prefix, and the OLD_2_ ids use the
 * short form, so each generation of id has its own constant.
 */
package com.samsung.android.hostmanager.constant;

public interface ChannelConstant {
    public static final String BNR_CHANNEL_ID = "d.BNR_CHANNEL_ID";
    public static final String DEVICE_DISCONNECTED_CHANNEL_ID = "e.DEVICE_DISCONNECTED_CHANNEL_ID";
    public static final String FOTA_CHANNEL_ID = "g.FOTA_CHANNEL_ID";
    public static final String GENERAL_NOTIFICATION_CHANNEL_ID = "a.GENERAL_NOTIFICATION_CHANNEL_ID";
    public static final String OLD_2_CONTENT_TRANSFERRED_CHANNEL_ID = "c.CONTENT_TRANSFERRED_CHANNEL_ID";
    public static final String OLD_2_NOTIFCATION_DELAYS_CHANNEL_ID = "f.NOTIFCATION_DELAYS_CHANNEL_ID";
    public static final String OLD_BNR_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.d.BNR_CHANNEL_ID";
    public static final String OLD_CONTENT_TRANSFERRED_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.c.CONTENT_TRANSFERRED_CHANNEL_ID";
    /**
     * This old id names a connected channel under the letter e, which the current set uses for the
     * disconnected channel.
     */
    public static final String OLD_DEVICE_CONNECTED_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.e.DEVICE_CONNECTED_CHANNEL_ID";
    public static final String OLD_GENERAL_NOTIFICATION_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.a.GENERAL_NOTIFICATION_CHANNEL_ID";
    public static final String OLD_NOTIFCATION_DELAYS_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.f.NOTIFCATION_DELAYS_CHANNEL_ID";
    public static final String OLD_SOFTWARE_UPDATES_CHANNEL_ID = "com.samsung.android.hostmanager.channelid.b.SOFTWARE_UPDATES_CHANNEL_ID";
    /**
     * FOTA_CHANNEL_ID, OTHER_NOTIFICATIONS and SYNC_DO_NOT_DISTURB have no OLD_ counterpart here.
     */
    public static final String OTHER_NOTIFICATIONS = "r.OTHER_NOTIFICATIONS";
    public static final String SOFTWARE_UPDATES_CHANNEL_ID = "b.SOFTWARE_UPDATES_CHANNEL_ID";
    public static final String SYNC_DO_NOT_DISTURB = "h.SYNC_DO_NOT_DISTURB";
}
