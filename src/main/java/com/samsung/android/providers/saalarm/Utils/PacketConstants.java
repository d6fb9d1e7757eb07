/*
 * Shared byte codes for the alarm messages: the format and type flags, the result codes, the three
 * message IDs and the parameter keys in AlertParams. AlarmPacketConstructor uses them to build the
 * packets, and AlarmActionsPacketInfo keys its table on the same ID value as ALARM_ACTION_REQ.
 */
package com.samsung.android.providers.saalarm.Utils;

public class PacketConstants {

	// Message Format
    public static final byte MSG_FORMAT_FIXED = 0;
    public static final byte MSG_FORMAT_VARIABLE = 1;
    
    //Message type
    public static final byte MSG_TYPE_REQUEST = 0;
    public static final byte MSG_TYPE_RESPONSE = 1;
    
    // Results
    public static final byte RESULT_SUCCESS = 1;
    /**
     * Unlike the format and type pairs, success here is 1 and failure is 0.
     */
    public static final byte RESULT_FAIL = 0;
    
    
    // Assign Message IDs
    public static final byte ALARM_ALERT_IND = 0;
    /**
     * Used both for the dismiss packet and as the only ID for which AlarmActionsPacketInfo returns
     * a table.
     */
    public static final byte ALARM_ACTION_REQ = 1;
    /**
     * Sent by createAlertMutePacket with no parameters.
     */
    public static final byte MUTE_ALARM_ACTION = 2;
    
    
    // Assign particles of packet
    public static class AlertParams {
        public static final byte VALUE = 0;
        public static final byte ID = 1;
        public static final byte ALARMNAME = 2;
        public static final byte ALARMTIME = 3;
        public static final byte ACTIVE = 4;
        public static final byte SNZ = 5;
        public static final byte ALERTTIME = 6;
        public static final byte SNZDURATION = 7;
        public static final byte SNZREPEAT = 8;
        public static final byte SNZCOUNT = 9;
        public static final byte CURRENTTIME = 10;
        public static final byte ALARMSOUNDTYPE = 11;
        public static final byte UNLIMITEDSNOOZE = 12;
        /**
         * Used only in the dismiss packet, next to ID.
         */
        public static final byte ACTION = 13;
    }

    public static class ActionParams {

        /**
         * These are ints, but createAlertStopPacket casts them to short before adding them as the
         * ACTION value.
         */
        public static final int ALARM_DISMISS = 0;
        public static final int ALARM_SNOOZE = 1;
    }
    
    

    
}
