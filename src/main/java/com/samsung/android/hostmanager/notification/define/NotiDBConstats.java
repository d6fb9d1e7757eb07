/*
 * Holds the names and CREATE TABLE text for two SQLite databases. One stores per-device
 * notification app data; the other stores notification statistics. AppData gives the column keys,
 * builds a per-device database file name, and has two nested classes that each return a CREATE
 * TABLE IF NOT EXISTS statement. Statistics supplies only database, table and column names.
 */
package com.samsung.android.hostmanager.notification.define;

public class NotiDBConstats {

    public static final class AppData {
        public static final int DATABASE_VERSION = 2;
        /**
         * Same text as NSConstants.NOTI_APP_DATA_DB_NAME, which getNotiAppDataDbName uses as the
         * suffix of the per-device name.
         */
        public static final String DATABASE_NAME = "_notiAppData.db";

        public static final String KEY_USER_ID = "userId";
        public static final String KEY_PACKAGE = "packageName";
        public static final String KEY_APP_IS_ON_OFF = "appIsOnOff";
        public static final String KEY_SAME_AS_PHONE_ALERT = "sameAsPhoneAlert";
        public static final String KEY_ALERT_STYLE = "alertStyle";

        public static final String KEY_NOTI_TYPE = "notiType";
        public static final String KEY_APP_ID = "appId";
        public static final String KEY_APP_NAME = "appName";
        public static final String KEY_IS_ENABLED = "isEnabled";
        public static final String KEY_LAST_UPDATE_TIME = "lastUpdateTime";

        /**
         * Joins the two ids with "_" and the shared suffix. For example, ("W", "42") gives
         * "W_42_notiAppData.db". StringBuffer.append writes a null argument as "null", so a null
         * id still produces a name.
         */
        public static String getNotiAppDataDbName(String selectedWear, String wearableId) {
            return new StringBuffer("").append(selectedWear).append("_").append(wearableId)
                    .append(NSConstants.NOTI_APP_DATA_DB_NAME).toString();
        }

        public static final class NotificationAppData {
            public static final String TABLE_NAME = "NotificationAppEntry";

            /**
             * @return a SQL statement to create the table
             */
            public static String getCreateString() {
                // Builds the statement "CREATE TABLE IF NOT EXISTS NotificationAppEntry(userId
                // INTEGER NOT NULL, packageName TEXT NOT NULL, …, PRIMARY KEY(userId,
                // packageName))". Thanks to IF NOT EXISTS, running it against an existing table
                // does nothing.
                StringBuilder buf = new StringBuilder();
                buf.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(");
                buf.append(KEY_USER_ID).append(" INTEGER NOT NULL, ");
                buf.append(KEY_PACKAGE).append(" TEXT NOT NULL, ");
                buf.append(KEY_NOTI_TYPE).append(" INTEGER NOT NULL, ");
                buf.append(KEY_APP_ID).append(" INTEGER NOT NULL, ");
                buf.append(KEY_APP_NAME).append(" TEXT, ");
                buf.append(KEY_IS_ENABLED).append(" INTEGER NOT NULL, ");
                // lastUpdateTime is stored as TEXT, not INTEGER, so whatever writes it decides its
                // format.
                buf.append(KEY_LAST_UPDATE_TIME).append(" TEXT, ");
                // The composite key allows the same package once per user id. A second plain
                // insert of the same (userId, packageName) pair breaks the key.
                buf.append("PRIMARY KEY(").append(KEY_USER_ID).append(", ")
                        .append(KEY_PACKAGE)
                        .append(")");
                buf.append(")");
                return buf.toString();
            }
        }

        /**
         * This table has no user column and is keyed by packageName alone, so it holds one row per
         * package for all users. An insert that leaves out the three settings stores on/off 1,
         * same-as-phone 1 and style 0.
         */
        public static class NotificationAppAlertData {
            public static final String TABLE_NAME = "NotificationAlertDetail";

            /**
             * @return a SQL statement to create the table
             */
            public static final String getCreateString() {
                StringBuilder buf = new StringBuilder();
                buf.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(");
                buf.append(KEY_PACKAGE).append(" TEXT NOT NULL, ");
                buf.append(KEY_APP_IS_ON_OFF).append(" INTEGER DEFAULT 1 NOT NULL, ");
                buf.append(KEY_SAME_AS_PHONE_ALERT).append(" INTEGER DEFAULT 1 NOT NULL, ");
                buf.append(KEY_ALERT_STYLE).append(" INTEGER DEFAULT 0 NOT NULL, ");
                // The closing " )" differs from the other statement only by a space, which SQLite
                // ignores.
                buf.append("PRIMARY KEY(").append(KEY_PACKAGE).append(")");
                buf.append(" )");
                return buf.toString();
            }
        }
    }


    /**
     * Names for a statistics database with a history table for received notifications and one for
     * installed apps. They share the userId, packageName and timestamp column names.
     */
    public static final class Statistics {
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "NotificationStatistics.db";

        public static final String KEY_USER_ID = "userId";
        public static final String KEY_PACKAGE_NAME = "packageName";
        public static final String KEY_TIMESTAMP = "timestamp";

        public static final class ReceivedNotification {
            public static final String TABLE_NAME = "NotificationHistory";

            /**
             * Being private, these two column names can be used only inside NotiDBConstats.
             */
            private static final String KEY_REASON = "reason";
            private static final String KEY_IS_SEND = "isSend";
        }

        public static final class InstalledApp {
            public static final String TABLE_NAME = "InstalledAppHistory";
        }

    }

}
