/*
 * Supplies fixed identifiers for logging on the notification-settings screens: string screen IDs,
 * long event IDs, two state-change labels and two status values. Screen IDs are Strings while
 * event and status IDs are longs, so the compiler keeps the two kinds from being swapped in a
 * typed call.
 */
package com.samsung.android.modenplugin.constant;

/**
 * Constants declaration for Notification Settings, such as SA Logging UI IDs.
 */
public class NSUIConstants {

    /*Screen ID*/
    public static final String SA_LOGGING_SCREEN_NOTIFICATION_SETTINGS = "666";
    public static final String SA_LOGGING_SCREEN_MUTE_CONNECTED_PHONE = "669";
    public static final String SA_LOGGING_SCREEN_MANAGE_APPS = "661";
    public static final String SA_LOGGING_SCREEN_NOTIFICATION_INDICATOR = "662";

    /*Detail IDs below*/
    public static final long SA_LOGGING_EVENT_UP_BUTTON = 1000;
    public static final long SA_LOGGING_EVENT_MUTE_PHONE_VIEW_ONOFF_COUNT = 6622;
    public static final long SA_LOGGING_EVENT_MUTE_PHONE_DETAILS = 6632;
    public static final long SA_LOGGING_EVENT_MUTE_PHONE_ONOFF_COUNT = 6633;
    public static final long SA_LOGGING_EVENT_NOTIFICATION_INDICATOR_VIEW_ONOFF_COUNT = 6621;
    public static final long SA_LOGGING_EVENT_SHOW_WHILE_BAND_ONOFF_COUNT = 6631;
    public static final long SA_LOGGING_EVENT_NOTIFICATION_INDICATOR_DETAILS = 6636;
    public static final long SA_LOGGING_EVENT_NOTIFICATION_INDICATOR_ONOFF_COUNT = 6637;
    public static final long SA_LOGGING_EVENT_SHOW_WHILE_PHONE_ONOFF_COUNT = 6634;
    public static final long SA_LOGGING_EVENT_MANAGE_NOTIFICATIONS = 6600;
    public static final long SA_LOGGING_EVENT_MANAGE_VIEW_ALL_APPS_ONOFF_COUNT = 6602;
    public static final long SA_LOGGING_EVENT_AUTO_SHOW_DETAILS_ONOFF_COUNT = 6635;
    public static final long SA_LOGGING_EVENT_TURN_ON_SCREEN_ONOFF_COUNT = 6638;
    public static final long SA_LOGGING_EVENT_NOTIFICATION_MAIN_ONOFF_COUNT = 6601;

    /**
     * These labels describe a toggle change, written as the previous state, an arrow, then the new
     * state.
     */
    public static final String ON_TO_OFF = "On->Off";
    public static final String OFF_TO_ON = "Off->On";

    /**
     * The status values 6604 and 6605 sit next to the event IDs but clash with none of them.
     */
    public static final long SA_LOGGING_STATUS_ALL_APPS = 6604;
    public static final long SA_LOGGING_STATUS_SELECT_APP = 6605;

}
