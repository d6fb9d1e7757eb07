/*
 * Supplies the packet layout table for id 34; every other id gets an empty table, not null.
 */
package com.samsung.android.providers.fullsettings;

import com.samsung.android.hostmanager.message.PacketInfo;

public class BandWearStatusPacketInfo implements PacketInfo {
    private byte[][] PACKET_INFO_MSG_BAND_WEAR_STATUS_INFO_RESPONSE =
            {
                    {0x00, 34},
                    {0x02, 0x01}
            };

    @Override
    public byte[][] getPacketInfo(byte id) {


        switch (id) {
            case 34:

                // The same array instance is returned on every call, so writes by a caller
                // persist.
                return PACKET_INFO_MSG_BAND_WEAR_STATUS_INFO_RESPONSE;
        }
        return new byte[][] {};
    }

}
