/*
 * Supplies a packet layout table through the PacketInfo interface, but only for message ID 1,
 * which is the value of PacketConstants.ALARM_ACTION_REQ.
 */
package com.samsung.android.providers.saalarm.Model;

import com.samsung.android.hostmanager.message.PacketInfo;

public class AlarmActionsPacketInfo implements PacketInfo {

    // Packet info for the alarm action request message (MSG_ID 1)
    byte[][] PACKET_INFO_MSG_ID_1 = {
            { 0, 1 },
            { 2, 2 }
    };

    @Override
    public byte[][] getPacketInfo(byte MSG_ID) {

        switch (MSG_ID) {
        case 1:
            return PACKET_INFO_MSG_ID_1;

        default:
            break;
        }

        // Reached for every ID other than 1, so callers must handle a null table.
        return null;
    }

}
