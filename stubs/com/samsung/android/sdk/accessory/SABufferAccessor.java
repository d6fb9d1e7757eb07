// Stands in for the accessory framework: the hook through which the SDK reaches the app's buffer
// pool (the app installs its implementation as DEFAULT).
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.accessory.utils.buffer.SABuffer;
import com.samsung.accessory.utils.buffer.SaBufferException;

public abstract class SABufferAccessor {
    public static SABufferAccessor DEFAULT;

    protected abstract void initializePool(Context context);

    protected abstract void clearCache(int preferredSize);

    protected abstract String dump();

    protected abstract boolean recycle(SABuffer buffer);

    protected abstract SABuffer obtain(int minSize);

    protected abstract SABuffer obtainExact(int size);

    protected abstract void setOffset(SABuffer buffer, int offset);

    protected abstract void setPayloadlength(SABuffer buffer, int payloadlength);

    protected abstract byte[] getBuffer(SABuffer buffer);

    protected abstract int getOffset(SABuffer buffer);

    protected abstract int getlength(SABuffer buffer);

    protected abstract int getPayloadlength(SABuffer buffer);

    protected abstract byte[] extractPayload(SABuffer buffer);

    protected abstract void extractFrom(SABuffer buffer, byte[] buff, int offset, int len) throws SaBufferException;
}
