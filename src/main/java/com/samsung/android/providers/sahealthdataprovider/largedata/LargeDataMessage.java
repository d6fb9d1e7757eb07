/*
 * Builds and inspects one outgoing chunk packet in the 6-byte header format that LargeDataParser
 * decodes. Builder fills a private LargeDataMessage, and build() packs it. Byte 0 holds the 6-bit
 * message id, byte 1 the header version, data window and 2-bit flag, and bytes 2 to 5 the chunk
 * number, followed by the body. The built instance exposes the packet as a copy, its size, and hex
 * or binary strings for logging. The static size and type helpers read type codes 0 to 6 from byte
 * arrays and decode little-endian values.
 */
package com.samsung.android.providers.sahealthdataprovider.largedata;

import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 1 byte : Large data Header
 * Large data Bit Format
 * | Byte |   0                         |
 * | Bit  | LSB [7]  [6]  [5]  [4]  [3] [2]  [1]  [0] MSB
 * | Field|  FrameType | LargeMessageID |
 * <p>
 * 0x00 : fixed format
 * 0x01 : Reserved Header Version
 * <p>
 * <p>
 * 2 byte : Large data Header
 * Large data Bit Format
 * | Byte |   1                                   |
 * | Bit  | LSB [7]  [6]  [5]  [4]  [3] [2]  [1]  [0] MSB
 * | Field|   Reserved Flag |  Flag                 |
 * <p>
 * Data Window Priority Queue
 * 0x00        : even window
 * 0x01        : odd window
 * from [1111] : Reserved for Future Use
 * <p>
 * <p>
 * Flag
 * 00 : the first chunk
 * 01 : the middle chunk
 * 10 : the last chunk
 * 11 : Reserved for Future Use
 * <p>
 * 3                  Reserved Area
 * 4   CHUNK NUMBER   4Byte
 * 5
 * 6
 */

public class LargeDataMessage {
    /**
     * Frame type and message type are kept for the getters and toString, but build() does not
     * write them into the packet.
     */
    private byte LARGE_MSG_FRAME_TYPE = LARGE_MSG_FORMAT_FIXED;
    private byte LARGE_MSG_TYPE = LARGE_MSG_TYPE_REQUEST;
    private byte LARGE_MSG_ID;
    private byte LARGE_DATA_WINDOW = 0;
    private byte LARGE_FLAG;
    /**
     * Holds the encoded chunk number. build() copies its first 4 bytes, so setChunkNumber must be
     * called before build().
     */
    private byte[] LARGE_CHUNK_NUMBER;
    private byte[] largeDataBody;
    /**
     * Null until build() runs. Before then getBytes returns null, getPackectSize returns 0 and the
     * format strings return null.
     */
    private byte[] packet;
    /**
     * Set only when a non-null body was supplied, so build() copies a body only in that case.
     */
    private boolean isSetupBody = false;

    /**
     * Large Data Header Version
     */
    public static final byte LARGE_DATA_HEADER_VERSION = 1;

    /**
     * Large Message type
     */
    public static final byte LARGE_MSG_FORMAT_FIXED = 0;
    public static final byte LARGE_MSG_TYPE_REQUEST = 0;

    /**
     * Byte order used by every decoder in this class.
     */
    private static final ByteOrder ENDIAN = ByteOrder.LITTLE_ENDIAN;

    /**
     * Private so that instances come only from Builder.
     */
    private LargeDataMessage() {
    }

    public byte getLARGE_DATA_WINDOW() {
        return LARGE_DATA_WINDOW;
    }

    public byte getLARGE_FLAG() {
        return LARGE_FLAG;
    }

    public byte[] getLARGE_CHUNK_NUMBER() {
        return LARGE_CHUNK_NUMBER;
    }

    /**
     * @return the LARGE_MSG_ID
     */
    public int getMessageID() {
        // Widened from byte. After build() the id is masked to 0..63, so the result is not
        // negative.
        return LARGE_MSG_ID;
    }

    /**
     * @return the LARGE_MSG_TYPE
     */
    public int getMessageType() {
        return LARGE_MSG_TYPE;
    }

    /**
     * @return the LARGE_MSG_FRAME_TYPE
     */
    public int getMessageFrameType() {
        return LARGE_MSG_FRAME_TYPE;
    }


    /**
     * Returns a copy so callers cannot change the built packet.
     */
    public byte[] getBytes() {
        byte[] tempPacket = null;
        if (packet != null) {
            tempPacket = Arrays.copyOf(packet, packet.length);
        }
        return tempPacket;
    }

    public int getPackectSize() {
        int size = 0;
        if (packet != null) {
            size = packet.length;
        }
        return size;
    }


    /*
     *
     *
     * Utility for Log
     *
     */
    @Override
    public String toString() {
        return "LargeDataMessage ["
                + "LARGE_MSG_TYPE=" + LARGE_MSG_TYPE
                + ", LARGE_MSG_FRAME_TYPE =" + LARGE_MSG_FRAME_TYPE
                + ", LARGE_MSG_ID=" + LARGE_MSG_ID
                + ", packet=" + Arrays.toString(packet);
    }


    public String toBinaryFormatString() {
        return toBinaryFormatString(this.packet);
    }

    public String toHexaDecimalFormatString() {
        return toHexaDecimalFormatString(this.packet);
    }


    /**
     * Each byte becomes eight binary digits between '#' marks. Masking with 0xFF stops negative
     * bytes from printing 32 digits. Example: 0x0E gives "#00001110#".
     */
    private static String toBinaryFormatString(byte[] bytes) {
        if (bytes != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("#");
            for (byte b : bytes) {
                stringBuilder.append(String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0')).append("#");
            }
            return stringBuilder.toString();
        }

        return null;
    }

    /**
     * %02x on a byte prints two hex digits even for negative values, so 0x8E prints as 8e.
     */
    private static String toHexaDecimalFormatString(byte[] bytes) {
        if (bytes != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("#");
            for (byte b : bytes) {
                stringBuilder.append(String.format("%02x", b)).append("#");
            }
            return stringBuilder.toString();
        }

        return null;
    }

    /**
     * Reads a 1, 2 or 4 byte little-endian value, and any other length returns 1. The 1-byte case
     * is signed, so 0xFF gives -1. Example: {0x10, 0x00} gives 16.
     */
    private static int convertSizeValueToInt(byte[] sizeValueBytes) {
        int resultSize = 1;

        switch (sizeValueBytes.length) {
            case 1:
                resultSize = ByteBuffer.wrap(sizeValueBytes).order(ENDIAN).get();
                break;
            case 2:
                resultSize = ByteBuffer.wrap(sizeValueBytes).order(ENDIAN).getShort();
                break;
            case 4:
                resultSize = ByteBuffer.wrap(sizeValueBytes).order(ENDIAN).getInt();
                break;
        }

        return resultSize;
    }

    /**
     * Maps the type code in currentInfo[1] to a byte width. Codes 0 and 1 take 1, 2 takes 2, 3
     * takes 4 and 4 takes 8. Codes 5 and 6 read their element count from currentInfo[2], and any
     * other code throws.
     */
    private static byte getSize(byte[] currentInfo) {
        byte size; // case data type : string, custom in bytes (number of element)

        switch (currentInfo[1]) {
            case 0:
            case 1:
                size = 1;
                break;

            case 2:
                size = 2;
                break;

            case 3:
                size = 4;
                break;

            case 4:
                size = 8;
                break;

            case 5:
                size = currentInfo[2];
                break;

            case 6:
                size = currentInfo[2];
                break;

            default:
                throw new IllegalArgumentException("Undefined TYPE");
        }
        return size;
    }

    /**
     * Pairs a type code with raw little-endian bytes so that toString can print the decoded value
     * with a type tag.
     */
    private static class ByteData {
        ByteBuffer byteBuffer;
        byte dataType;

        public ByteData(byte dataType, ByteBuffer byteBuffer) {
            this.dataType = dataType;
            this.byteBuffer = byteBuffer;
        }

        @Override
        public String toString() {

            // array() returns the whole backing array regardless of the buffer's position, so
            // every stored byte is decoded.
            byte[] data = byteBuffer.array();

            switch (dataType) {
                case 0: // boolean
                    return data[0] == 1 ? "true" : "false";

                case 1:  // 1 byte: -128 to 127
                    return ByteBuffer.wrap(data).order(ENDIAN).get() + "<byte>";

                case 2: // 2 byte: –32,768 to 32767
                    return ByteBuffer.wrap(data).order(ENDIAN).getShort() + "<short>";

                case 3: // int: 4 bytes: –2,147,483,648 to 2,147,483,647
                    return ByteBuffer.wrap(data).order(ENDIAN).getInt() + "<int>";

                case 4: // long: 8 bytes: Range : –9,223,372,036,854,775,808 to 9,223,372,036,854,775,807
                    return ByteBuffer.wrap(data).order(ENDIAN).getLong() + "<long>";

                case 5:  // utf8 encoding
                    return new String(data, Charset.forName("UTF-8")) + "<string>";

                case 6: // in bytes
                    return Arrays.toString(data) + "<custom>";

                default:
                    return null;
            }
        }
    }


    /**
     * Collects header fields and a body, then build() writes the packet once its size is known.
     * build() returns the same instance the builder has been filling.
     */
    public static class Builder {

        /**
         * Default Header Size
         * 1Byte Large data Header Format and MsgID
         * 1Byte FirstChunksign and Flag
         * 4Byte Chunk number
         */
        int packetSizeInBytes = 6;
        LargeDataMessage mlargeDataMessage;

        public Builder() {
            mlargeDataMessage = new LargeDataMessage();
        }

        public Builder setMessageType(byte large_msg_type) {
            this.mlargeDataMessage.LARGE_MSG_TYPE = large_msg_type;
            return this;
        }

        public Builder setMessageFrameType(byte large_msg_frame_type) {
            this.mlargeDataMessage.LARGE_MSG_FRAME_TYPE = large_msg_frame_type;
            return this;
        }

        public Builder setMessageID(byte large_msg_id) {
            this.mlargeDataMessage.LARGE_MSG_ID = large_msg_id;
            return this;
        }

        public Builder setDataWindow(byte large_data_window) {
            this.mlargeDataMessage.LARGE_DATA_WINDOW = large_data_window;
            return this;
        }

        public Builder setFlag(byte large_data_flag) {
            this.mlargeDataMessage.LARGE_FLAG = large_data_flag;
            return this;
        }


        /**
         * Encodes the number with FunctionUtil.getLittleEndian; build() copies 4 bytes from the
         * result.
         */
        public Builder setChunkNumber(int large_chunk_number) {
            this.mlargeDataMessage.LARGE_CHUNK_NUMBER = FunctionUtil.getLittleEndian(large_chunk_number);
            return this;
        }

        /**
         * Adds the body length to the packet size and marks the body present. A null message or
         * null bytes leaves both unchanged.
         */
        public Builder setBody(SAMessageData value) {
            if (value != null) {
                if (value.getBytes() != null) {
                    this.mlargeDataMessage.largeDataBody = value.getBytes();
                    packetSizeInBytes += this.mlargeDataMessage.largeDataBody.length;
                    this.mlargeDataMessage.isSetupBody = true;
                }
            }
            return this;
        }


        /**
         * Keeps the caller's array itself; a null value changes nothing.
         */
        public Builder setBody(byte[] value) {
            if (value != null) {
                this.mlargeDataMessage.largeDataBody = value;
                packetSizeInBytes += this.mlargeDataMessage.largeDataBody.length;
                this.mlargeDataMessage.isSetupBody = true;
            }
            return this;
        }


        public LargeDataMessage build() {
            // Zero-filled, so any header bits not set below stay 0.
            byte[] packet = new byte[packetSizeInBytes];

            byte byteAtPosition0 = 0b00000000;             // Version

            // Keeps the low 6 bits of the id (0b0111111 is 0x3F), the same mask LargeDataParser
            // applies. Example: 63 stays 63.
            mlargeDataMessage.LARGE_MSG_ID = (byte) (0b0111111 & mlargeDataMessage.LARGE_MSG_ID);
            byteAtPosition0 = (byte) (byteAtPosition0 | mlargeDataMessage.LARGE_MSG_ID);    //msgId
            packet[0] = byteAtPosition0;

            byteAtPosition0 = 0b00000000;             // Reserved Area
            // Header version 1 shifted left by 3 sets 0x08 in byte 1.
            byteAtPosition0 = (byte) (LARGE_DATA_HEADER_VERSION << 3 | byteAtPosition0);

            // The window sits at bit 2 and the flag in bits 0 and 1. Example: version 1, window 1
            // and END_CHUNK 2 give 0x08 | 0x04 | 0x02 = 0x0E, and LargeDataParser reads the flag
            // as 0x0E & 0x03 = 2.
            int convertInt = mlargeDataMessage.LARGE_DATA_WINDOW << 2;
            byteAtPosition0 = (byte) (byteAtPosition0 | convertInt);   //DATAWINDOW

            mlargeDataMessage.LARGE_FLAG = (byte) (0b00000011 & mlargeDataMessage.LARGE_FLAG);
            byteAtPosition0 = (byte) (byteAtPosition0 | mlargeDataMessage.LARGE_FLAG);       //Flag
            packet[1] = byteAtPosition0;

            // Bytes 2 to 5 hold the chunk number; LargeDataParser reads the same four bytes.
            System.arraycopy(mlargeDataMessage.LARGE_CHUNK_NUMBER, 0, packet, 2, 4);     //CHUNK NUMBER

            //Data
            if (mlargeDataMessage.isSetupBody) {
                // The body begins right after the 6 header bytes.
                System.arraycopy(this.mlargeDataMessage.largeDataBody, 0, packet, 6, mlargeDataMessage.largeDataBody.length);
            }

            this.mlargeDataMessage.packet = packet;

            return mlargeDataMessage;
        }
    }
}
