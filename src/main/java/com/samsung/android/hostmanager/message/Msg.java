package com.samsung.android.hostmanager.message;

/**
 * A message of the host manager protocol: its id and its parameters, each described as
 * "type name", e.g. "String deviceid" or "JSONArray urls".
 */
public class Msg {
	private final String mMsgId;
	private final String[] mParams;

	public Msg(String msgId, String... params) {
		mMsgId = msgId;
		mParams = params;
	}

	public String getMsgId() {
		return mMsgId;
	}

	public String[] getParams() {
		return mParams;
	}

	public String getType(int index) {
		String[] descriptor = mParams[index].trim().split("\\s+");
		return descriptor.length == 2 ? descriptor[0] : null;
	}

	public String getName(int index) {
		String[] descriptor = mParams[index].trim().split("\\s+");
		return descriptor.length == 2 ? descriptor[1] : null;
	}
}
