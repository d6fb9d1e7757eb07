/*
 * Holds the identifiers that the notification settings screens report to logging, grouped by
 * screen. Each group has a string SCREEN_ID, a Status group of string keys for stored setting
 * values, and an Event group of LoggingInfo entries that pair a numeric event id with a readable
 * label. Status keys and Event entries have package access, so only code in this package, such as
 * the logging utility class, can read them. Callers elsewhere can see only the public screen ids.
 */
package com.samsung.android.modenplugin.activity.notification.salogging;

public class NotificationLoggingConstants {

    /**
     * Pairs an event id with its label. Both fields are set once in the constructor and exposed
     * only through getters. The constructor has package access, so the instances here come from
     * makeInfo.
     */
    public static class LoggingInfo {
        private long id;
        private String name;

        LoggingInfo(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Private factory used by the static initializers of the nested Event groups, which Java lets
     * nested classes call on their enclosing class.
     */
    private static LoggingInfo makeInfo(long id, String name) {
        return new LoggingInfo(id, name);
    }

    public static abstract class NotificationMain {
        public static final String SCREEN_ID = "660";

        /**
         * Status keys are strings because the logging helper stores them with a setting value
         * through registerPrefDetailSALog. Event ids are longs because they go to insertSALog
         * through LoggingInfo.getId.
         */
        public static abstract class Status {
            static final String NOTIFICATION_SWITCH = "6603";
            static final String SHOW_ONLY_WHILE_WEAR = "6614";
            static final String SHOW_WHILE_USING_PHONE = "6618";
            static final String TURN_ON_FOR_NEW_APPS = "6608";
            static final String RECENTLY_INSTALLED_APPS = "6631";
            static final String RECENTLY_SEND_NOTIFICATIONS = "6633";
        }

        /**
         * Each entry is sent as an id and label pair. The numbers are used exactly as given.
         */
        public static abstract class Event {
            static final LoggingInfo MANAGE_NOTIFICATIONS = makeInfo(6600, "Manage notifications");
            static final LoggingInfo NOTIFICATION_SWITCH = makeInfo(6601, "Notification switch");
            static final LoggingInfo OPEN_ADVANCED_NOTIFICATION_SETTINGS = makeInfo(6609, "Open Advanced notification settings");
            static final LoggingInfo RECENTLY_INSTALLED_APPS = makeInfo(6630, "Recently installed apps");
            static final LoggingInfo RECENTLY_SENT_NOTIFICATIONS = makeInfo(6632, "Recently sent notifications");
        }
    }

    public static abstract class ManageNotifications {
        public static final String SCREEN_ID = "661";

        public static abstract class Status {
            static final String ALL_APPS = "6604";
            static final String APP_TO_SELECT_STATUS = "6605";
        }

        public static abstract class Event {
            static final LoggingInfo ALL_APPS = makeInfo(6602, "All apps");
            /**
             * Logged together with the chosen filter's own logging name as extra detail.
             */
            static final LoggingInfo SPINNER_APPS_FILTER = makeInfo(6634, "Spinner_Apps filter");
            static final LoggingInfo SEARCH = makeInfo(6648, "Search");
        }
    }

    public static abstract class ManageNotificationsDetail {
        public static final String SCREEN_ID = "666";

        public static abstract class Status {
            static final String NOTIFICATION_ALERT_STYLE = "6635";
        }
    }

    public static abstract class AdvancedFeatures {
        public static final String SCREEN_ID = "665";

        public static abstract class Status {
            static final String MUTE_CONNECTED_PHONE = "6646";
            static final String AUTO_OPEN_APPS_ON_PHONE = "6647";
            static final String AUTO_SHOW_DETAILS = "6615";
            static final String TURN_ON_SCREEN = "6617";
        }

        public static abstract class Event {
            static final LoggingInfo MUTE_CONNECTED_PHONE = makeInfo(6610, "Mute connected phone");
            static final LoggingInfo AUTO_OPEN_APPS_ON_PHONE = makeInfo(6612, "Open Smart relay");
        }
    }

    public static abstract class MuteConnectedPhoneDetail {
        public static final String SCREEN_ID = "665";

        /**
         * The switch entries in the two detail groups are logged with an Off->On or On->Off detail
         * by the logging utility class.
         */
        public static abstract class Event {
            static final LoggingInfo SWITCH = makeInfo(6622, "Mute connected phone_Switch");
        }
    }

    public static abstract class AutoOpenAppsOnPhoneDetail {
        public static final String SCREEN_ID = "664";

        public static abstract class Event {
            static final LoggingInfo SWITCH = makeInfo(6623, "Smart relay_Switch");
        }
    }
}
