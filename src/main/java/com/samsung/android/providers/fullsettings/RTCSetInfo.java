package com.samsung.android.providers.fullsettings;

import com.samsung.android.hostmanager.message.PacketInfo;

/**
 * Layout of the band's reply to the RTC info set message (id 0): the result, param 32, bool.
 */
public class RTCSetInfo implements PacketInfo {

    private byte[][] PACKET_INFO_RTC_INFO_SET_RESPONSE =
            {
                    {0x00, 0x00},
                    {0x02, TYPE_BOOLEAN}
            };

    @Override
    public byte[][] getPacketInfo(byte id) {
        switch (id) {
            case 0x00:
                return PACKET_INFO_RTC_INFO_SET_RESPONSE;
        }
        return null;
    }
}
