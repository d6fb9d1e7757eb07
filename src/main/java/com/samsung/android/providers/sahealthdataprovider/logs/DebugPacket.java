/*
 * Formats a packet header's frame type, message type and message ID through DebugPacketConstant
 * and logs the result at error level via WLOG, prefixed by a direction label such as SENDTOHEALTH.
 */
package com.samsung.android.providers.sahealthdataprovider.logs;

public class DebugPacket {

	private static final String TAG = "DebugPacket";
	public static final String SENDTOHEALTH = "[Device to Health]";
	public static final String SENDTODEVICE = "[Health to Device]";

	public static void header(final String type, final int frameType,
			final int msgType, final int msgID) {
		WLOG.e(TAG, type + " header > " + "[FrameType]"
				+ DebugPacketConstant.frameType(frameType) + " , [MessageType] "
				+ DebugPacketConstant.msgType(msgType) + " , [MessageID] "
				+ DebugPacketConstant.msgID(msgID));
	}

}
