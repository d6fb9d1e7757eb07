/*
 * Decodes the header of one packet received from the wearable, all within the constructor. The
 * message id comes from the low 6 bits of byte 0 and the flag from the low 2 bits of byte 1. For
 * chunk requests, the chunk number comes from bytes 2 to 5 and the body from byte 6 on. A packet
 * too short for a field gives 0 for that field, or an empty body.
 */
package com.samsung.android.providers.sahealthdataprovider.largedata;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

public class LargeDataParser {
    private final String TAG = LargeDataParser.class.getSimpleName();

    /**
     * Message ids after masking with FIELD_MSG_ID: 62 carries an ACK or NACK flag and 63 carries a
     * numbered chunk.
     */
    public static final byte LARGE_DATA_ACK_NACK				= 62;
    public static final byte LARGE_DATA_CHUNK_REQ 	        = 63;

    private final byte FIELD_FLAG = (byte)0x03;
    private final byte FIELD_MSG_ID = (byte)0x3F;

    public static final byte EVEN_WINDOW = 0;
    public static final byte ODD_WINDOW = 1;
    public static final byte FIRST_CHUNK = 0;
    public static final byte MIDDLE_CHUNK = 1;
    public static final byte END_CHUNK = 2;
    /**
     * Same value as END_CHUNK.
     */
    public static final byte ACKNOWLEDGEMENT = 2;

    public static final byte ACK = 1;
    public static final byte NACK = 0;

    private byte[] data;
    private byte msgId = 0;
    private byte flag = 0;
    private byte[] messageBody;
    private int chunkNumber = 0;

    public LargeDataParser(byte[] data) {
        this.data = data;
        // parseChunkNumber reads msgId, so the id must be parsed first.
        this.msgId = parseMsgId();
        this.flag = parseFlag();
        this.chunkNumber = parseChunkNumber();
        // Other ids leave messageBody null.
        if (msgId == LARGE_DATA_CHUNK_REQ) {
            WLOG.d(TAG, "LargeDataParser() : Receive LARGE_DATA_CHUNK_REQ");
            this.messageBody = parseMessageBody();
        }
    }

    private byte parseMsgId() {
        if (data.length < 1) {
            WLOG.e(TAG, "parseMsgId() : data is empty");
            return 0;
        }
        return (byte)(data[0] & FIELD_MSG_ID);
    }

    private byte parseFlag() {
        if (data.length < 2) {
            WLOG.e(TAG, "parseFlag() : data.length > " + data.length);
            return 0;
        }
        return (byte)(data[1] & FIELD_FLAG);
    }

    private int parseChunkNumber() {
        int chunkNumber = 0;
        if (msgId != LARGE_DATA_CHUNK_REQ) {
            WLOG.i(TAG, " > Not Large Data <");
            return chunkNumber;
        }

        if (data.length < 6) {
            WLOG.e(TAG, "parseChunkNumber() : data.length > " + data.length);
            return chunkNumber;
        }

        byte[] chunkByte = new byte[4];
        System.arraycopy(data, 2, chunkByte, 0, 4);
        // Decoded with FunctionUtil.getBigEndian from the four bytes after the flag byte.
        chunkNumber = FunctionUtil.getBigEndian(chunkByte);
        WLOG.d(TAG, "Chunk Number : " + chunkNumber);
        return chunkNumber;
    }

    private byte[] parseMessageBody() {
        if (data.length < 6) {
            WLOG.e(TAG, "LargeDataParser() : data.length > " + data.length);
            return new byte[0];
        }
        // Example: a 10-byte packet yields a 4-byte body.
        int bodyLength = data.length - 6;
        byte[] buf = new byte[bodyLength];
        WLOG.d(TAG, "LargeDataParser() : bodyLength > " + bodyLength + ", data.length > " + data.length);
        System.arraycopy(data, 6, buf, 0, bodyLength);
        return buf;
    }

    public byte[] getMessageBody() {
        return messageBody;
    }

    public int getChunkNumber() {
        return chunkNumber;
    }

    public byte getMsgId() {
        return msgId;
    }

    public byte getFlag() {
        return flag;
    }
}
