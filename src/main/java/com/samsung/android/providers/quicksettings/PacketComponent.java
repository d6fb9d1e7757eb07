/*
 * Holds what PacketParser decodes from a packet's header byte: frame type and message type as 0 or
 * 1 and the message id, plus a parameter count and name array that the parser does not set.
 * parseData builds one per packet and switches on its message id.
 */
package com.samsung.android.providers.quicksettings;

public class PacketComponent {
    private int      qsFrameType    ;
    private int      qsMessageType  ;
    /**
     * Holds only the header's low six bits, so it ranges from 0 to 63.
     */
    private byte     qsMessageId    ;
    private int      qsParamCount   ;
    private int[]    qsParamNames   ;

    public int getMessageType() {
        return qsMessageType;
    }

    public void setMessageType(int qsMessageType) {
        this.qsMessageType = qsMessageType;
    }

    public int getFrameType() {
        return qsFrameType;
    }

    public void setFrameType(int qsFrameType) {
        this.qsFrameType = qsFrameType;
    }

    public byte getMessageId() {
        return qsMessageId;
    }

    public void setMessageId(byte qsMessageId) {
        this.qsMessageId = qsMessageId;
    }

    public int getParamCount() {
        return qsParamCount;
    }

    public void setParamCount(int qsParamCount) {
        this.qsParamCount = qsParamCount;
    }

    public int[] getParamNames() {
        return qsParamNames;
    }

    public void setParamNames(int[] qsParamNames) {
        this.qsParamNames = qsParamNames;
    }

    /**
     * Logs only frame type, message type and message id; the parameter fields are left out.
     */
    @Override
    public String toString() {
        StringBuffer psktComponentValue = new StringBuffer();
        psktComponentValue.append("PacketComponent----->");
        psktComponentValue.append("\n" + "frameType: " + this.qsFrameType);
        psktComponentValue.append("\n" + "messageType: " + this.qsMessageType);
        psktComponentValue.append("\n" + "messageId: " + this.qsMessageId);
        psktComponentValue.append("\n" + "----------------------------------");

        return psktComponentValue.toString();
    }
}
