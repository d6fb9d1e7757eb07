/*
 * Maps a message id to a fixed table of small byte arrays, for a message layer whose packet
 * handling is not in this file. Each id from 1 to 10 has its own table, held in a public field.
 * Every other id is logged and yields null, so callers must check the result before using it. In
 * each table the first row is {0, id}, matching the case that returns it.
 */
package com.samsung.android.providers.debug;

import android.util.Log;

import com.samsung.android.hostmanager.message.PacketInfo;

public class DebugPacketInfo implements PacketInfo {
    public static final String TAG = "DebugPacketInfo";

    /**
     * The tables are plain public fields, not final. getPacketInfo hands back these same array
     * instances, so a caller that writes into a returned table changes it for every later lookup.
     */
    public byte [][] PACKET_INFO_LOGDUMP_INIT_RESP = {
            {0, 1}
            ,{2, 1}
            ,{2, 3}
    };

    public byte [][] PACKET_INFO_LOGDUMP_TRANSFER_REQ = {
            {0, 2}
            ,{1}
            ,{2, 3}
            ,{3, 1, 11}
    };

    public byte [][] PACKET_INFO_SKUCODE__INFO_RESP = {
            {0, 3}
            ,{2, 1}
    };

    public byte [][] PACKET_INFO_SENSORDUMP_INIT_RESP = {
            {0, 4}
            ,{2, 1}
    };

    public byte [][] PACKET_INFO_SENSORDUMP_TRANSFER_REQ = {
            {0, 5}
            ,{3, 1, 10}
    };

    public byte [][] PACKET_INFO_SENSORDUMP_STOP_RESP = {
            {0, 6}
            ,{2, 1}
    };

    public byte [][] PACKET_INFO_DEBUG_LOG_TRANSFER_REQ = {
            {0, 7}
            ,{3, 1, 11}
    };

    public byte [][] PACKET_INFO_GET_SKUCODE_INFO_RESP = {
            {0, 8}
            ,{3, 1, 10}
    };

    public byte [][] PACKET_INFO_GET_HW_VERSION_INFO_RESP = {
            {0, 9}
            ,{3, 1, 10}
    };

    public byte [][] PACKET_INFO_GET_TSP_VERSION_INFO_RESP = {
            {0, 10}
            ,{3, 1, 10}
    };

    @Override
    public byte[][] getPacketInfo(byte MSG_ID) {

        // A byte id can be from -128 to 127, but only 1 to 10 have tables. For example, 0, 11 or
        // any negative id falls through to the default branch.
        switch(MSG_ID){
            case 1        :
                return PACKET_INFO_LOGDUMP_INIT_RESP;
            case 2        :
                return PACKET_INFO_LOGDUMP_TRANSFER_REQ;
            case 3        :
                return PACKET_INFO_SKUCODE__INFO_RESP;

            case 4        :
                return PACKET_INFO_SENSORDUMP_INIT_RESP;

            case 5        :
                return PACKET_INFO_SENSORDUMP_TRANSFER_REQ;
            case 6        :
                return PACKET_INFO_SENSORDUMP_STOP_RESP;
            case 7        :
                return PACKET_INFO_DEBUG_LOG_TRANSFER_REQ;

            case 8:
                return PACKET_INFO_GET_SKUCODE_INFO_RESP;

            case 9:
                return PACKET_INFO_GET_HW_VERSION_INFO_RESP;

            case 10:
                return PACKET_INFO_GET_TSP_VERSION_INFO_RESP;

            default:
                Log.d(TAG,"invalid/ unhandled MSG_ID: " + MSG_ID);
                // Null is the only signal that an id is unknown, so a caller that indexes the
                // result without checking will throw.
                return null;
        }
    }
}
