/*
 * Shared constants for the notification screens: intent extra keys and an action string, workspace
 * names, a user id range, and enums. The enums map alert style ids, decide how a view behaves for
 * each block reason, and give app list filters both a localized title and a fixed logging name.
 */
package com.samsung.android.modenplugin.activity.notification.define;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

public class NotificationConstants {
    public static final int INDEX_OF_DEFAULT_VALUE = 1;
    public static final String INTENT_MUTE_CONNECTED_PHONE = "mute_connected_phone";
    public static final String INTENT_AUTO_OPEN_APPS_ON_PHONE = "intent_auto_open_apps_on_phone";
    public static final String INTENT_SOUND_SETTNG = "sound_setting";
    public static final String INTENT_VIBRATE_SETTNG = "vibrate_setting";
    public static final String ACTION_GEAR_DISCONNECTED = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";

    public static final String KNOX_WORKSPACE_NAME = "Knox";
    public static final String DUAL_MESSENGER_WORK_SPACE_NAME = "DUAL_APP";

    public abstract static class UserId {

        public abstract static class DualMessenger {
            public static final int MIN = 95;
            public static final int MAX = 99;
        }
    }

    public enum AlertStyle {
        Alert(0), Silent(1);

        private int id;

        AlertStyle(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * An unknown id falls back to Alert instead of null. For example, getItem(7) returns
         * Alert.
         */
        public static AlertStyle getItem(int id) {
            for (AlertStyle value : AlertStyle.values()) {
                if (value.id == id) {
                    return value;
                }
            }
            return Alert;
        }
    }

    public enum ViewBlockReason {
        UNBLOCKED,
        MASTER_SWITCH_OFF,
        NUMBER_SYNC_ENABLED,
        BLOCKED_ON_PHONE;

        /**
         * In these three checks, UNBLOCKED is enabled, clickable and shows a switch.
         * MASTER_SWITCH_OFF is disabled and not clickable but still shows a switch.
         * NUMBER_SYNC_ENABLED is disabled but clickable, with no switch. BLOCKED_ON_PHONE is
         * disabled and not clickable, with no switch. A null reason counts as not enabled and no
         * switch, but as clickable.
         */
        public static boolean isViewEnabled(ViewBlockReason blockReason) {
            return blockReason == UNBLOCKED;
        }

        public static boolean isViewClickable(ViewBlockReason blockReason) {
            return blockReason != MASTER_SWITCH_OFF && blockReason != BLOCKED_ON_PHONE;
        }

        public static boolean isShowSwitch(ViewBlockReason blockReason) {
            return blockReason == UNBLOCKED || blockReason == MASTER_SWITCH_OFF;
        }
    }

    public abstract static class AlertSettingsIntent {

        public abstract static class ExtraKey {
            public static final String PACKAGE_NAME = "packageName";
            public static final String SCREEN_TYPE = "screenType";
        }
    }


    /**
     * The displayed text comes from toString, which returns the localized title, while
     * getLoggingName stays a fixed English label, so the logs do not change with the UI language.
     */
    public enum AppListFilter {
        MostRecent(R.string.menu_most_recent,"Most recent"),
        MostFrequent(R.string.menu_most_frequent, "Most frequent"),
        RecentlyInstalled(R.string.recently_installed, "Recently installed"),
        Allowed(R.string.menu_allowed, "Allowed"),
        Blocked(R.string.menu_blocked, "Blocked"),
        All(R.string.menu_all, "All");
        private int titleResource;
        private String loggingName;
        AppListFilter(int resId, String loggingName) {
            this.titleResource = resId;
            this.loggingName = loggingName;
        }

        public String getLoggingName() {
            return loggingName;
        }

        @Override
        public String toString() {
            // The string is looked up from the application context on every call rather than
            // stored, so it follows the context's current resources.
            return HostManagerApplication.getAppContext().getString(titleResource);
        }
    }

    public enum AppCategory {
        RECENT, FREQUENT, NORMAL, DETAIL, ALL_APPS, SYNCING_WITH_WATCH, FIRST
    }
}
