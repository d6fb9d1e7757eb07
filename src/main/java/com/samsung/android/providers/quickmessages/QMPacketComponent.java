/*
 * Holds the fields decoded from a quick-message packet, mainly those taken from its first header
 * byte.
 */
package com.samsung.android.providers.quickmessages;

public class QMPacketComponent {

	/**
	 * Set to 0 or 1 from bit 0x40 of the header byte.
	 */
	private int messageType;
	/**
	 * Set to 0 or 1 from bit 0x80 of the header byte.
	 */
	private int frameType;
	/**
	 * Taken from the low six bits of the header byte, so it ranges from 0 to 63.
	 */
	private byte messageId;
	private int paramCount;
	private int[] paramNames;

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getFrameType() {
		return frameType;
	}

	public void setFrameType(int frameType) {
		this.frameType = frameType;
	}

	public byte getMessageId() {
		return messageId;
	}

	public void setMessageId(byte messageId) {
		this.messageId = messageId;
	}

	public int getParamCount() {
		return paramCount;
	}

	public void setParamCount(int paramCount) {
		this.paramCount = paramCount;
	}

	/**
	 * Prints only the message type and frame type; the id and parameter fields are left out.
	 */
	@Override
	public String toString() {
		StringBuffer toRet = new StringBuffer();
		toRet.append("PacketComponent----->");
		toRet.append("\nmessageType: " + messageType);
		toRet.append("\nframeType: " + frameType);
		toRet.append("\n----------------------------------");
		return toRet.toString();
	}

}
