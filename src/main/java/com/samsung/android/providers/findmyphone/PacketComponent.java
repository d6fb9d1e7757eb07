/*
 * Holds the fields of one message packet: message type, frame type, message id, parameter count
 * and parameter names. The parameter-name array is cloned on the way in and out, so callers cannot
 * change the stored copy. The array starts null, so setParamNames must run before getParamNames.
 * toString reports only the message and frame types.
 */
package com.samsung.android.providers.findmyphone;

public class PacketComponent {
    private int fmdMessageType;

    private int fmdFrameType;

    private byte fmdMessageId;

    private int fmdParamCount;

    private int[] fmdParamNames;

    public int getMessageType() {
        return fmdMessageType;
    }

    public void setMessageType(int msgType) {
        fmdMessageType = msgType;
    }

    public int getFrameType() {
        return fmdFrameType;
    }

    public void setFrameType(int frameType) {
        fmdFrameType = frameType;
    }

    public byte getMessageId() {
        return fmdMessageId;
    }

    public void setMessageId(byte messageId) {
        fmdMessageId = messageId;
    }

    public int getParamCount() {
        return fmdParamCount;
    }

    public void setParamCount(int paramCount) {
        fmdParamCount = paramCount;
    }

    public int[] getParamNames() {
        return fmdParamNames.clone();
    }

    public void setParamNames(int[] paramNames) {
        this.fmdParamNames = paramNames.clone();
    }

    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("PacketComponent----->");
        sb.append("\nmessageType: " + fmdMessageType);
        sb.append("\nframeType: " + fmdFrameType);
        sb.append("\n----------------------------------");
        return sb.toString();
    }

}
