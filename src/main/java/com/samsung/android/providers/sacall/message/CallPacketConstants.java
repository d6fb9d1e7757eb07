/*
 * Defines the byte codes of the call message protocol: command ids, parameter tags, call states,
 * call type and notification flag values, plus ordered parameter lists for the messages that carry
 * tagged fields. The toString helpers turn a byte back into its constant name for log output, and
 * return a fixed UNKNOWN string for any byte without a case. CallPacketConstructor writes these
 * codes into outgoing packets and uses the parameter list sizes as each packet's declared field
 * count. CallPacketInfo switches on the command ids of incoming requests.
 */
package com.samsung.android.providers.sacall.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallPacketConstants {
    public static final int CALL_AGENT_ID = 3;

    /**
     * Values of the CALL_TYPE parameter. The constructor sends TYPE_VOICE when video is off and
     * TYPE_VIDEO when it is on.
     */
    static final byte TYPE_VIDEO = 0;
    static final byte TYPE_VOICE = 1;

    /**
     * The single value carried by CALL_ENABLE_NOTIFICATION_NOTI: a true flag goes out as 1 and
     * false as 0.
     */
    static final byte DISABLE_NOTIFICATION_VALUE = 0;
    static final byte ENABLE_NOTIFICATION_VALUE = 1;

    /**
     * Message ids. The public ones, 1, 4, 5, 9, 13 and 14, are exactly the ids CallPacketInfo
     * resolves. The package-private ones are the ids CallPacketConstructor writes.
     */
    public static class CommandType {
        static final byte CALL_SILENCE_RINGER_TO_GEAR_REQ = 0;
        public static final byte CALL_SILENCE_RINGER_REQ = 1;
        static final byte CALL_PHONE_CONTACT_NAME_NOTI = 2;
        static final byte CALL_CALLSTATE_NOTI = 3;
        public static final byte CALL_NOTI_SHOW_ON_PHONE = 4;
        public static final byte CALL_REJECT_CALL = 5;
        static final byte CALL_MISSED_CALL_NOTI = 6;
        static final byte CALL_MISSED_CALL_NOTI_DELETE_FROM_MOBILE = 7;
        static final byte CALL_ENABLE_NOTIFICATION_NOTI = 8;
        public static final byte CALL_NOTI_MISSED_CALL_SYNC = 9;
        static final byte CALL_NOTI_MISSED_CALL_UPDATE = 10;
        static final byte CALL_VOICE_MAIL_NOTI = 11;
        static final byte CALL_VOICE_MAIL_DELETE_FROM_MOBILE = 12;
        public static final byte CALL_REQUEST_CALL = 13;
        public static final byte CALL_REJECT_WITH_MESSAGE = 14;

        /**
         * The switch names ids 0 through 9. Any other byte, including 10 to 14, falls through to
         * the UNKNOWN string.
         */
        public static String toString(byte cmd) {
            switch (cmd) {
                case CALL_SILENCE_RINGER_TO_GEAR_REQ:
                    return "CALL_SILENCE_RINGER_TO_GEAR_REQ";
                case CALL_SILENCE_RINGER_REQ:
                    return "CALL_SILENCE_RINGER_REQ";
                case CALL_PHONE_CONTACT_NAME_NOTI:
                    return "CALL_PHONE_CONTACT_NAME_NOTI";
                case CALL_CALLSTATE_NOTI:
                    return "CALL_CALLSTATE_NOTI";
                case CALL_NOTI_SHOW_ON_PHONE:
                    return "CALL_NOTI_SHOW_ON_PHONE";
                case CALL_REJECT_CALL:
                    return "CALL_REJECT_CALL";
                case CALL_MISSED_CALL_NOTI:
                    return "CALL_MISSED_CALL_NOTI";
                case CALL_MISSED_CALL_NOTI_DELETE_FROM_MOBILE:
                    return "CALL_MISSED_CALL_NOTI_DELETE_FROM_MOBILE";
                case CALL_ENABLE_NOTIFICATION_NOTI:
                    return "CALL_ENABLE_NOTIFICATION_NOTI";
                case CALL_NOTI_MISSED_CALL_SYNC:
                    return "CALL_NOTI_MISSED_CALL_SYNC";
                default:
            }

            return "CallPacketConstants:CommandType_UNKNOWN";
        }
    }

    /**
     * Tags written before each value passed to addParam. A tagged message lists its tags in the
     * same order as the matching params list below.
     */
    public static class CommonParams {
        static final byte CALL_TYPE = 0;
        static final byte CALL_STATE = 1;
        static final byte ENABLE_NOTIFICATION = 2;
        public static final byte PHONE_NUMBER = 3;
        static final byte CONTACT_NAME = 4;
        static final byte APP_ID = 5;
        static final byte TIME = 6;
        static final byte SEQUENCE_ID = 7;
        public static final byte REJECT_MESSAGE = 8;

        /**
         * Names all nine tags from 0 to 8. Any other byte gives the UNKNOWN string.
         */
        public static String toString(byte param) {
            switch (param) {
                case CALL_TYPE:
                    return "CALL_TYPE";
                case CALL_STATE:
                    return "CALL_STATE";
                case ENABLE_NOTIFICATION:
                    return "ENABLE_NOTIFICATION";
                case PHONE_NUMBER:
                    return "PHONE_NUMBER";
                case CONTACT_NAME:
                    return "CONTACT_NAME";
                case APP_ID:
                    return "APP_ID";
                case TIME:
                    return "TIME";
                case SEQUENCE_ID:
                    return "SEQUENCE_ID";
                case REJECT_MESSAGE:
                    return "REJECT_MESSAGE";
                default:
            }

            return "CallPacketConstants:CommonParams_UNKNOWN";
        }
    }

    /**
     * States carried by CALL_CALLSTATE_NOTI. getCallStatePacket fills them in from
     * TelephonyManager call states.
     */
    public static class CallState {
        static final byte IDLE = 0;
        static final byte RINGING = 1;
        static final byte OFFHOOK = 2;
        static final byte WAITING = 3;
        static final byte REJECTED = 4;

        public static String toString(byte callState) {
            switch (callState) {
                case IDLE:
                    return "IDLE";
                case RINGING:
                    return "RINGING";
                case OFFHOOK:
                    return "OFFHOOK";
                case WAITING:
                    return "WAITING";
                case REJECTED:
                    return "REJECTED";
                default:
            }

            return "CallPacketConstants:CallState_UNKNOWN";
        }
    }

    /**
     * Only each list's size reaches the wire, as the declared parameter count. The order records
     * the addParam sequence in the matching constructor method, so a field added there must be
     * added here too or the count will not match. Double-brace initialization builds an anonymous
     * ArrayList subclass, which is then wrapped read-only, so any later add throws
     * UnsupportedOperationException.
     */
    static final List<Byte> CALL_PHONE_CONTACT_NAME_NOTI_PARAMS = Collections.unmodifiableList(new ArrayList<Byte>() {{
        add(CommonParams.CALL_TYPE);
        add(CommonParams.SEQUENCE_ID);
        add(CommonParams.APP_ID);
        add(CommonParams.TIME);
        add(CommonParams.CONTACT_NAME);
        add(CommonParams.PHONE_NUMBER);
    }});

    /**
     * Holds the same three tags as CALL_NOTI_MISSED_CALL_UPDATE_PARAMS.
     * getCallSingleMissedCallNotiPacket picks one of the two lists by needToAlert, but it writes
     * the same fields either way.
     */
    static final List<Byte> CALL_MISSED_CALL_NOTI_PARAMS = Collections.unmodifiableList(new ArrayList<Byte>() {{
        add(CommonParams.CONTACT_NAME);
        add(CommonParams.PHONE_NUMBER);
        add(CommonParams.TIME);
    }});

    static final List<Byte> CALL_NOTI_MISSED_CALL_UPDATE_PARAMS = Collections.unmodifiableList(new ArrayList<Byte>() {{
        add(CommonParams.CONTACT_NAME);
        add(CommonParams.PHONE_NUMBER);
        add(CommonParams.TIME);
    }});

    /**
     * Two fields: the voicemail number, then its time.
     */
    static final List<Byte> CALL_VOICE_MAIL_NOTI_PARAMS = Collections.unmodifiableList(new ArrayList<Byte>() {{
        add(CommonParams.PHONE_NUMBER);
        add(CommonParams.TIME);
    }});
}
