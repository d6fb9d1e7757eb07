/*
 * Defines the one-byte message IDs and parameter IDs of the band alarm packet format, and maps
 * them back to readable names for logging. Message IDs and parameter IDs reuse the same small
 * values, so a caller must choose getMessage or getParamName by where the byte came from. Bytes
 * that match no constant get a fixed unknown label. printByteArray dumps a raw packet through
 * BALog.
 */
package com.samsung.android.hostmanager.bandalarm.define;

import com.samsung.android.hostmanager.bandalarm.log.BALog;

public class BandAlarmPacketConstants {

	/** Message IDs */
	public static final byte ADD_UPDATE_ALARM = 0x00;
	public static final byte DELETE_ALARM_LIST = 0x02;
	public static final byte DELETE_ALL_ALARMS = 0x03;
  public static final byte DISMISS_ALARM = 0x04;
  public static final byte RESTORE_ALARMS = 0x05;
  public static final byte SYNC_ALARMS = 0x06;
	public static final byte BNR_REQUEST = 0x7F;
	
	/** Parameter IDs
	 * used in REQUEST and RESPONSE messages */
	public static final byte ALARM_ID = 0x00;
	public static final byte ALARM_TIME_HR = 0x01;
	public static final byte ALARM_TIME_MIN = 0x02;
	public static final byte ALARM_REPEAT_DAYS = 0x03;
	public static final byte ALARM_ACTIVE = 0x04;
	public static final byte RESULT = 0x05;
	public static final byte USER_ACTION_TIME_HR = 0x06;
	public static final byte USER_ACTION_TIME_MIN = 0x07;
	public static final byte ALARM_ID_LIST = 0x08;
	public static final byte NO_OF_ALARMS = 0x09;
	
	/**
	 * Maps a message ID to its constant's name. 0x01, which no constant uses, and any other
	 * unmatched byte yield UNKNOWN_MESSAGE, so the result is never empty.
	 */
	public static String getMessage(byte messageId) {
		String retString = "";
		switch(messageId) {
			case ADD_UPDATE_ALARM: retString = "ADD_UPDATE_ALARM";
				break;
			case DELETE_ALARM_LIST: retString = "DELETE_ALARM_LIST";
				break;
			case DELETE_ALL_ALARMS: retString = "DELETE_ALL_ALARMS";
				break;
			case DISMISS_ALARM: retString = "DISMISS_ALARM";
				break;
			case RESTORE_ALARMS: retString = "RESTORE_ALARMS";
				break;
			case SYNC_ALARMS: retString = "SYNC_ALARMS";
				break;
			case BNR_REQUEST: retString = "BNR_REQUEST";
				break;
			default: retString = "UNKNOWN_MESSAGE";
				break;
		}
		return retString;		
	}
	
	/**
	 * Does the same lookup for parameter IDs. Because these values overlap the message IDs, 0x02
	 * gives ALARM_TIME_MIN here but DELETE_ALARM_LIST in getMessage.
	 */
	public static String getParamName(byte paramId) {
		String retString = "";
		switch(paramId) {
			case ALARM_ID: retString = "ALARM_ID";
				break;
			case ALARM_TIME_HR: retString = "ALARM_TIME_HR";
				break;
			case ALARM_TIME_MIN: retString = "ALARM_TIME_MIN";
				break;
			case ALARM_REPEAT_DAYS: retString = "ALARM_REPEAT_DAYS";
				break;
			case ALARM_ACTIVE: retString = "ALARM_ACTIVE";
				break;
			case RESULT: retString = "RESULT";
				break;
			case USER_ACTION_TIME_HR: retString = "USER_ACTION_TIME_HR";
				break;
			case USER_ACTION_TIME_MIN: retString = "USER_ACTION_TIME_MIN";
				break;
			case ALARM_ID_LIST: retString = "ALARM_ID_LIST";
				break;
			case NO_OF_ALARMS: retString = "NO_OF_ALARMS";
				break;
			default: retString = "UNKNOWN_PARAM";
				break;
		}
		return retString;		
	}
	
	/**
	 * Logs the packet length, then each byte as a signed decimal followed by a space, so 0xFF
	 * prints as -1. The packet must be non-null, since its length is read first.
	 */
	public static void printByteArray(String tag, byte[] packet) {
		BALog.i(tag, "printing byte array packet -----------------------------------------------------------------, packetLen: " + packet.length);
		int i = 0;
		StringBuffer sb = new StringBuffer("");
		for(byte b : packet) {
			sb.append((b + " "));
			i++;
			// Counts the bytes written and breaks the line after every tenth, so a 23-byte packet
			// logs rows of 10, 10 and 3.
			if (i%10 == 0) {
				sb.append("\n");
			}
		}
		BALog.i(tag, "\n" + sb.toString());
		BALog.i(tag, "********************************************************************************************");
	}
		
}
