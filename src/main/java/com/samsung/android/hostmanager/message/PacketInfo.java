/*
 * Declares byte code constants in three groups plus a lookup that maps a message id to a
 * two-dimensional byte table.
 */
package com.samsung.android.hostmanager.message;

public interface PacketInfo {
    public final byte MSG_ID = (byte) 0;
    public final byte NUMBER_OF_PARAM = (byte) 1;
    public final byte PARAM_WITH_FIXED_VALUE = (byte) 2;
    public final byte PARAM_WITH_VARIABLE_VALUE = (byte) 3;
    public final byte VALUE = (byte) 4;
    public final byte PARAM_WITH_ARRAY_VALUE = (byte) 5;

    /**
     * These values overlap the group above (0 to 5 versus 0 to 6), so a code's meaning depends on
     * where it is read.
     */
    public final byte TYPE_BOOLEAN = (byte) 0;
    public final byte TYPE_BYTE = (byte) 1;
    public final byte TYPE_SHORT = (byte) 2;
    public final byte TYPE_INT = (byte) 3;
    public final byte TYPE_LONG = (byte) 4;
    public final byte TYPE_STRING = (byte) 5;
    public final byte TYPE_CUSTOM = (byte) 6;

    public final byte PARAM_LENGTH_BYTE = (byte) 10;
    public final byte PARAM_LENGTH_SHORT = (byte) 11;
    public final byte PARAM_LENGTH_INT = (byte) 12;

    public byte[][] getPacketInfo(byte msgid);
}
