/*
 * Supplies the packet layout table for id 51; every other id gets an empty table, not null.
 */
package com.samsung.android.providers.fullsettings;

import com.samsung.android.hostmanager.message.PacketInfo;

public class BandScreenStatusPacketInfo implements PacketInfo {
    private byte[][] PACKET_INFO_MSG_BAND_SCREEN_STATUS_INFO_RESPONSE =
            {
                    {0x00, 51},
                    {0x02, 0x01}
            };

    @Override
    public byte[][] getPacketInfo(byte id) {


        switch (id) {
            case 51:

                // The same array instance is returned on every call, so writes by a caller
                // persist.
                return PACKET_INFO_MSG_BAND_SCREEN_STATUS_INFO_RESPONSE;
        }
        return new byte[][] {};
    }

}
