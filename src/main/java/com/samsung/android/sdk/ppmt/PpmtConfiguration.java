package com.samsung.android.sdk.ppmt;

/**
 * Display settings of the app. A small icon id of 0 means none is set and the app icon is used.
 */
public class PpmtConfiguration {
    private static int sNotifSmallIcon = 0;

    public static int getNotifSmallIcon() {
        return sNotifSmallIcon;
    }
}
