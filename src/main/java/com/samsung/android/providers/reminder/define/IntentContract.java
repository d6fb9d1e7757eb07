/*
 * String keys shared between components, grouped into nested classes: Action holds intent action
 * names, Message holds message type names, and Extra and BandExtra hold intent extra keys plus a
 * few values stored under them. Because BandExtra extends Extra, every Extra key can also be
 * reached through BandExtra, for example BandExtra.MSG_ID.
 */
package com.samsung.android.providers.reminder.define;

public class IntentContract {

    public static final class Action {
        public static final String GEAR_DATA_RECEIVED = "com.samsung.android.app.reminder.GEAR_DATA_RECEIVED";

        public static final String DEVICE_DATA_RECEIVED = "com.samsung.android.app.reminder.DEVICE_DATA_RECEIVED";

        public static final String SEND_SUCCESS = "com.samsung.android.app.reminder.SEND_SUCCESS";
    }

    /**
     * Each message type is a lowercase hyphenated name ending in -req, -ind or -ack, so lookups
     * have to match the exact string, case included.
     */
    public static final class Message {
        public static final String REMINDER_MOBILE_NOTIACTION_IND = "reminder-mobile-notiaction-ind";

        public static final String REMINDER_LIST_REQ = "reminder-list-req";

        public static final String REMINDER_NOTIFICATION_ACK = "reminder-notification-ack";
        public static final String REMINDER_DETAILACTION_ACK = "reminder-detailaction-ack";

        public static final String REMINDER_NOTIFICATION_IND = "reminder-notification-ind";
        public static final String REMINDER_GEAR_NOTIACTION_IND = "reminder-gear-notiaction-ind";
        public static final String REMINDER_GEAR_UPDATE_IND = "reminder-gear-update-ind";
        public static final String REMINDER_GEAR_NOTIACTION_ACK = "reminder-gear-notiaction-ack";
        public static final String REMINDER_MOBILE_NOTIACTION_ACK = "reminder-mobile-notiaction-ack";
        public static final String REMINDER_DETAILACTION_IND = "reminder-detailaction-ind";

    }

    /**
     * This subclass holds no state. Extending Extra only puts Extra's static keys and its own band
     * keys under one name.
     */
    public static class BandExtra extends Extra {

        public static final String NOTIFICATION_TIME = "notification_time";

        public static final String DETAIL_INTENT_ID = "detail_intent_id";

        public static final String NOTIFICATION_ID = "notification_id";

        public static final String NOTIFICATION_BODY = "notification_body";

        public static final String NOTIFICATION_HEADER = "notification_header";

        public static final String NOTIFICATION_TYPE = "notification_type";

        public static final String FROM_BAND = "from_band";

    }

    public static class Extra {

        public static final String REP_DATA_PATH = "rep_data_path";

        public static final String ACTION_DISMISS = "dismiss";

        public static final String ACTION_SNOOZE = "snooze";

        public static final String RECEIVED_DATA = "received_data";

        public static final String MSG_ID = "msgId";

        public static final String ITEM_STATUS = "item_status";

        /**
         * This is a value stored under ITEM_STATUS, not a key. It is the string "1", so it has to
         * be compared as a string, not as an int.
         */
        public static final String ITEM_STATUS_READ = "1";

        public static final String SEQUENCE_NUMBER = "sequence_number";

        public static final String REP_DATA = "rep_data";

        public static final String LIST = "list";

        public static final String CONNECTION_START_TIME = "connection_start_time";

        /**
         * This is the extra key "action" inside an intent. It is separate from the intent action
         * names in Action.
         */
        public static final String NOTI_ACTION = "action";
    }

}
