/*
 * Supplies a byte table per message id through PacketInfo.getPacketInfo. Only id 1, the sync
 * response, has one; any other id gets null after a log line.
 */
package com.samsung.android.hostmanager.handwash;

import com.samsung.android.hostmanager.message.PacketInfo;

public class HandWashPacketInfo implements PacketInfo {

    private static final String TAG = HandWashPacketInfo.class.getSimpleName();

    /**
     * Eight rows of varying length. getPacketInfo hands out this same array, not a copy.
     */
    public byte[][] HANDWASH_SYNC_RES = {
            {
                    0, 1
            }, {
            1
    }, {
            2, 0
    }, {2, 1},
            {2, 1},
            {2, 1}, {2, 1}, {2, 3}};

    @Override
    public byte[][] getPacketInfo(byte msgId) {

        HWLog.i(TAG, "getPacketInfo: msg id: " + msgId);

        byte[][] packetInfo;
        switch (msgId) {

            // sync response
            case 1:
                packetInfo = HANDWASH_SYNC_RES;
                break;

            default:
                HWLog.i(TAG, "getPacketInfo: unhandled msg id!");
                packetInfo = null;
        }

        return packetInfo;
    }
}
