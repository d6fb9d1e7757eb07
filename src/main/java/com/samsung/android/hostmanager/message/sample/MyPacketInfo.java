/*
 * Supplies SAMessageData.createFromByteArray with the field layout used to parse each sample
 * message. getPacketInfo maps message IDs 1 through 13 to one byte[][] table each across two
 * switch statements and returns null for any other ID. The tables are instance fields returned
 * directly, so repeated calls on one instance return the same array objects rather than copies.
 */
package com.samsung.android.hostmanager.message.sample;

import com.samsung.android.hostmanager.message.PacketInfo;

public class MyPacketInfo implements PacketInfo {

	/*
	 * Field layout of each sample message, returned by getPacketInfo for its
	 * message ID.
	 */
	private byte[][] PACKET_INFO_MSG_ID_1 = { { 0, 1 } };

	private byte[][] PACKET_INFO_MSG_ID_2 = { { 0, 2 } };

	private byte[][] PACKET_INFO_MSG_ID_3 = { { 0, 3 }, { 4, 3 }, { 4, 0 } };

	private byte[][] PACKET_INFO_MSG_ID_4 = { { 0, 4 }, { 4, 6, 3 } };

	private byte[][] PACKET_INFO_MSG_ID_5 = { { 0, 5 }, { 2, 0 } };

	private byte[][] PACKET_INFO_MSG_ID_6 = { { 0, 6 }, { 1 }, { 2, 0 } };

	private byte[][] PACKET_INFO_MSG_ID_7 = { { 0, 7 }, { 1 }, { 3, 5 }, };

	private byte[][] PACKET_INFO_MSG_ID_8 = { { 0, 8 }, { 1 }, { 2, 2 },
			{ 2, 3 }, { 3, 5 }, { 4, 0 } };

	private byte[][] PACKET_INFO_MSG_ID_9 = { { 0, 9 }, { 1 }, { 5, 5 }, };

	private byte[][] PACKET_INFO_MSG_ID_10 = { { 0, 10 }, { 1 }, { 5, 5 },
			{ 5, 5 }, };

	/**
	 * The last row's length comes from the bytes of "EXAMPLE" in the platform default charset,
	 * matching the fixed string that Example 11 adds under param ID 4.
	 */
	private byte[][] PACKET_INFO_MSG_ID_11 = {
			{ 0, 11 },
			{ 1 },
			{ 5, 5 },
			{ 2, 6, 3 },
			{ 2, 5, (byte) "EXAMPLE".getBytes().length }

	};
	
	private byte[][] PACKET_INFO_MSG_ID_12 = {
			{0, 12},
			{3, 5, 11}
	};
	
	private byte[][] PACKET_INFO_MSG_ID_13 = {
		{0,13},
		{3,5,10},
		{3,6,10}

	};

	/**
	 * The first switch covers IDs 1–9 and the second covers 10–13. An ID found in neither,
	 * including any negative byte, reaches the final return null.
	 */
	@Override
	public byte[][] getPacketInfo(byte msgID) {

		switch (msgID) {

		case 1:
			return PACKET_INFO_MSG_ID_1;
		case 2:
			return PACKET_INFO_MSG_ID_2;

		case 3:
			return PACKET_INFO_MSG_ID_3;

		case 4:
			return PACKET_INFO_MSG_ID_4;

		case 5:
			return PACKET_INFO_MSG_ID_5;

		case 6:
			return PACKET_INFO_MSG_ID_6;
			
			
		case 7:
			return PACKET_INFO_MSG_ID_7;
		case 8:
			return PACKET_INFO_MSG_ID_8;
		case 9:
			return PACKET_INFO_MSG_ID_9;
			
			
		}

		switch (msgID) {

		case 10:
			return PACKET_INFO_MSG_ID_10;
			
			
		case 11:
			return PACKET_INFO_MSG_ID_11;
			
			
		case 12:
			return PACKET_INFO_MSG_ID_12;
			
			
		case 13:
			return PACKET_INFO_MSG_ID_13;

			
		}
		return null;

	}

}
