/*
 * Holds a message id, its byte payload and a try count, set once in the constructor and exposed
 * only through getters.
 */
package com.samsung.android.providers.bigdata;

class QueueObject {
	
	private int msgId;
	private byte[] msg;
	private int tryCount;
	
	public QueueObject (int msgId, byte[] msg, int tryCount) {
		this.msgId = msgId;
		this.msg = msg;
		this.tryCount = tryCount;
	}
	
	public int getMsgId() {
		return msgId;
	}
	
	public byte[] getMsg() {
		return msg;
	}
	
	public int getTryCount() {
		return tryCount;
	}	

}
