/*
 * Byte codes for a reminder notification packet protocol: result and notification-type values,
 * command codes, parameter tags, and a fixed ordered list of the parameters a notification
 * carries. The two toString helpers turn a code into a readable name for logs and fall back to an
 * UNKNOWN label for unlisted codes.
 */
package com.samsung.android.providers.reminder.define;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReminderPacketConstants {
    public static final byte RESULT_FAIL = 0x00;
    public static final byte RESULT_SUCCESS = 0x01;

    /**
     * These share the values 0 and 1 with RESULT_FAIL and RESULT_SUCCESS. A raw byte alone can't
     * tell the two sets apart; the parameter tag it comes with decides which set applies.
     */
    public static final byte NOTI_ALERT = 0x00;
    public static final byte NOTI_NORMAL = 0x01;

    /**
     * Parameter tags in a fixed order: NOTI_TYPE, SEQUENCE_ID, TIME, NOTI_HEADING, NOTI_BODY,
     * which is 0x00 through 0x04. RESULT is not included.
     */
    public static final List<Byte> REMINDER_NOTI_PARAMS;
    static {
        List<Byte> tempList = new ArrayList<>();

        //Add NOTI_TYPE,  NOTI_ID, TIME, NOTI_HEADING, NOTI_BODY
        tempList.add(Params.NOTI_TYPE);
        tempList.add(Params.SEQUENCE_ID);
        tempList.add(Params.TIME);
        tempList.add(Params.NOTI_HEADING);
        tempList.add(Params.NOTI_BODY);



        // Only this wrapped view is published and tempList stays local, so the order is fixed
        // after class init. Any add or remove on the view throws UnsupportedOperationException.
        REMINDER_NOTI_PARAMS = Collections.unmodifiableList(tempList);
    }

    /**
     * No command uses 0x03, so toString reports that value as unknown.
     */
    public static class Command {
        public static final byte NOTI_NEW_WITH_POPUP = 0x00;
        public static final byte NOTI_DELETE_FROM_MOBILE = 0x01;
        public static final byte NOTI_DELETE_FROM_BAND = 0x02;
        public static final byte NOTI_SHOW_ON_DEVICE = 0x04;
        public static final byte NOTI_NEW_WITH_NO_POPUP = 0x05;


        /**
         * Switches on the byte against the constants above. An unlisted code such as 0x03 keeps
         * the default "NotiPacketConstants:CommandType_UNKNOWN".
         */
        public static String toString(byte commandCode) {
            String commandDescription = "NotiPacketConstants:CommandType_UNKNOWN";
            switch (commandCode) {
                case NOTI_NEW_WITH_POPUP:
                    commandDescription = "NOTI_NEW_WITH_POPUP";
                    break;
                case NOTI_DELETE_FROM_MOBILE:
                    commandDescription = "NOTI_DELETE_FROM_MOBILE";
                    break;
                case NOTI_DELETE_FROM_BAND:
                    commandDescription = "NOTI_DELETE_FROM_BAND";
                    break;
                case NOTI_SHOW_ON_DEVICE:
                    commandDescription = "NOTI_SHOW_ON_DEVICE";
                    break;
                case NOTI_NEW_WITH_NO_POPUP:
                    commandDescription = "NOTI_NEW_WITH_NO_POPUP";
                    break;
            }

            return commandDescription;
        }
    }

    // Common Parameter Set
    public static class Params {
        /**
         * The tags run from 0x00 to 0x04, and RESULT jumps to 0x0b.
         */
        public static final byte NOTI_TYPE = (byte)0x00;
        public static final byte SEQUENCE_ID = (byte)0x01;
        public static final byte TIME = (byte) 0x02;
        public static final byte NOTI_HEADING = (byte) 0x03;
        public static final byte NOTI_BODY = (byte) 0x04;
        public static final byte RESULT = (byte) 0x0b;

        /**
         * Same lookup pattern as Command.toString. An unlisted tag, such as 0x05, returns
         * "Reminder:CommonParams_UNKNOWN".
         */
        public static String toString(byte type) {

            String commandDescription = "Reminder:CommonParams_UNKNOWN";
            switch (type) {
                case NOTI_TYPE:
                    commandDescription = "NOTI_TYPE";
                    break;
                case SEQUENCE_ID:
                    commandDescription = "SEQUENCE_ID";
                    break;
                case TIME:
                    commandDescription = "TIME";
                    break;
                case NOTI_HEADING:
                    commandDescription = "NOTI_HEADING";
                    break;
                case NOTI_BODY:
                    commandDescription = "NOTI_BODY";
                    break;
                case RESULT:
                    commandDescription = "RESULT";
                    break;
            }
            return commandDescription;
        }
    }
}
