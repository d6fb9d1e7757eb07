/*
 * Connects the SDK's abstract SABufferAccessor to this package's buffer pool. Loading the class
 * installs an instance as SABufferAccessor.DEFAULT. Pool-level calls (initialise, obtain, clear,
 * dump) forward to the static SaBufferPool. Per-buffer calls forward to the SABuffer passed in.
 */
package com.samsung.accessory.utils.buffer;

import android.content.Context;

import com.samsung.android.sdk.accessory.SABufferAccessor;

class SABufferAccessorImpl extends SABufferAccessor {
    
    static {
        // The static block runs once, when the class is first loaded, so DEFAULT is set only after
        // something touches this class.
        SABufferAccessor.DEFAULT = new SABufferAccessorImpl();
    }
    
    @Override
    protected boolean recycle(SABuffer buffer) {
        return buffer.recycle();
    }

    @Override
    protected void initializePool(Context context) {
        // Returning early keeps the first configuration, so later calls with another context
        // cannot resize an existing pool.
        if (SaBufferPool.isInitialised()) {
            return;
        }
        // 2.5 MB cache on low-memory devices, 7 MB otherwise; chunks up to 2 MB
        int cacheSize = (SaBufferPool.isLowMemoryDevice(context) ? 2621440 : 7340032);
        // For example, a low-memory device gets a 2621440-byte cache, and its largest chunk of
        // 2097152 bytes fits inside it.
        SaBufferPoolConfig config = new SaBufferPoolConfig(context, "SaBufferPool-SDK", cacheSize, 
                                                           2097152);
        SaBufferPool.initialise(config);
    }

    @Override
    protected void clearCache(int preferredSize) {
        SaBufferPool.clearCache(preferredSize);
    }

    @Override
    protected String dump() {
        // Without this check, dump would query a pool that was never initialised.
        String result = "Bufferpool not initialized!";
        if (SaBufferPool.isInitialised()) {
            result = SaBufferPool.dump();
        }
        return result;
    }
    
    @Override
    protected SABuffer obtain(int minSize) {
        return SaBufferPool.obtain(minSize);
    }

    @Override
    protected SABuffer obtainExact(int size) {
        return SaBufferPool.obtainExact(size);
    }

    @Override
    protected void setOffset(SABuffer buffer, int offset) {
        buffer.setOffset(offset);
    }

    @Override
    protected void setPayloadlength(SABuffer buffer, int payloadlength) {
        buffer.setPayloadLength(payloadlength);
    }

    @Override
    protected byte[] getBuffer(SABuffer buffer) {
        return buffer.getBuffer();
    }

    @Override
    protected int getOffset(SABuffer buffer) {
        return buffer.getOffset();
    }

    @Override
    protected int getlength(SABuffer buffer) {
        return buffer.getLength();
    }

    @Override
    protected int getPayloadlength(SABuffer buffer) {
        return buffer.getPayloadLength();
    }

    @Override
    protected byte[] extractPayload(SABuffer buffer) {
        return buffer.extractPayload();
    }

    @Override
    protected void extractFrom(SABuffer buffer, byte[] buff, int offset, int len) throws SaBufferException {
        // A SaBufferException from the buffer is not caught here and reaches the caller unchanged.
        buffer.extractFrom(buff, offset, len);
    }
    
}
