/*
 * Shared wire values for the packet encoder: a byte budget for one message, the bit values packed
 * into the header byte, command ids that fill the header's low bits and choose the body layout,
 * and one-byte parameter tags that prefix each encoded value.
 */
package com.samsung.android.providers.sacalendar.message;

public class PacketConstants {
    /**
     * Not final, so it can be changed at runtime; Packet reads it as the byte limit when deciding
     * how many detail events fit.
     */
    public static int PEER_AGENT_ALLOW_MESSAGE_SIZE = 600;

    public static final byte RESULT_FAIL = 0x00;
    public static final byte RESULT_SUCCESS = 0x01;

    /**
     * Placed in bit 7 of the header byte.
     */
    public static final byte FRAME_TYPE_FIXED = 0x00;
    public static final byte FRAME_TYPE_VARIABLE = 0x01;

    /**
     * Placed in bit 6 of the header byte.
     */
    public static final byte MESSAGE_TYPE_REQUEST  = 0x00;
    public static final byte MESSAGE_TYPE_RESPONSE = 0x01;

    /**
     * Written into the header's low bits; Packet uses the value to choose which body, if any,
     * follows the header.
     */
    public static class CommandType {
        public static final byte CALENDAR_INFO_NOW = 0x00;
        public static final byte CALENDAR_INFO_DETAIL = 0x01;
        public static final byte CALENDAR_INFO_REFRESH = 0x02;
        public static final byte CALENDAR_INFO_NODATA = 0x03;
        public static final byte CALENDAR_NOTI_ALERT = 0x04;
        public static final byte CALENDAR_NOTI_DISMISS = 0x05;
    }

    /**
     * Tag bytes; each one precedes its value so the receiver can tell the fields apart, so each
     * must stay distinct.
     */
    public static class CommonParams {
        public static final byte TOTAL_NUM_OF_EVENTS = 0x00;
        public static final byte NUM_OF_EVENTS = 0x01;
        public static final byte HAS_ACCOUNT_COLOR = 0x02;
        public static final byte ACCOUNT_COLOR = 0x03;
        public static final byte EVENT_TITLE = 0x04;
        public static final byte EVENT_TYPE = 0x05;
        public static final byte EVENT_START_TIME = 0x06;
        public static final byte EVENT_TIME_ZONE = 0x07;
        public static final byte EVENT_END_TIME = 0x08;
        public static final byte CALENDAR_LOCK_TIMEZONE = 0x09;
        public static final byte NOTI_TITLE = 0x0A;
        public static final byte NOTI_SUB_TITLE = 0x0B;
        public static final byte NOTI_EVENT_ID = 0x0C;
        public static final byte NOTI_DISMISS = 0x0D;

        /**
         * This tag prefixes the number of events actually present in a detail message, as opposed
         * to the day's total.
         */
        public static final byte TOTAL_NUM_OF_EVENTS_IN_MSG = 0x10;
        public static final byte EVENT_STATUS = 0x0E;
    }
}
