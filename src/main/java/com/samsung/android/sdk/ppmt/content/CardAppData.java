package com.samsung.android.sdk.ppmt.content;

/**
 * The fields of a received push payload: mid, message type, userdata and target id.
 */
public class CardAppData {
    private String mMid;
    private String mMsgType;
    private String mUserdata;
    private String mTargetId;

    public CardAppData(String mid, String msgType, String userdata, String targetId) {
        mMid = mid;
        mMsgType = msgType;
        mUserdata = userdata;
        mTargetId = targetId;
    }

    public String getMid() {
        return mMid;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public String getUserdata() {
        return mUserdata;
    }

    public String getTargetId() {
        return mTargetId;
    }
}
