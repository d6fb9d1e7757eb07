/*
 * Defines the byte ids for logging message types and parameters, maps them to readable names for
 * logs, and gives fixed parameter widths. printByteArray dumps a packet as signed decimal values,
 * ten per line.
 */
package com.samsung.android.hostmanager.bandSALogging.packet;

import com.samsung.android.hostmanager.bandSALogging.util.BSALog;

/**
 *  contains all the constants used in SA Logging package.
 */
public class PacketConstants  {

	/**
	 * Message ids; the parser compares the first packet byte with SEND_BIGDATA_SA_LOG_INFO.
	 */
	public static final byte REQUEST_BIGDATA_SA_LOGS  = 0;
    public static final byte SEND_BIGDATA_SA_LOG_INFO = 1;

    /**
     * Parameter ids share values 0 and 1 with the message ids, so getParamName and getMessageName
     * must be chosen by the byte's position.
     */
    public static final byte LOG_COUNT        = 0;
    public static final byte EVENT_ID         = 1;
    public static final byte EVENT_DETAILS    = 2;
    public static final byte EVENT_COUNT      = 3;
    public static final byte SUCCESS          = 4;
    
    public static void printByteArray(String tag, byte[] packet) {
    	BSALog.i(tag, "printing byte array packet -----------------------------------------------------------------");
    	int packetLen = packet.length;
		BSALog.i(tag, "packetLen: " + packetLen);
		StringBuffer packetByteInfo = new StringBuffer("");
		for (int index = 0; index < packet.length; index++) {
			// Java bytes are signed, so a byte 0xFF prints as -1.
			packetByteInfo.append(packet[index] + " ");
			// Adds a line break after each tenth byte, at indexes 9, 19, 29 and so on.
			if ((index + 1) % 10 == 0) {
				packetByteInfo.append("\n");
			}
		}
		BSALog.i(tag, "\n" + packetByteInfo.toString());
		BSALog.i(tag, "********************************************************************************************");
    }
	
	public static String getMessageName(byte messageID) {
        String temp = null;
        switch (messageID) {
            case REQUEST_BIGDATA_SA_LOGS:
                temp = "REQUEST_BIGDATA_SA_LOGS";
                break;
			case SEND_BIGDATA_SA_LOG_INFO:
                temp = "SEND_BIGDATA_SA_LOG_INFO";
                break;
            default:
                temp = "BAND_SA_LOGGING_MESSAGE_Unknown";
                break;
        }
        return temp;

    }

    public static String getParamName(byte paramID) {
        String temp = null;
        switch (paramID) {
            case LOG_COUNT:
                temp = "LOG_COUNT";
                break;
			case EVENT_ID:
                temp = "EVENT_ID";
                break;
			case EVENT_DETAILS:
                temp = "EVENT_DETAILS";
                break;
			case EVENT_COUNT:
                temp = "EVENT_COUNT";
                break;
			case SUCCESS:
                temp = "SUCCESS";
                break;

            default:
                temp = "BAND_SA_LOGGING_MESSAGE_Unknown";
                break;
        }
        return temp;
    }

    /**
     * Takes an int, so byte ids widen. It returns 1 for LOG_COUNT and SUCCESS and 4 for EVENT_ID
     * and EVENT_COUNT. EVENT_DETAILS and unknown ids return -1, because details carry their own
     * length byte.
     */
    public static int getParamLen(int id) {
        switch (id) {
            case LOG_COUNT:
            case SUCCESS:
                return 1;
            case EVENT_ID:
            case EVENT_COUNT:
                return 4;
            default:
                return -1;
        }
    }
	
}
