/*
 * Holds the values decoded from a packet's first byte (frame type, message type and message id),
 * plus a parameter count and a parameter-name array, behind plain getters and setters.
 */
package com.samsung.android.providers.widgets;

public class PacketComponent {

    private int widgetMessageType;
    private int widgetFrameType;
    /**
     * PacketParser stores the low six bits of the header byte here, and parseData switches on this
     * value.
     */
    private byte widgetMessageId;
    private int widgetParamCount;
    /**
     * Stored by reference, so the getter hands back the same array the setter was given.
     */
    private int[] widgetParamNames;

    public int getMessageType() {
        return widgetMessageType;
    }

    public void setMessageType(int widgetMessageType) {
        this.widgetMessageType = widgetMessageType;
    }

    public int getFrameType() {
        return widgetFrameType;
    }

    public void setFrameType(int widgetFrameType) {
        this.widgetFrameType = widgetFrameType;
    }

    public byte getMessageId() {
        return widgetMessageId;
    }

    public void setMessageId(byte widgetMessageId) {
        this.widgetMessageId = widgetMessageId;
    }

    public int getParamCount() {
        return widgetParamCount;
    }

    public void setParamCount(int paramCountByte) {
        this.widgetParamCount = paramCountByte;
    }

    public int[] getParamNames() {
        return widgetParamNames;
    }

    public void setParamNames(int[] paramName) {
        this.widgetParamNames = paramName;
    }

    /**
     * Prints only the message and frame types; the id and parameter fields are left out.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("PacketComponent----->");
        sb.append("\n" + "messageType" + ": " + widgetMessageType);
        sb.append("\n" + "frameType" + ": " + widgetFrameType);
        sb.append("\n" + "----------------------------------");

        return sb.toString();
    }
}
