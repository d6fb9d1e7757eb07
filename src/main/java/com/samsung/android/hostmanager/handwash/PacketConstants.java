/*
 * Byte codes used on the wire: message ids, the result byte in a response, and parameter ids
 * inside an info packet.
 */
package com.samsung.android.hostmanager.handwash;

public class PacketConstants {
	public final static byte HANDWASH_INFO = 0x0;
	public final static byte HANDWASH_SYNC = 0x1;
	public final static byte RESULT_SUCCESS = 0x1;
	public final static byte RESULT_FAIL = 0x0;

	public static class HandWashDataParams {
		public final static byte HANDWASH_SETTING = 0x0;
		public final static byte START_HOURS = 0x1;
		public final static byte START_MINUTES = 0x2;
		public final static byte END_HOURS = 0x3;
		public final static byte END_MINUTES = 0x4;
		public final static byte INTERVAL_DURATION = 0x5;
	}
}
