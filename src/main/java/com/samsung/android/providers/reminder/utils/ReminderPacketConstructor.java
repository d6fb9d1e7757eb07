/*
 * Builds byte packets with SAMessageData.Builder: a notification packet from JSON fields, and
 * request and response packets keyed by a command byte and a sequence id. The notification packet
 * sets its parameter count from REMINDER_NOTI_PARAMS and then adds one parameter per list entry
 * through a switch on the id. Text fields pass through toLimitedBytes so their byte length fits in
 * a single length byte.
 */
package com.samsung.android.providers.reminder.utils;

import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.providers.reminder.define.ReminderPacketConstants;

public class ReminderPacketConstructor {
    private static final String TAG = "ReminderPacketConstructor";

    public static byte[] getNotificationPacket(String json) {
        RMLog.i(TAG, "getNotificationPacket");

        // These five reads only feed the log line below; the loop reads the fields again, and
        // every read parses the JSON again.
        String type = JsonUtils.getString(json, "notification_type");
        String id = JsonUtils.getString(json, "notification_id");
        String time = JsonUtils.getString(json, "notification_time");
        String title = JsonUtils.getString(json, "notification_header");
        String body = JsonUtils.getString(json, "notification_body");

        RMLog.dev(TAG, "NOTI_TYPE: " + type + " / NOTI_ID: " + id + " / TIME: " + time + " / TITLE: " + title +
                " / BODY: " + body);

        SAMessageData.Builder sendBuilder = new SAMessageData.Builder();
        sendBuilder.setMessageFormat((byte) 1);
        sendBuilder.setMessageType((byte) 0);
        sendBuilder.setMessageID((byte) 0);
        // The count comes from the list size, so the list and the switch cases below must stay in
        // step.
        sendBuilder.setNumberOfParam(
                (byte) (ReminderPacketConstants.REMINDER_NOTI_PARAMS.size()));

        // Param ids: 0 type, 1 id, 2 time, 3 title, 4 body
        for (byte con : ReminderPacketConstants.REMINDER_NOTI_PARAMS) {
            switch (con) {
                case 0:
                    // The type parameter is always the constant 1, whatever notification_type
                    // holds.
                    sendBuilder.addParam(con, (byte) 1);
                    break;

                case 1:
                    // A missing or non-numeric id becomes 0 through getInt.
                    sendBuilder.addParam(con, JsonUtils.getInt(json, "notification_id"));
                    break;

                case 2:
                    sendBuilder.addParam(con, JsonUtils.getLong(json, "notification_time"));
                    break;

                case 3:
                    byte[] title_arr;
                    // A missing header gives an empty array, sent with length 0.
                    String t = JsonUtils.getString(json, "notification_header");
                    if (t != null) {
                        title_arr = toLimitedBytes(t);
                    } else {
                        title_arr = new byte[0];
                    }
                    sendBuilder.addParamWithVariableValue(con, (byte) title_arr.length, title_arr);
                    break;

                case 4:
                    byte[] body_arr;
                    String b = JsonUtils.getString(json, "notification_body");
                    if (b != null) {
                        body_arr = toLimitedBytes(b);
                    } else {
                        body_arr = new byte[0];
                    }
                    sendBuilder.addParamWithVariableValue(con, (byte) body_arr.length, body_arr);
                    break;
            }
        }
        return sendBuilder.build().getBytes();
    }

    // Encodes the text, cut at a code point boundary so the length fits in a single byte.
    private static byte[] toLimitedBytes(String s) {
        // Caps the text at 255 chars, then steps back if the cut would split a surrogate pair. It
        // encodes with the platform default charset and drops one code point at a time until the
        // bytes fit in 255. For example, 100 chars of three-byte text encode to 300 bytes, and 15
        // passes of the loop leave 85 chars, which is 255 bytes.
        int end = Math.min(s.length(), 255);
        // charAt(end) is the first char left out; if it is a low surrogate, its high surrogate
        // sits at end-1 and must go too.
        if (end > 0 && end < s.length() && Character.isLowSurrogate(s.charAt(end))) {
            end--;
        }
        byte[] arr = s.substring(0, end).getBytes();
        while (arr.length > 255 && end > 0) {
            end = s.offsetByCodePoints(end, -1);
            arr = s.substring(0, end).getBytes();
        }
        return arr;
    }

    /**
     * Request layout: format 0, type 0, the command as message id, and the sequence id as the only
     * parameter.
     */
    public static byte[] getRequestPacket(byte command, int id) {
        RMLog.i(TAG,
                "getRequestPacket: " + ReminderPacketConstants.Command.toString(command) + " / " + id);
        SAMessageData.Builder sendBuilder = new SAMessageData.Builder();
        sendBuilder.setMessageFormat((byte) 0);
        sendBuilder.setMessageType((byte) 0);
        sendBuilder.setMessageID(command);
        sendBuilder.addParam(ReminderPacketConstants.Params.SEQUENCE_ID, id);
        return sendBuilder.build().getBytes();
    }

    /**
     * Same layout as a request but with message type 1, plus a result parameter after the sequence
     * id.
     */
    public static byte[] getResponsePacket(byte command, int id, boolean isSuccess) {
        RMLog.i(TAG,
                "getResponsePacket: " + ReminderPacketConstants.Command.toString(command) + " / " + id);
        SAMessageData.Builder receiveBuilder = new SAMessageData.Builder();
        receiveBuilder.setMessageFormat((byte) 0);
        receiveBuilder.setMessageType((byte) 1);
        receiveBuilder.setMessageID(command);
        receiveBuilder.addParam(ReminderPacketConstants.Params.SEQUENCE_ID, id);
        // param 11 carries the result flag
        receiveBuilder.addParam(ReminderPacketConstants.Params.RESULT, isSuccess ? ReminderPacketConstants.RESULT_SUCCESS : ReminderPacketConstants.RESULT_FAIL);
        return receiveBuilder.build().getBytes();
    }
}
