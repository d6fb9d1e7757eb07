/*
 * Holds the string keys, preference names, a broadcast action and integer message ids for watch
 * face JSON messages; as interface fields, all are implicitly static and final even where not
 * marked so.
 */
package com.samsung.android.hostmanager.msgid;

public interface WatchfacesJsonMsg {
    public static String MSG_KEY = "MSG_KEY";
    public static String WATCHFACE_INFO = "WATCHFACE_INFO";
    /**
     * The constant's name and its key string differ, so messages carry "WF_VER", not the
     * constant's name.
     */
    public static String WATCHFACE_VER = "WF_VER";
    public static String WF_POS = "WATCH_FACE_POSITION";
    public static String SAMPLER_POS = "SAMPLER_POSITION";
    public static String WATCHFACE_RESTORE = "WATCHFACE_RESTORE";
    public static String WATCHFACE_SETUP_PREF = "watcface_setup";
    public static final String SELECTED_WF_KEY = "SELECTED_WF";
    /**
     * A string, not a boolean, so comparisons must use the text "true".
     */
    public static final String NOTI_INDICATOR_DEFAULT = "true";
    public static final String WATCHFACE_SETTINGS_NOTI_INDICATOR = "wf_settings_noti_indicator";
    public static final String WATCHFACE_SET_ROAMING = "WATCHFACE_SET_ROAMING";
    public static final String WATCHFACE_BEFORE_ROAMING = "watchface_before_roaming";
    public static final String WATCHFACE_CHANGED_BROADCAST_ACTION = "com.samsung.android.modenplugin.WATCHFACE_CHANGED";

    /**
     * The ids skip values (1003, 1006 to 1009) and are not in numeric order, so use the constants
     * rather than ranges.
     */
    public static final int JSON_MESSAGE_WATCHFACE_DATESTR_RES_FROM_WEARABLE = 1001;
    public static final int JSON_MESSAGE_WATCHFACE_UPDATE_DETAIL_SETTING_FROM_WEARABLE = 1002;
    public static final int JSON_MESSAGE_WATCHFACE_UPDATE_ICON_FROM_WEARABLE = 1004;
    public static final int JSON_MESSAGE_WATCHFACE_SET_IDLE_FROM_WEARABLE = 1005;
    public static final int JSON_MESSAGE_WATCHFACE_TIMESTR_RES_FROM_WEARABLE = 1010;
    public static final int JSON_MESSAGE_WATCHFACE_UNINSTALL_COMPLETE = 1501;
    public static final int JSON_MESSAGE_WATCHFACE_BEZEL_UPDATE = 1309;
}
