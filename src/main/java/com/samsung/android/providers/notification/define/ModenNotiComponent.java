/*
 * Holds the header fields of one notification packet: message type, frame type, message id,
 * parameter count and a byte buffer of parameter names. The buffer is cloned both when stored and
 * when returned, so neither the caller's array nor a returned array can change the stored copy.
 */
package com.samsung.android.providers.notification.define;

/*
 * Notification packet component.
 */

public class ModenNotiComponent {

	private int messageType;
	private int frameType;
	private byte messageId;
	private int paramCount;
	private byte[] paramNames;
	
	public int getMessageType() {
		return messageType;
	}
	public void setMessageType(int type) {
		messageType = type;
	}
	public int getFrameType() {
		return frameType;
	}
	public void setFrameType(int length) {
		frameType = length;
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
	 * Returns null when nothing was set, or when setParamNames was given null.
	 */
	public byte[] getParamNames() {
		if(paramNames != null){
			return paramNames.clone();
		}
		return null;
	}
	public void setParamNames(byte[] paramBuffer) {
		paramNames = null;
		if(paramBuffer != null){
			paramNames = paramBuffer.clone();
		}
	}
	/**
	 * Prints only the type, frame and id; paramCount and paramNames are left out.
	 */
	@Override
	public String toString() {
		StringBuffer log = new StringBuffer();
		log.append("NotiComponent"+"----->");		
		log.append("\nmessageType: "+messageType);
		log.append("\nframeType: "+frameType);
		// The id goes through the command-type name lookup, so the log shows a name.
		log.append("\nmessageId: "+NotiPacketConstants.CommandType.toString(messageId));
		log.append("\n----------------------------------");
		return log.toString();
	}
}
