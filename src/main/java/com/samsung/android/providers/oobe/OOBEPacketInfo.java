/*
 * Maps an OOBE message id to a fixed table of byte rows for the PacketInfo interface. Ids 1 to 4
 * each select one table, and any other id is logged and rejected.
 */
package com.samsung.android.providers.oobe;

import android.util.Log;

import com.samsung.android.hostmanager.message.PacketInfo;

public class OOBEPacketInfo implements PacketInfo,OOBEPacketHelper{

	private static final String TAG = OOBEPacketInfo.class.getSimpleName();
	byte[][] PACKET_WATCH_INFO_RES =
		{
		 	{ 0, 1 },	
		 	{ 2, 6, 12 },
			{ 3, 5 },
			{ 2, 6, 7 },
			{ 2, 1 },
			{ 2, 6, 11 },
			{ 2, 6, 14 },
			{ 2, 6, 12 },
			{ 3, 5 },
			{ 3, 5 },
			{ 3, 5 },
			{ 3, 5 }

	};

	byte[][] PACKET_WATCH_INFO_NEAT_RES =
			{
			 	{ 0, 1 },
			 	{ 3, 5 },
				{ 3, 5 },
				{ 2, 6, 7 },
				{ 2, 1 },
				{ 2, 6, 11 },
				{ 2, 6, 14 },
				{ 2, 6, 12 },
				{ 3, 5 },
				{ 3, 5 },
				{ 3, 5 },
				{ 3, 5 }

		};


	byte[][] PACKET_DEVICE_STATUS_RES =
		{
		 	{ 0, 2 },
		 	{ 2, 1 },
		 	{ 2, 1 },
		 	{ 2, 1 },
		 	{ 2, 1 },
		 	{ 2, 1 },
		 	{ 2, 1 },
		 	{ 2, 1 },
		 	{ 2, 1 },
		 	{ 2, 1 },
		 	{ 2, 1 },
		 	{ 2, 1 },
		 	{ 2, 1 },

	};

	byte[][] PACKET_INIT_SETTING_RES =
		{
	 	{ 0, 3 },
	 	{ 2, 1 },
	 	{ 2, 1 },
	 	{ 2, 1 },
	 	{ 2, 2 },

	};

	/**
	 * Holds a single row, unlike the other tables.
	 */
	byte[][] PACKET_INFO_MSG_ID_4 =
		{
	 	{ 0, 4 }
	};



	/**
	 * Returns the field itself, not a copy, so a caller that writes into a row changes it for
	 * every later lookup of that id. For example, id 3 yields the five-row init-setting table,
	 * while id 0 or 5 is logged and then throws IllegalArgumentException.
	 */
	@Override
	public byte[][] getPacketInfo(byte MSG_ID) {

		switch (MSG_ID) {
		case 1:
			return PACKET_WATCH_INFO_NEAT_RES;
		case 2:
			return PACKET_DEVICE_STATUS_RES;
		case 3:
			return PACKET_INIT_SETTING_RES;
		case 4:
			return PACKET_INFO_MSG_ID_4;
		default:
			Log.i(TAG,
					"Unknown response : " + MSG_ID + " so dropping it");
			throw new IllegalArgumentException("Unknown OOBE message ID : "
					+ MSG_ID);
		}
	}

}
