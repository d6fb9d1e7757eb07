/*
 * Maps a message id to one of two stored byte layouts for the PacketInfo interface, or to null for
 * any other id.
 */
package com.samsung.android.providers.weather.saweather.service.protocol;

import com.samsung.android.hostmanager.message.PacketInfo;

/**
 * The Class SAWeatherPacketInfo.
 */
public class SAWeatherPacketInfo implements PacketInfo {

    /** The packet layout of PACKET_WEATHER_ADD_CURRENT_LOCATION_REQ. */
    byte[][] PACKET_WEATHER_ADD_CURRENT_LOCATION_REQ = {{
            0, 0
    }};

    /** The packet layout of PACKET_WEATHER_INFO_REQ. */
    byte[][] PACKET_WEATHER_INFO_REQ = {{0, 1},
            {2, 1},
            {2, 1}};

    /* (non-Javadoc)
     * @see com.samsung.android.hostmanager.message.PacketInfo#getPacketInfo(byte)
     */
    @Override
    public byte[][] getPacketInfo(byte MSG_ID) {
        switch (MSG_ID) {
            case 0:
                return PACKET_WEATHER_ADD_CURRENT_LOCATION_REQ;
            case 1:
                return PACKET_WEATHER_INFO_REQ;
            default:
                break;
        }
        // Ids other than 0 and 1 reach here; for 0 and 1 the caller gets the field array itself,
        // not a copy, so any write into it changes what later calls return.
        return null;
    }
}
