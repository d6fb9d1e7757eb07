/*
 * Reads each field of a wearable message from JSON once. Absent or JSON-null text keys become
 * null, a missing sequence number gives 0, and a missing version gives 0.0.
 */
package com.samsung.android.sdk.healthconnectivity.object;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the health connectivity SDK's wearable message: one message read from the JSON that health connectivity carries.
public class WearableMessage {
    private final String mMessage;
    private final int mSequenceNum;
    private final String mSender;
    private final String mReceiver;
    private final String mSourceNode;
    private final String mDestinationNode;
    private final String mDevice;
    private final double mVersion;
    private final String mType;
    private final String mBody;

    public WearableMessage(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public WearableMessage(JSONObject json) {
        mMessage = text(json, "message");
        mSequenceNum = json.optInt("sequence_num");
        mSender = text(json, "sender");
        mReceiver = text(json, "receiver");
        mSourceNode = text(json, "source_node");
        mDestinationNode = text(json, "destination_node");
        mDevice = text(json, "device");
        mVersion = json.optDouble("version", 0);
        mType = text(json, "type");
        mBody = text(json, "body");
    }

    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public String getMessage() {
        return mMessage;
    }

    public int getSequence_num() {
        return mSequenceNum;
    }

    public String getSender() {
        return mSender;
    }

    public String getReceiver() {
        return mReceiver;
    }

    public String getSourceNode() {
        return mSourceNode;
    }

    public String getDestinationNode() {
        return mDestinationNode;
    }

    public String getDevice() {
        return mDevice;
    }

    public double getVersion() {
        return mVersion;
    }

    public String getType() {
        return mType;
    }

    public String getBody() {
        return mBody;
    }
}
