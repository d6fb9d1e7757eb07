/*
 * Resolves an incoming command byte to a fixed byte table for the PacketInfo contract. It covers
 * six commands: silence ringer, show on phone, reject, missed call sync, request call and reject
 * with message.
 */
package com.samsung.android.providers.sacall.message;

import com.samsung.android.hostmanager.message.PacketInfo;
import com.samsung.android.providers.sacall.message.CallPacketConstants.CommandType;
import com.samsung.android.providers.sacall.utils.CSLog;

public class CallPacketInfo implements PacketInfo {

    public static final String TAG = "CallPacketInfo";
    /**
     * Each table's first row is 0 followed by the command id, for example {0, 5} for
     * CALL_REJECT_CALL.
     */
    private byte[][] CALL_SILENCE_RINGER_REQ = { { 0, 1 } };
    private byte[][] CALL_NOTI_SHOW_ON_PHONE = { { 0, 4 } };
    private byte[][] CALL_REJECT_CALL = { { 0, 5 } };
    private byte[][] CALL_NOTI_MISSED_CALL_SYNC = { { 0, 9 } };
    byte[][] CALL_REQUEST_CALL = { { 0, 13 }, { 3, 5 } };
    byte[][] CALL_REJECT_WITH_MESSAGE = { { 0, 14 }, { 1 }, { 3, 5 } };  // RejectMessage Packet

    @Override
    public byte[][] getPacketInfo(byte cmd) {
        // Returns the field arrays themselves, not copies, so a caller that writes into one
        // changes every later lookup. An unknown id logs a warning and returns null.
        switch (cmd) {
            case CommandType.CALL_SILENCE_RINGER_REQ:
                return CALL_SILENCE_RINGER_REQ;
            case CommandType.CALL_NOTI_SHOW_ON_PHONE:
                return CALL_NOTI_SHOW_ON_PHONE;
            case CommandType.CALL_REJECT_CALL:
                return CALL_REJECT_CALL;
            case CommandType.CALL_NOTI_MISSED_CALL_SYNC:
                return CALL_NOTI_MISSED_CALL_SYNC;
            case CommandType.CALL_REQUEST_CALL:
                return CALL_REQUEST_CALL;
            case CommandType.CALL_REJECT_WITH_MESSAGE:
                return CALL_REJECT_WITH_MESSAGE;
            default:
                CSLog.w(TAG, "Unknown Response: " + cmd);
                return null;
        }
    }
}
