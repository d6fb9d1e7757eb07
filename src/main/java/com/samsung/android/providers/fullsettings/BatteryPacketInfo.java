/*
 * Maps message id 2 to its packet layout table; any other id yields null, so callers must check
 * the result.
 */
package com.samsung.android.providers.fullsettings;

import com.samsung.android.hostmanager.message.PacketInfo;

public class BatteryPacketInfo implements PacketInfo
{
    /**
     * The field is public and mutable, so outside code can change the layout that later lookups
     * return.
     */
    public byte[][] PACKET_INFO_BATTERY_INFO_RESPONSE =
        {
            { 0x00, 0x02 },
            { 0x02, 0x01 }, //battery level
            { 0x02, 0x01 }  //charging orientations
        };

    @Override
    public byte[][] getPacketInfo( byte id )
    {
        switch( id )
        {
            case 0x02:
                return PACKET_INFO_BATTERY_INFO_RESPONSE;
        }

        return null;
    }
}
