package com.samsung.android.providers.fullsettings;

import com.samsung.android.hostmanager.message.PacketInfo;

/**
 * Layout of the band's reply to the language set message (id 1): the result (param 32, bool) and,
 * from bands that send it, the locale id the band uses (LOCALE_VAL, short), the same param id the
 * request carries it under.
 */
public class LocaleSupportedInfo implements PacketInfo {
    public static final int LOCALE_VAL = 1;

    private byte[][] PACKET_INFO_LANGUAGE_SET_RESPONSE =
            {
                    {0x00, 0x01},
                    {0x02, TYPE_BOOLEAN},
                    {0x02, TYPE_SHORT}
            };

    @Override
    public byte[][] getPacketInfo(byte id) {
        switch (id) {
            case 0x01:
                return PACKET_INFO_LANGUAGE_SET_RESPONSE;
        }
        return null;
    }
}
