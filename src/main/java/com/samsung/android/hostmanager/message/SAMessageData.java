/*
 * Encodes and decodes a compact byte packet: one header byte, an optional parameter-count byte,
 * then parameters and bare values in the order they were added or described. Builder collects
 * entries, sums the packet size as each is added, and build() writes them into one array.
 * createFromByteArray walks a received array using per-message rows from PacketInfo and fills
 * three collections that the typed getters read. Multi-byte numbers are little-endian throughout.
 * The param and value getters throw IllegalStateException on built instances, which never allocate
 * those collections.
 */
package com.samsung.android.hostmanager.message;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**  Provides functionalities to construct, serialize and utilities to deserialize SA framework message..
 * <p>
 * Message is a stream of bytes (packet) with message type, id and format.
 *
 * <p>
 * This class is mainly divided into 2 parts.
 * <ul>
 *   <li>{@link Builder } - It supports building of SAMessage packet which can be send from application.</li>
 *   <li>It supports creation of SAMessage from byte array. {@link #createFromByteArray(byte[], PacketInfo)}
 *   PacketInfo is required to parse the message properly. Application needs to define this by implementing {@link PacketInfo}.</li>
 * </ul>
 *
 * <p>
 *
 * SAMessage comes in three different parts.
 * <ul>
 *   <li>HEADER</li>
 *   <li>PARAM</li>
 *   <li>VALUE</li>
 * </ul>
 *
 * <li>Each packet will have only one header. Different header types are {@link #MSG_TYPE_REQUEST} and {@link #MSG_TYPE_RESPONSE}</li>
 *
 * <li> PARAM is optional. It is used to send a key to the receiver. (Example Key like   "WeatherTemp" , "Unit" )</li>
 *
 *<li>VALUE is optional. It is used to send actual value to the receiver.  (Example Value like 98.23  , "Celcius".)</li>
 *
 *<li>VALUE and PARAM are together structured as {@link #MSG_FORMAT_FIXED} and {@link #MSG_FORMAT_VARIABLE}.</li>
 *
 *<li>Format is mentioned in the header.</li>
 */
public class SAMessageData {
    /**
     * Together with isAndroidLogging, gates every debugLog call; with both true, each message goes
     * to Log.d under the caller's tag.
     */
    private static final boolean DEBUG = true;
    private static String TAG = SAMessageData.class.getSimpleName();

    public static final byte MSG_TYPE_REQUEST = 0x00;
    public static final byte MSG_TYPE_RESPONSE = 0x01;

    public static final byte MSG_FORMAT_FIXED = 0x00;
    public static final byte MSG_FORMAT_VARIABLE = 0x01;

    private static final boolean isAndroidLogging = true;

    /**
     * Byte order used for every multi-byte number that Builder writes and that the getters and
     * length decoding read.
     */
    private static final ByteOrder ENDIAN = ByteOrder.LITTLE_ENDIAN;

    /**
     * Defaults used when a Builder never sets type or format; createFromByteArray overwrites both
     * from the header byte.
     */
    private byte MSG_TYPE = MSG_TYPE_REQUEST;
    private byte MSG_FORMAT = MSG_FORMAT_FIXED;
    /**
     * Only the low six bits survive: build() masks it with 0x3F and parsing takes packet[0] &
     * 0x3F.
     */
    private byte MSG_ID;
    /**
     * Set by setNumberOfParam on the builder or by a kind-1 row when parsing; it stays 0
     * otherwise, and then no count byte is written or read.
     */
    private byte NO_OF_PARAM;
    /**
     * The serialized bytes: the received array when parsed, or the array produced by build(); null
     * on a builder's instance until build() runs.
     */
    private byte[] packet;
    /**
     * Set when parsing ran past the end of the packet; entries stored before that point remain
     * readable.
     */
    private boolean isPartialData;

    /**
     * Filled only by createFromByteArray: kind-2 and kind-3 rows go here, kind-4 rows go to
     * valueList in packet order, and kind-5 rows go to paramWithArrayValueMap. A repeated param ID
     * replaces the earlier entry.
     */
    private HashMap<Byte, ByteData> paramMap;
    private ArrayList<ByteData> valueList;
    private HashMap<Byte, ArrayList<ByteData>> paramWithArrayValueMap;

    /**
     * Used only by Builder; it leaves the three collections null, so lookups on a built message
     * throw IllegalStateException and contains() returns false.
     */
    private SAMessageData() {

    }

    /**
     * Used by parsing; the received array is kept as given, not copied.
     */
    private SAMessageData(byte[] packet) {
        this.packet = packet;
        this.paramMap = new HashMap<Byte, ByteData>();
        this.valueList = new ArrayList<ByteData>();
        this.paramWithArrayValueMap = new HashMap<Byte, ArrayList<ByteData>>();
    }

    public int getMessageID() {
        return MSG_ID;
    }

    public int getMessageType() {
        return MSG_TYPE;
    }

    public int getMessageFormat() {
        return MSG_FORMAT;
    }

    public int getParamCount() {
        return NO_OF_PARAM;
    }

    /**
     * Returns a copy so callers cannot change the stored packet; returns null on a builder's
     * instance before build().
     */
    public byte[] getBytes() {
        if (packet != null)
            return Arrays.copyOf(packet, packet.length);
        else
            return null;
    }

    public int getPackectSize() {
        if (packet != null)
            return packet.length;
        else
            return 0;
    }

    public String toBinaryFormatString() {
        return toBinaryFormatString(packet);
    }

    public String toHexaDecimalFormatString() {
        return toHexaDecimalFormatString(packet);
    }

    /**
     * Renders each byte as eight binary digits between '#' marks, so {5, -1} gives
     * #00000101#11111111#. The & 0xFF keeps a negative byte from expanding to 32 digits.
     */
    private static String toBinaryFormatString(byte[] packet) {
        if (packet != null) {
            StringBuilder s1 = new StringBuilder();
            s1.append("#");
            for (byte mPacket : packet) s1.append(String.format("%8s", Integer
                    .toBinaryString(mPacket & 0xFF)).replace(' ', '0')).append("#");
            return s1.toString();
        } else return null;
    }

    private static String toHexaDecimalFormatString(byte[] packet) {
        if (packet != null) {
            StringBuilder s1 = new StringBuilder();
            s1.append("#");
            // %02x on a Byte prints negative values in their unsigned two-digit form, so {5, -1}
            // gives #05#ff#.
            for (byte mPacket : packet) s1.append(String.format("%02x", mPacket)).append("#");
            return s1.toString();
        } else return null;
    }

    @Override
    public String toString() {
        return "SAMessageData [MSG_TYPE=" + MSG_TYPE + ", MSG_FORMAT=" + MSG_FORMAT
                + ", MSG_ID=" + MSG_ID + ", NO_OF_PARAM=" + NO_OF_PARAM + ", packet="
                + Arrays.toString(packet) + " , isPartialData=" + isPartialData;
    }

    public String toDescriptiveString() {
        // Turns type and format into words; on a built instance the three helpers return empty
        // strings because the collections are null.
        return "SAMessageData [MSG_TYPE=" + (MSG_TYPE == 0 ? "REQUEST" : "RESPONSE")
                + ", MSG_FORMAT=" + (MSG_FORMAT == 0 ? "FIXED" : "VARIABLE") + ", MSG_ID="
                + MSG_ID + ", NO_OF_PARAM=" + NO_OF_PARAM + ", packet="
                + Arrays.toString(packet) + toValueString() + toParamString()
                + toParamArrayString();

    }

    private String toParamArrayString() {
        if (paramWithArrayValueMap != null) return "\nParam Array Map :"
                + paramWithArrayValueMap.toString();
        return "";

    }

    private String toParamString() {
        if (paramMap != null)
            return "\nParam Map :" + paramMap.toString();
        return "";
    }

    private String toValueString() {
        if (valueList != null)
            return "\nValue List :" + valueList.toString();
        return "";
    }

    /**
     * API to create SAMessageData from byte array.
     *
     * @param packet   - Byte array converted from packet received
     * @param customPA - User defined packet info
     * @return SAMessageData object parsed from byte array
     */

    public static SAMessageData createFromByteArray(byte[] packet, PacketInfo customPA) {
        // packet must be non-null and non-empty, because its length and packet[0] are read before
        // the try block; failures here are not turned into partial data.
        debugLog(TAG, "createFromByteArray() packetSize:" + packet.length);
        debugLog(TAG, "createFromByteArray() Binary: " + toBinaryFormatString(packet));
        debugLog(TAG, "createFromByteArray() HexaDecimal: " + toHexaDecimalFormatString(packet));

        // Bit 7 (0x80) carries the format and bit 6 (0x40) the type, matching how build() sets
        // them, and the low six bits are the ID. Example: 0xC5 gives format VARIABLE, type
        // RESPONSE, ID 5.
        byte msgTypeBit = (byte) (packet[0] & 0x80);
        byte msgFormat = (byte) (packet[0] & 0x40);
        byte msgID = (byte) (packet[0] & 0x3F);
        SAMessageData messageData = new SAMessageData(packet);
        messageData.MSG_FORMAT = msgTypeBit == 0 ? MSG_FORMAT_FIXED : MSG_FORMAT_VARIABLE;
        messageData.MSG_TYPE = msgFormat == 0 ? MSG_TYPE_REQUEST : MSG_TYPE_RESPONSE;
        messageData.MSG_ID = msgID;

        // Each row describes one field in packet order: row[0] picks the kind handled by the
        // switch, row[1] is usually a data-type code, and row[2] is a size or length-size code. A
        // kind not listed in the switch is skipped without consuming bytes.
        byte[][] info = customPA.getPacketInfo(msgID);
        // A missing row set is thrown as a setup error instead of being reported as partial data.
        if (info == null) {
            throw new IllegalArgumentException(" Meta data for messageID:" + msgID + " is null. Please verify initialization");
        }
        // Cursor into packet. Byte 0 is the header, so reading starts at 1, and every case
        // advances the cursor by exactly the bytes it consumed.
        int dataPosition = 1;

        try {
            for (int i = 0; i < info.length; i++) {
                switch (info[i][0]) {
                    // header: message id must match
                    case 0:
                        // A kind-0 row consumes no packet bytes; it only confirms that the row set
                        // belongs to this ID.
                        byte msgID2 = info[i][1];
                        if (msgID2 != msgID) {
                            throw new IllegalArgumentException("Message id in byte array and " +
                                    "packet info doent match. \n PacketInfo MSG_ID: " + msgID2 +
                                    ". Byte Array MSG_ID:" + msgID);
                        }
                        break;
                    // number of params
                    case 1:
                        byte num = packet[dataPosition++];
                        // The count is stored as read and is not checked against the rows that
                        // follow.
                        messageData.NO_OF_PARAM = num;
                        break;
                    // param with length-prefixed value
                    case 3:
                        byte param = packet[dataPosition++];
                        // When the row has only its kind entry, the value is typed 6 and its
                        // length prefix is one byte; a third entry of 11 or 12 widens the prefix
                        // to 2 or 4 bytes. Example: row {3, 5, 11} with bytes P, 0x03, 0x00, 'a',
                        // 'b', 'c' stores param P as a 3-byte string.
                        byte valueType = 6;
                        if (info[i].length >= 2)
                            valueType = info[i][1];
                        byte valueLengthSize = 1;
                        if (info[i].length >= 3)
                            valueLengthSize = getParamLenghtSize(info[i]);
                        byte[] valueLengthBytes = new byte[valueLengthSize];
                        System.arraycopy(packet, dataPosition, valueLengthBytes, 0, valueLengthSize);
                        dataPosition = dataPosition + valueLengthSize;
                        // A 2-byte prefix is read as a signed short, so prefixes above 0x7FFF
                        // become negative and checkValueLength rejects them as out of bounds.
                        int valueLength = convertSizeValueToInt(valueLengthBytes);
                        // The ArrayIndexOutOfBoundsException thrown here lands in the catch below,
                        // so a short packet marks the result partial instead of failing.
                        checkValueLength(packet, dataPosition, valueLength);
                        byte[] value = new byte[valueLength];
                        System.arraycopy(packet, dataPosition, value, 0, valueLength);
                        messageData.paramMap.put(param, new ByteData(valueType, ByteBuffer.wrap(value)));
                        dataPosition += valueLength;
                        break;
                    // param with fixed size value
                    case 2:
                        param = packet[dataPosition++];
                        // getSize reads row[1], and row[2] for types 5 and 6, so a kind-2 row
                        // needs at least two entries. An unknown type code throws
                        // IllegalArgumentException, which the catch below does not handle.
                        byte valLen = getSize(info[i]);
                        value = new byte[valLen];
                        System.arraycopy(packet, dataPosition, value, 0, valLen);
                        valueType = info[i][1];
                        messageData.paramMap.put(param, new ByteData(valueType, ByteBuffer.wrap(value)));
                        dataPosition += valLen;
                        break;
                    // value without param
                    case 4:
                        // Bare values have no param byte. They are appended to valueList, so
                        // getters address them by position, with the first kind-4 row at index 0.
                        valueType = (byte) 6;
                        valLen = getSize(info[i]);
                        value = new byte[valLen];
                        System.arraycopy(packet, dataPosition, value, 0, valLen);
                        if (info[i].length >= 2)
                            valueType = info[i][1];
                        messageData.valueList.add(new ByteData(valueType, ByteBuffer.wrap(value)));
                        dataPosition = dataPosition + valLen;
                        break;
                    // param with an array of length-prefixed values
                    case 5:
                        param = packet[dataPosition++];
                        // The count is a single byte read as signed; each value length is a single
                        // byte read as unsigned.
                        byte noOfValues = packet[dataPosition++];
                        valueType = 6;
                        if (info[i].length >= 2)
                            valueType = info[i][1];
                        ArrayList<ByteData> array = new ArrayList<ByteData>();
                        // A zero or negative count skips the loop, and an empty list is stored for
                        // the param.
                        for (int j = 0; j < noOfValues; j++) {
                            int arrayValLen = packet[dataPosition++] & 0xFF;
                            checkValueLength(packet, dataPosition, arrayValLen);
                            value = new byte[arrayValLen];
                            System.arraycopy(packet, dataPosition, value, 0, arrayValLen);
                            array.add(new ByteData(valueType, ByteBuffer.wrap(value)));
                            dataPosition = dataPosition + arrayValLen;
                        }
                        messageData.paramWithArrayValueMap.put(param, array);
                        break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // A read past the end of packet stops parsing here. Fields already stored stay, later
            // rows are skipped, and the object is still returned.
            debugLog(TAG, Arrays.toString(e.getStackTrace()));
            messageData.isPartialData = true;
        }
        return messageData;
    }

    /**
     * Rejects negative lengths and any length larger than the bytes left after position; the
     * subtraction form cannot overflow the way position + length could. Example: with a 10-byte
     * packet, position 7 and length 4 fail because only 3 bytes remain.
     */
    private static void checkValueLength(byte[] packet, int position, int length) {
        if (length < 0 || length > packet.length - position) {
            throw new ArrayIndexOutOfBoundsException("Value length " + length
                    + " exceeds packet size " + packet.length + " at position " + position);
        }
    }

    /**
     * One-byte lengths are made unsigned, so 0xC8 reads as -56 and is returned as 200. Two- and
     * four-byte lengths use ENDIAN and keep their sign. Any other array size falls through and
     * returns 1.
     */
    private static int convertSizeValueToInt(byte[] valueLengthBytes) {
        int valueLengthSize = 1;
        switch (valueLengthBytes.length) {
            case 1:
                int convertedVal = ByteBuffer.wrap(valueLengthBytes).order(ENDIAN).get();
                return convertedVal < 0 ? convertedVal + 256 : convertedVal;
            case 2:
                valueLengthSize = ByteBuffer.wrap(valueLengthBytes).order(ENDIAN).getShort();
                break;
            case 4:
                valueLengthSize = ByteBuffer.wrap(valueLengthBytes).order(ENDIAN).getInt();
                break;
        }
        return valueLengthSize;
    }

    /**
     * Maps row[2] to the width of a length prefix: 11 gives 2 bytes, 12 gives 4, and any other
     * code gives 1. It needs a row of at least three entries, which case 3 checks before calling.
     */
    private static byte getParamLenghtSize(byte[] bs) {
        switch (bs[2]) {
            case 11:
                return 2;
            case 12:
                return 4;
        }
        return 1;
    }

    /**
     * Byte width of a fixed value, chosen by the type code in row[1]: codes 0 and 1 take one byte,
     * 2 takes two, 3 takes four, 4 takes eight, and 5 and 6 take the width given in row[2]. These
     * are the same codes ByteData.toString renders.
     */
    private static byte getSize(byte[] bs) {
        switch (bs[1]) {
            case 0:
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 8;
            case 5:
            case 6:
                return bs[2];
            default:
                throw new IllegalArgumentException("Undefined TYPE");
        }
    }

    //PARAM Related Methods.
    public byte[] getParamByteArrayValue(byte paramID) {
        // Returns the array backing the stored buffer, not a copy, so a caller's changes show up
        // in later reads. A missing ID throws IllegalArgumentException instead of returning null.
        if (paramMap != null && paramMap.containsKey(paramID))
            return paramMap.get(paramID).byteBuffer.array();
        else {
            if (paramMap == null)
                throw new IllegalStateException("Param Map is not prepared yet");
            else
                throw new IllegalArgumentException(" Param ID :" + paramID + " doesnt exist");
        }
    }

    public byte getParamByteValue(byte paramID) {
        return getParamByteArrayValue(paramID)[0];
    }

    public boolean getParamBooleanValue(byte paramID) {
        // Only exactly 0x01 counts as true; every other byte, including 0x02, gives false.
        return getParamByteArrayValue(paramID)[0] == 0x01;
    }

    public String getParamStringValue(byte paramID) {
        byte[] value = getParamByteArrayValue(paramID);
        // Decodes with the platform default charset, the same one Builder's String overloads use
        // through getBytes().
        return new String(value);
    }

    public short getParamShortValue(byte paramID) {
        byte[] value = getParamByteArrayValue(paramID);
        // Reads the first two bytes little-endian, so {0x2C, 0x01} gives 300; fewer than two bytes
        // throw BufferUnderflowException.
        return ByteBuffer.wrap(value).order(ENDIAN).getShort();
    }

    public int getParamIntValue(byte paramID) {
        byte[] value = getParamByteArrayValue(paramID);
        return ByteBuffer.wrap(value).order(ENDIAN).getInt();
    }

    public long getParamLongValue(byte paramID) {
        byte[] value = getParamByteArrayValue(paramID);
        return ByteBuffer.wrap(value).order(ENDIAN).getLong();
    }

    //VALUE RELATED METHODS
    public byte[] getByteArrayValue(int index) {
        if (valueList == null) {
            throw new IllegalStateException(" Value list is empty ");
        }
        // index follows the order in which kind-4 rows appear in the PacketInfo; an index outside
        // the list throws IndexOutOfBoundsException from ArrayList.
        return valueList.get(index).byteBuffer.array();
    }

    public byte getByteValue(int index) {
        return getByteArrayValue(index)[0];
    }

    public boolean getBooleanValue(int index) {
        return getByteArrayValue(index)[0] == 0x01;
    }

    public String getStringValue(int index) {
        byte[] value = getByteArrayValue(index);
        return new String(value);
    }

    public short getShortValue(int index) {
        byte[] value = getByteArrayValue(index);
        return ByteBuffer.wrap(value).order(ENDIAN).getShort();
    }

    public int getIntValue(int index) {
        byte[] value = getByteArrayValue(index);
        return ByteBuffer.wrap(value).order(ENDIAN).getInt();
    }

    public long getLongValue(int index) {
        byte[] value = getByteArrayValue(index);
        return ByteBuffer.wrap(value).order(ENDIAN).getLong();
    }

    //PARAM With VALUE ARRAY RELATED METHODS
    public byte[][] getParam2DByteArrayValue(byte paramID) {
        // Each inner array is the backing array of a stored value, and the outer array keeps
        // packet order.
        byte[][] data = null;
        if (paramWithArrayValueMap != null && paramWithArrayValueMap.containsKey(paramID)) {
            ArrayList<ByteData> dataList = paramWithArrayValueMap.get(paramID);
            data = new byte[dataList.size()][];
            for (int i = 0; i < data.length; i++) {
                data[i] = dataList.get(i).byteBuffer.array();
            }
        } else {
            if (paramWithArrayValueMap == null)
                throw new IllegalStateException("Param Map is not prepared yet");
            else
                throw new IllegalArgumentException(" Param ID :" + paramID + " doesnt exist");
        }
        return data;
    }

    /**
     * API to get value array as string array.
     */
    public String[] getParamStringArrayValue(byte paramID) {
        byte[][] data = getParam2DByteArrayValue(paramID);
        String[] finalValue = new String[data.length];
        for (int i = 0; i < data.length; i++)
            finalValue[i] = new String(data[i]);
        return finalValue;
    }

    /**
     * Searches both param maps but not valueList; on a built instance both maps are null, so the
     * result is false.
     */
    public boolean contains(byte paramID) {
        boolean result = false;
        if (paramMap != null && paramMap.containsKey(paramID)
                || paramWithArrayValueMap != null && paramWithArrayValueMap.containsKey(paramID))
            result = true;
        debugLog(TAG, " contains() paramID:" + paramID + " returns :" + result);
        return result;
    }

    public boolean isPartialData() {
        debugLog(TAG, "isPartialData() :" + isPartialData);
        return isPartialData;
    }

    private static void debugLog(String Tag2, String logmsg) {
        if (DEBUG)
            if (isAndroidLogging) {
                Log.d(Tag2, logmsg);
            } else {
                System.out.println(logmsg);
            }
    }

    /**
     * The first five stored bytes become characters by their unsigned code, and the remaining
     * bytes become two-digit lowercase hex. Example: {0x41, 0x42, 0x43, 0x44, 0x45, 0x0A, 0xFF}
     * gives ABCDE0aff. Fewer than five bytes throw ArrayIndexOutOfBoundsException.
     */
    public String getChipIDParamValue(byte paramID) {
        StringBuffer buffer = new StringBuffer();
        if (paramMap != null && paramMap.containsKey(paramID)) {
            byte[] paramVaue = paramMap.get(paramID).byteBuffer.array();
            for (int i = 0; i < 5; i++) {
                int temp = byteToUnsigned(paramVaue[i]);
                buffer.append(String.valueOf((char) temp));
            }
            for (int i = 5; i < paramVaue.length; i++) {
                String temp = Integer.toHexString(byteToUnsigned(paramVaue[i]));
                // Pads a single hex digit so every byte takes exactly two characters.
                if (temp.length() < 2) temp = "0" + temp;
                buffer.append(temp);
            }
        } else {
            if (paramMap == null)
                throw new IllegalStateException("Param Map is not prepared yet");
            else
                throw new IllegalArgumentException(" Param ID :" + paramID + " doesnt exist");
        }
        return buffer.toString();
    }

    /**
     * Maps -128..-1 to 128..255 and leaves non-negative values unchanged, so -1 becomes 255.
     */
    public static int byteToUnsigned(byte signed) {
        int result = signed;

        if (result < 0) {
            result += 256;
        }
        return result;
    }

    /**
     * Builder class to construct SAMessageData in a systematic approach
     */
    public static class Builder {


        /**
         * Static, so the suffix set by Builder(String) applies to the log calls of every Builder.
         */
        private static String TAG = Builder.class.getSimpleName();
        private ArrayList<Value> paramList = new ArrayList<Value>();
        /**
         * Starts at 1 for the header byte. Each add method adds its own bytes, and build() adds
         * one more when a parameter count is set.
         */
        int packetSizeInBytes = 1;
        /**
         * Counts the parameters added, excluding bare values, so validateMessage can compare the
         * total with setNumberOfParam.
         */
        byte noOfParam = 0;
        /**
         * The instance that build() fills and returns; the setters write its header fields
         * directly.
         */
        SAMessageData saMessageData = new SAMessageData();

        /**
         * Marker type that lets paramList hold every entry kind in insertion order, which is the
         * order build() writes them.
         */
        private interface Value {

        }

        private static class Param extends SingleValue {
            byte paramID;

            public Param(byte paramID, byte[] data) {
                super(data);
                this.paramID = paramID;
            }
        }

        /**
         * Carries the declared length and the width of its prefix (1, 2 or 4 bytes), both chosen
         * by the addParamWithVariableValue overload.
         */
        private static class ParamWithLength extends Param {
            int length;
            byte paramLengthSize;

            public ParamWithLength(byte paramID, int length, byte[] data, byte paramLengthSize) {
                super(paramID, data);
                this.length = length;
                this.paramLengthSize = paramLengthSize;
            }

        }

        private static class SingleValue implements Value {
            byte[] data;

            public SingleValue(byte[] data) {
                this.data = data;
            }

        }

        private static class ArrayValue implements Value {
            byte[][] data;

            public ArrayValue(byte[][] data) {
                this.data = data;
            }
        }

        private static class ParamWithArrayValue extends ArrayValue {

            byte paramID;
            /**
             * Stored as given, separately from data.length; it becomes the count byte that build()
             * writes.
             */
            byte numberOfValues;

            public ParamWithArrayValue(byte paramID, byte numberOfValues, byte[][] data) {
                super(data);
                this.paramID = paramID;
                this.numberOfValues = numberOfValues;
            }

        }

        public Builder() {

        }

        /**
         * Create a SAMessage builder whose log tag is suffixed with the given context.
         */
        public Builder(String context) {
            this();
            TAG = Builder.class.getSimpleName() + ":" + context;
        }

        public Builder setMessageType(byte messageType) {
            saMessageData.MSG_TYPE = messageType;
            return this;
        }

        public Builder setMessageFormat(byte messageFormat) {
            saMessageData.MSG_FORMAT = messageFormat;
            return this;
        }

        public Builder setMessageID(byte messageID) {
            saMessageData.MSG_ID = messageID;
            return this;
        }

        public Builder setHeader(byte messageFormat, byte messType, byte messageID) {
            setMessageFormat(messageFormat);
            setMessageType(messType);
            setMessageID(messageID);
            return this;
        }

        /**
         * Optional. When positive, build() writes it as a count byte after the header, and
         * validateMessage requires it to equal the number of parameters added.
         */
        public Builder setNumberOfParam(byte noOfParam) {
            saMessageData.NO_OF_PARAM = noOfParam;
            return this;
        }

        public Builder addParamWithVariableValue(byte paramID, byte length, byte[] data) {
            // length is compared as unsigned, so (byte) 200, which is -56, is checked as 200; it
            // is then widened the same way before being used with a 1-byte prefix.
            if ((length & 0xFF) > data.length)
                throw new IllegalArgumentException(" NoOfBytes should not be more than given value array length");

            int len = length < 0 ? length + 256 : length;
            return addParamWithVariableValue(paramID, len, data, (byte) 1);
        }

        /**
         * The short and int overloads pick 2- and 4-byte prefixes and do not compare length with
         * data.length; build() copies length bytes from data.
         */
        public Builder addParamWithVariableValue(byte paramID, short length, byte[] data) {
            return addParamWithVariableValue(paramID, length, data, (byte) 2);
        }

        public Builder addParamWithVariableValue(byte paramID, int length, byte[] data) {
            return addParamWithVariableValue(paramID, length, data, (byte) 4);
        }

        private Builder addParamWithVariableValue(byte paramID, int length, byte[] data, byte paramLengthSize) {
            noOfParam++;
            // Reserves one param-ID byte, the prefix and the value bytes. Example: a 3-byte value
            // with a 2-byte prefix adds 1 + 2 + 3 = 6.
            packetSizeInBytes += (1 + paramLengthSize) + length;
            paramList.add(new ParamWithLength(paramID, length, data, paramLengthSize));
            return this;
        }

        public Builder addParam(byte paramID, String value) {
            byte[] data = value.getBytes();
            // 255 is the most a one-byte prefix can hold. The cast stores 255 as -1, which the
            // byte overload turns back into 255.
            if (data.length > 255)
                throw new IllegalArgumentException("String byte array length should not be more than 255 ");
            return addParamWithVariableValue(paramID, (byte) data.length, data);
        }

        public Builder addParamWithFixedValue(byte paramID, byte[] data) {
            noOfParam++;
            // Fixed params carry no length on the wire, so the receiver's PacketInfo row has to
            // give the same size for parsing to line up. This adds one ID byte plus the data.
            packetSizeInBytes += data.length + 1;
            paramList.add(new Param(paramID, data));
            return this;
        }

        public Builder addParamWithFixedStringValue(byte paramID, String value) {
            return addParamWithFixedValue(paramID, value.getBytes());
        }

        public Builder addParam(byte paramID, byte value) {
            return addParamWithFixedValue(paramID, new byte[]{value});
        }

        public Builder addParam(byte paramID, boolean value) {
            return addParam(paramID, value ? (byte) 0x01 : (byte) 0x00);
        }

        public Builder addParam(byte paramID, short value) {
            ByteBuffer buffer = ByteBuffer.allocate(2).order(ENDIAN);
            return addParamWithFixedValue(paramID, buffer.putShort(value).array());
        }

        public Builder addParam(byte paramID, int value) {
            ByteBuffer buffer = ByteBuffer.allocate(4).order(ENDIAN);
            return addParamWithFixedValue(paramID, buffer.putInt(value).array());
        }

        public Builder addParam(byte paramID, long value) {
            ByteBuffer buffer = ByteBuffer.allocate(8).order(ENDIAN);
            return addParamWithFixedValue(paramID, buffer.putLong(value).array());
        }

        public Builder addValue(byte[] data) {
            // Bare values add only their own bytes, with no ID, and do not count toward noOfParam.
            packetSizeInBytes += data.length;
            paramList.add(new SingleValue(data));
            return this;
        }

        public Builder addValue(byte value) {
            return addValue(new byte[]{value});
        }

        public Builder addValue(boolean value) {
            return addValue(value ? (byte) 0x01 : (byte) 0x00);
        }

        public Builder addValue(short value) {
            ByteBuffer buffer = ByteBuffer.allocate(2).order(ENDIAN);
            return addValue(buffer.putShort(value).array());
        }

        public Builder addValue(int value) {
            ByteBuffer buffer = ByteBuffer.allocate(4).order(ENDIAN);
            return addValue(buffer.putInt(value).array());
        }

        public Builder addValue(long value) {
            ByteBuffer buffer = ByteBuffer.allocate(8).order(ENDIAN);
            return addValue(buffer.putLong(value).array());
        }

        //Support API for VALUE_ARRAY
        public Builder addParamWithArrayValue(byte paramID, byte numberOfValues,  byte[][] data) {
            noOfParam++;
            int valueSize = 0;
            for (byte[] value : data){
                valueSize += value.length;
            }
            // Two bytes for the param ID and count, plus one length byte per value and the value
            // bytes. Example: {"ab", "c"} adds 2 + 3 + 2 = 7.
            packetSizeInBytes += 2 + valueSize + data.length;
            paramList.add(new ParamWithArrayValue(paramID, numberOfValues, data));
            return this;
        }

        /**
         * The API to add String array value.
         */
        public Builder addParamWithStringArray(byte paramID, String[] v) {
            byte[][] data = new byte[v.length][];
            // The count is cast to a byte and createFromByteArray reads it signed, so it reads
            // back correctly only for arrays of up to 127 entries.
            byte length = (byte) v.length;
            for (int i = 0; i < v.length; i++){
                data[i] = v[i].getBytes();
            }
            addParamWithArrayValue(paramID, length, data);
            return this;
        }

        /**
         * Construct SAMessageData out of this builder.
         */
        public SAMessageData build() {
            // Validation runs first, so a count mismatch throws before any bytes are written.
            validateMessage();
            int offset = 1;
            if (saMessageData.NO_OF_PARAM > 0)
                packetSizeInBytes += 1;
            debugLog(TAG, "build() packetSize:" + packetSizeInBytes + " bytes");
            byte[] packet = new byte[packetSizeInBytes];

            byte msgTypeBit = 0x00;
            if (saMessageData.MSG_FORMAT == MSG_FORMAT_VARIABLE)
                msgTypeBit = (byte) (msgTypeBit | (byte) 0x80);
            byte MsgFormatBit = 0x00;
            if (saMessageData.MSG_TYPE == MSG_TYPE_RESPONSE)
                MsgFormatBit = (byte) (MsgFormatBit | (byte) 0x40);
            // Masking keeps an ID above 63 out of the type and format bits, and it also updates
            // the stored MSG_ID so getMessageID matches the packet. Example: format VARIABLE, type
            // RESPONSE and ID 0x45 give header 0xC5.
            saMessageData.MSG_ID = (byte) (saMessageData.MSG_ID & (byte) 0x3F);
            packet[0] = (byte) (msgTypeBit | MsgFormatBit
                    | saMessageData.MSG_ID);

            if (saMessageData.NO_OF_PARAM > 0)
                packet[offset++] = saMessageData.NO_OF_PARAM;

            // The order of the instanceof checks matters: ParamWithLength extends Param and Param
            // extends SingleValue. Testing a parent first would write a length-prefixed param
            // without its prefix, or a param without its ID.
            for (Value m : paramList) {
                int valueLength;
                if (m instanceof ParamWithLength) {
                    ParamWithLength param = (ParamWithLength) m;
                    packet[offset++] = param.paramID;
                    byte[] data = ByteBuffer.allocate(4).order(ENDIAN)
                            .putInt(param.length).array();
                    // Takes the low-order paramLengthSize bytes of the 4-byte length, which are
                    // the leading bytes in little-endian and the trailing bytes in big-endian.
                    // Example: length 300 with a 2-byte prefix writes 0x2C, 0x01.
                    if (ENDIAN.equals(ByteOrder.LITTLE_ENDIAN))
                        System.arraycopy(data, 0, packet, offset, param.paramLengthSize);
                    else
                        System.arraycopy(data, 4 - param.paramLengthSize, packet, offset, param.paramLengthSize);
                    offset += param.paramLengthSize;
                    System.arraycopy(param.data, 0, packet, offset, param.length);
                    valueLength = param.length;
                } else if (m instanceof Param) {
                    Param param = (Param) m;
                    packet[offset++] = param.paramID;
                    System.arraycopy(param.data, 0, packet, offset, param.data.length);
                    valueLength = param.data.length;
                } else if (m instanceof SingleValue) {
                    SingleValue value = (SingleValue) m;
                    byte[] data = value.data;
                    System.arraycopy(data, 0, packet, offset, data.length);
                    offset += value.data.length;
                    continue;
                } else if (m instanceof ParamWithArrayValue){
                    ParamWithArrayValue param2DArray = (ParamWithArrayValue) m;
                    packet[offset++] = param2DArray.paramID;
                    packet[offset++] = param2DArray.numberOfValues;
                    for (byte[] value : param2DArray.data) {
                        // Each value gets a single length byte, which the parser reads unsigned,
                        // so lengths up to 255 read back correctly.
                        packet[offset++] = (byte) value.length;
                        System.arraycopy(value, 0, packet, offset, value.length);
                        offset = offset + value.length;
                    }
                    continue;
                } else {
                    continue;
                }
                // Param branches fall through to here to step past their value bytes; the other
                // branches advance offset themselves and continue.
                offset = offset + valueLength;
            }
            saMessageData.packet = packet;
            return saMessageData;
        }

        private void validateMessage() {
            // Checked only when a count was set; without setNumberOfParam any number of parameters
            // is accepted and no count byte is written.
            if(saMessageData.NO_OF_PARAM > 0 && noOfParam != saMessageData.NO_OF_PARAM) {
                throw new IllegalArgumentException(" Number of param set and given doesn't match." +
                        " \nGiven number of param: "+noOfParam+"" +
                        "" +
                        "\nSet number of param using setNumberOfParam() api : "+saMessageData.NO_OF_PARAM);
            }
        }
    }

    /**
     * Pairs a value's bytes with the type code from its PacketInfo row. The code only affects
     * toString; the typed getters decode the bytes however the caller asks.
     */
    private static class ByteData {
        byte dataType;
        ByteBuffer byteBuffer;

        public ByteData(byte dataType, ByteBuffer byteBuffer) {
            this.dataType = dataType;
            this.byteBuffer = byteBuffer;
        }


        @Override
        public String toString() {
            byte[] bytes = byteBuffer.array();
            String result = null;
            // Type codes match getSize: 0 boolean (true only for byte 1), 1 byte, 2 short, 3 int,
            // 4 long, 5 string and 6 raw bytes. Any other code leaves result null.
            switch (dataType) {
                case 0:
                    result = bytes[0] == 1 ? "true" : "false";
                    break;
                case 1:
                    result = ByteBuffer.wrap(bytes).order(ENDIAN).get() + "<byte>";
                    break;
                case 2:
                    result = ByteBuffer.wrap(bytes).order(ENDIAN).getShort() + "<short>";
                    break;
                case 3:
                    result = ByteBuffer.wrap(bytes).order(ENDIAN).getInt() + "<int>";
                    break;
                case 4:
                    result = ByteBuffer.wrap(bytes).order(ENDIAN).getLong() + "<long>";
                    break;
                case 5:
                    result = new String(bytes) + "<string>";
                    break;
                case 6:
                    result = Arrays.toString(bytes) + "<custom>";
                    break;
            }
            return result;
        }
    }
}
