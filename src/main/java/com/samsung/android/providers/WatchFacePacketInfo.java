/*
 * Supplies the packet layout tables that SAMessageData.createFromByteArray uses to parse
 * watch-face replies, chosen by message ID. WATCH_FACE_INFO and WATCH_FACE_SET each get their own
 * table, and any other ID gets null. The tables are instance arrays returned by reference, not
 * copied.
 */
package com.samsung.android.providers;

import com.samsung.android.hostmanager.message.PacketInfo;

public class WatchFacePacketInfo implements PacketInfo {

    private byte PACKET_WATCH_FACE_INFO_RES[][] = {{0, 0},
            {2, 2}, { 2, 2 }, { 2, 2 }};

    private byte PACKET_WATCH_FACE_SET_RES[][] = {{0, 1}, {2, 2},
            { 2, 2 }};

    @Override
    public byte[][] getPacketInfo(byte bMsgID) {
        byte[][] retVal = null;
        switch (bMsgID) {
            case WatchfaceSAMessageData.WATCH_FACE_INFO:
                retVal = PACKET_WATCH_FACE_INFO_RES;
                break;
            case WatchfaceSAMessageData.WATCH_FACE_SET:
                retVal = PACKET_WATCH_FACE_SET_RES;
                break;
            default:
                retVal = null;
                break;
        }
        return retVal;
    }
}
