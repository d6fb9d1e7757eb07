package com.samsung.android.providers.fullsettings;

/**
 * Fields decoded from a packet's header byte by PacketParser.parseHeader: frame type and message
 * type are 0 or 1, the message id is 0..63.
 */
public class PacketComponent {
    private int frameType;
    private int messageType;
    private byte messageId;

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public byte getMessageId() {
        return messageId;
    }

    public void setMessageId(byte messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("PacketComponent----->");
        sb.append("\n" + "frameType: " + frameType);
        sb.append("\n" + "messageType: " + messageType);
        sb.append("\n" + "messageId: " + messageId);
        sb.append("\n" + "----------------------------------");
        return sb.toString();
    }
}
