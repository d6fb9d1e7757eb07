/*
 * Turns notification settings UI actions and setting values into SALogUtil calls, picking the
 * matching identifier from NotificationLoggingConstants so callers pass only a screen id, a flag
 * or a filter. There are two paths. Event logging through insertSALog covers screen entry, taps
 * and switch changes, and status logging through registerPrefDetailSALog stores current setting
 * values. Boolean settings are stored as "1" or "0", switch events carry "Off->On" or "On->Off" as
 * detail, and the apps filter event carries the filter's logging name. Every method is static and
 * no state is kept.
 */
package com.samsung.android.modenplugin.activity.notification.salogging;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants;
import com.samsung.android.modenplugin.util.SALogUtil;

public class NotificationLoggingUtils {

    /**
     * Unpacks the LoggingInfo into its id and label for the event call that takes no extra detail.
     */
    private static void insertSALog(String screenID, NotificationLoggingConstants.LoggingInfo loggingInfo) {
        SALogUtil.insertSALog(screenID, loggingInfo.getId(), loggingInfo.getName());
    }

    /**
     * Same as the overload above, plus a free-text detail string appended to the event.
     */
    private static void insertSALog(String screenID, NotificationLoggingConstants.LoggingInfo loggingInfo, String extraInfo) {
        SALogUtil.insertSALog(screenID, loggingInfo.getId(), loggingInfo.getName(), extraInfo);
    }

    /**
     * Logs only the screen id, with no event id or label, marking entry to that screen.
     */
    public static void sendSALogForEnterScreen(String screenID) {
        SALogUtil.insertSALog(screenID);
    }

    public static void sendSALogForOpenSeeAll(String screenID) {
        insertSALog(screenID, NotificationLoggingConstants.NotificationMain.Event.MANAGE_NOTIFICATIONS);
    }

    public static void sendSALogForOpenAdvancedNotificationSettings(String screenID) {
        insertSALog(screenID, NotificationLoggingConstants.NotificationMain.Event.OPEN_ADVANCED_NOTIFICATION_SETTINGS);
    }

    public static void sendSALogForMuteConnectedPhone(String screenID) {
        insertSALog(screenID, NotificationLoggingConstants.AdvancedFeatures.Event.MUTE_CONNECTED_PHONE);
    }

    public static void sendSALogForAutoOpenAppsOnPhone(String screenID) {
        insertSALog(screenID, NotificationLoggingConstants.AdvancedFeatures.Event.AUTO_OPEN_APPS_ON_PHONE);
    }

    /**
     * Logs only when screenID equals the main screen's id, ignoring case, and the filter is
     * MostRecent or RecentlyInstalled. Any other filter falls through the switch without logging.
     * For example, screen "660" with MostRecent logs the recently sent notifications event, while
     * screen "661" logs nothing. A null filter would throw in the switch, but only once the screen
     * id matches.
     */
    public static void sendSALogForSetFromAppsList(String screenID, NotificationConstants.AppListFilter appListFilter) {
        if (screenID.equalsIgnoreCase(NotificationLoggingConstants.NotificationMain.SCREEN_ID)) {
            switch (appListFilter) {
                case MostRecent:
                    sendSALogForSetFromRecentlyReceivedAppsList(screenID);
                    break;
                case RecentlyInstalled:
                    sendSALogForSetFromNewAppsList(screenID);
                    break;
            }
        }
    }

    private static void sendSALogForSetFromNewAppsList(String screenID) {
        insertSALog(screenID, NotificationLoggingConstants.NotificationMain.Event.RECENTLY_INSTALLED_APPS);
    }

    private static void sendSALogForSetFromRecentlyReceivedAppsList(String screenID) {
        insertSALog(screenID, NotificationLoggingConstants.NotificationMain.Event.RECENTLY_SENT_NOTIFICATIONS);
    }

    /**
     * A null filter logs nothing. Otherwise the filter supplies its own logging name as the event
     * detail.
     */
    public static void sendSALogForAppsFilter(String screenID, NotificationConstants.AppListFilter appsFilter) {
        if (appsFilter != null) {
            insertSALog(screenID, NotificationLoggingConstants.ManageNotifications.Event.SPINNER_APPS_FILTER, appsFilter.getLoggingName());
        }
    }

    /**
     * Records seven stored status values from one settings snapshot, each converted to "1" or "0"
     * by a helper below. Keys come from both the main and the advanced features groups.
     * notificationSettings must not be null.
     */
    public static void saveSALogForNotificationSettings(Context context, NotificationSettings notificationSettings) {
        saveSALogForNotificationOnOffStatus(context, notificationSettings.isOn());
        saveSALogForShowOnlyWhileWearingStatus(context, notificationSettings.getShowWhileWearingGear());
        saveSALogForMuteConnectedPhoneStatus(context, notificationSettings.getSilentPhoneAlert());
        saveSALogForShowWhileUsingPhoneStatus(context, notificationSettings.getShowWhileUsingPhone());
        saveSALogForTurnOnForNewAppsStatus(context, notificationSettings.getTurnOnForNewApps());
        saveSALogForShowWithDetails(context, notificationSettings.getDetailByGesture());
        saveSALogForTurnOnScreenStatus(context, notificationSettings.getScreenOnoff());
    }

    /**
     * Each boolean helper here maps true to "1" and false to "0" before storing it under its
     * status key.
     */
    private static void saveSALogForNotificationOnOffStatus(Context context, boolean status) {
        SALogUtil.registerPrefDetailSALog(context, NotificationLoggingConstants.NotificationMain.Status.NOTIFICATION_SWITCH, String.valueOf(status ? 1 : 0));
    }

    private static void saveSALogForShowOnlyWhileWearingStatus(Context context, boolean status) {
        SALogUtil.registerPrefDetailSALog(context, NotificationLoggingConstants.NotificationMain.Status.SHOW_ONLY_WHILE_WEAR, String.valueOf(status ? 1 : 0));
    }

    private static void saveSALogForMuteConnectedPhoneStatus(Context context, boolean status) {
        SALogUtil.registerPrefDetailSALog(context, NotificationLoggingConstants.AdvancedFeatures.Status.MUTE_CONNECTED_PHONE, String.valueOf(status ? 1 : 0));
    }

    private static void saveSALogForShowWhileUsingPhoneStatus(Context context, boolean status) {
        SALogUtil.registerPrefDetailSALog(context, NotificationLoggingConstants.NotificationMain.Status.SHOW_WHILE_USING_PHONE, String.valueOf(status ? 1 : 0));
    }

    private static void saveSALogForTurnOnForNewAppsStatus(Context context, boolean status) {
        SALogUtil.registerPrefDetailSALog(context, NotificationLoggingConstants.NotificationMain.Status.TURN_ON_FOR_NEW_APPS, String.valueOf(status ? 1 : 0));
    }

    private static void saveSALogForShowWithDetails(Context context, boolean status) {
        SALogUtil.registerPrefDetailSALog(context, NotificationLoggingConstants.AdvancedFeatures.Status.AUTO_SHOW_DETAILS, String.valueOf(status ? 1 : 0));
    }

    private static void saveSALogForTurnOnScreenStatus(Context context, boolean status) {
        SALogUtil.registerPrefDetailSALog(context, NotificationLoggingConstants.AdvancedFeatures.Status.TURN_ON_SCREEN, String.valueOf(status ? 1 : 0));
    }

    public static void saveSALogForAllAppsStatus(Context context, boolean status) {
        SALogUtil.registerPrefDetailSALog(context, NotificationLoggingConstants.ManageNotifications.Status.ALL_APPS, String.valueOf(status ? 1 : 0));
    }

    /**
     * Unlike the boolean helpers, this and the next method store the caller's string unchanged.
     */
    public static void saveSALogForRecentlyInstalledApps(Context context, String status) {
        SALogUtil.registerPrefDetailSALog(context, NotificationLoggingConstants.NotificationMain.Status.RECENTLY_INSTALLED_APPS, status);
    }

    public static void saveSALogForRecentlySentNotifications(Context context, String status) {
        SALogUtil.registerPrefDetailSALog(context, NotificationLoggingConstants.NotificationMain.Status.RECENTLY_SEND_NOTIFICATIONS, status);
    }

    /**
     * Passes the int straight through, so it uses a SALogUtil overload that takes an int value.
     */
    public static void saveSALogForAppsToSelectStatus(Context context, int status) {
        SALogUtil.registerPrefDetailSALog(context, NotificationLoggingConstants.ManageNotifications.Status.APP_TO_SELECT_STATUS, status);
    }

    /**
     * Maps true to the detail "Off->On" and false to "On->Off", then logs it with the given event.
     */
    private static void insertSALogDependsOnCondition(String screenID, NotificationLoggingConstants.LoggingInfo loggingInfo, boolean status) {
        insertSALog(screenID, loggingInfo, status ? "Off->On" : "On->Off");
    }

    public static void sendSALogForNotificationSwitch(String screenID, boolean status) {
        insertSALogDependsOnCondition(screenID, NotificationLoggingConstants.NotificationMain.Event.NOTIFICATION_SWITCH, status);
    }

    public static void sendSALogForMuteConnectedPhoneSwitch(String screenID, boolean status) {
        insertSALogDependsOnCondition(screenID, NotificationLoggingConstants.MuteConnectedPhoneDetail.Event.SWITCH, status);
    }

    public static void sendSALogForAutoOpenAppsOnPhoneSwitch(String screenID, boolean status) {
        insertSALogDependsOnCondition(screenID, NotificationLoggingConstants.AutoOpenAppsOnPhoneDetail.Event.SWITCH, status);
    }

    /**
     * Uses the All apps event id with the transition detail.
     */
    public static void sendSALogForAllCheckSwitch(String screenID, boolean status) {
        insertSALogDependsOnCondition(screenID, NotificationLoggingConstants.ManageNotifications.Event.ALL_APPS, status);
    }

    public static void sendSALogForSearch(String screenID) {
        insertSALog(screenID, NotificationLoggingConstants.ManageNotifications.Event.SEARCH);
    }
}
