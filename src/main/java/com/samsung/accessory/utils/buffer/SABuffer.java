package com.samsung.accessory.utils.buffer;

import java.util.Arrays;

/**
 * A byte buffer for accessory messages: the payload starts at the offset. Its members are reached
 * from outside this package through SABufferAccessorImpl.
 */
public class SABuffer {
    private static final int ERROR_OUT_OF_BOUNDS = 1;

    private final byte[] mBuffer;
    private final boolean mPooled;
    private int mOffset;
    private int mPayloadLength;
    boolean mInPool;

    SABuffer(int size, boolean pooled) {
        mBuffer = new byte[size];
        mPooled = pooled;
    }

    /** Returns the buffer to the pool; false if it is not a pooled buffer or the pool is full. */
    boolean recycle() {
        return mPooled && SaBufferPool.recycle(this);
    }

    void reset() {
        mOffset = 0;
        mPayloadLength = 0;
    }

    void setOffset(int offset) {
        mOffset = offset;
    }

    void setPayloadLength(int payloadLength) {
        mPayloadLength = payloadLength;
    }

    byte[] getBuffer() {
        return mBuffer;
    }

    int getOffset() {
        return mOffset;
    }

    int getLength() {
        return mBuffer.length;
    }

    int getPayloadLength() {
        return mPayloadLength;
    }

    byte[] extractPayload() {
        return Arrays.copyOfRange(mBuffer, mOffset, mOffset + mPayloadLength);
    }

    /** Copies len bytes of buff from offset into the buffer at its offset; they become the payload. */
    void extractFrom(byte[] buff, int offset, int len) throws SaBufferException {
        if (buff == null || offset < 0 || len < 0 || offset + len > buff.length
                || mOffset + len > mBuffer.length) {
            throw new SaBufferException(ERROR_OUT_OF_BOUNDS, "Cannot copy " + len
                    + " bytes into a buffer of " + mBuffer.length + " bytes at offset " + mOffset);
        }
        System.arraycopy(buff, offset, mBuffer, mOffset, len);
        mPayloadLength = len;
    }
}
