/*
 * Free buffers sit in per-size deques keyed by buffer length, and sCachedBytes counts the bytes
 * they hold; every method touching this static state is synchronized on the class. Until
 * initialise stores a config, obtain hands out only unpooled buffers and recycle refuses all. A
 * pooled buffer goes out through obtain, comes back via SABuffer.recycle into recycle, and
 * clearCache trims the free set from the largest size down.
 */
package com.samsung.accessory.utils.buffer;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.TreeMap;

/**
 * The process's pool of message buffers. Pooled buffers come in powers of two from 256 bytes up to
 * the configured chunk size; a recycled buffer is kept for reuse while the bytes kept stay within
 * the configured cache size. Larger (or exact-sized) requests get a buffer of their own, which is
 * not pooled.
 */
final class SaBufferPool {
    private static final int MIN_CHUNK_SIZE = 256;

    private static SaBufferPoolConfig sConfig;
    // free buffers by size
    private static final TreeMap<Integer, ArrayDeque<SABuffer>> sFree =
            new TreeMap<Integer, ArrayDeque<SABuffer>>();
    private static long sCachedBytes;

    private SaBufferPool() {
    }

    static synchronized boolean isInitialised() {
        return sConfig != null;
    }

    static synchronized void initialise(SaBufferPoolConfig config) {
        sConfig = config;
        Log.i(config.mLogTag, "cache " + config.mCacheSize + " bytes, chunks up to "
                + config.mMaxChunkSize + " bytes");
    }

    static boolean isLowMemoryDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    static synchronized SABuffer obtain(int minSize) {
        // Rounds up to a power of two: minSize 300 goes 256, 512, so size is 512; minSize 0 stays
        // 256.
        int size = MIN_CHUNK_SIZE;
        while (size < minSize) {
            size <<= 1;
        }
        // Too big for the pool: with max chunk 4096, minSize 5000 rounds to 8192 and gets an
        // unpooled 5000-byte buffer.
        if (sConfig == null || size > sConfig.mMaxChunkSize) {
            return new SABuffer(minSize, false);
        }
        ArrayDeque<SABuffer> free = sFree.get(size);
        if (free != null && !free.isEmpty()) {
            SABuffer buffer = free.poll();
            buffer.mInPool = false;
            // reset clears offset and payload length only; bytes from the last use stay in the
            // array.
            buffer.reset();
            sCachedBytes -= size;
            return buffer;
        }
        return new SABuffer(size, true);
    }

    static synchronized SABuffer obtainExact(int size) {
        // Only powers of two of at least 256 go through obtain, which then returns exactly that
        // length: 1024 may be pooled, 1000 never is.
        if (size >= MIN_CHUNK_SIZE && Integer.bitCount(size) == 1) {
            return obtain(size);
        }
        return new SABuffer(size, false);
    }

    static synchronized boolean recycle(SABuffer buffer) {
        // mInPool keeps a buffer from being counted twice; with cache 8192 and 7680 cached, a
        // 1024-byte buffer is refused since 8704 exceeds 8192.
        if (sConfig == null || buffer.mInPool
                || sCachedBytes + buffer.getLength() > sConfig.mCacheSize) {
            return false;
        }
        ArrayDeque<SABuffer> free = sFree.get(buffer.getLength());
        if (free == null) {
            free = new ArrayDeque<SABuffer>();
            sFree.put(buffer.getLength(), free);
        }
        // push and poll both work at the head, so the buffer recycled last is reused first.
        free.push(buffer);
        buffer.mInPool = true;
        sCachedBytes += buffer.getLength();
        return true;
    }

    /** Drops free buffers, the largest first, until at most preferredSize bytes are kept. */
    static synchronized void clearCache(int preferredSize) {
        // Example: 3 x 1024 and 2 x 256 cached (3584) with preferredSize 1000 drops three 1024s,
        // leaving 512; preferredSize 0 drops every free buffer.
        while (sCachedBytes > preferredSize && !sFree.isEmpty()) {
            Map.Entry<Integer, ArrayDeque<SABuffer>> largest = sFree.lastEntry();
            SABuffer buffer = largest.getValue().poll();
            if (buffer == null) {
                sFree.remove(largest.getKey());
                continue;
            }
            buffer.mInPool = false;
            sCachedBytes -= buffer.getLength();
        }
    }

    static synchronized String dump() {
        if (sConfig == null) {
            return "buffer pool not initialised";
        }
        StringBuilder sb = new StringBuilder(sConfig.mLogTag).append(": ").append(sCachedBytes)
                .append(" of ").append(sConfig.mCacheSize).append(" bytes cached");
        for (Map.Entry<Integer, ArrayDeque<SABuffer>> entry : sFree.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                sb.append(", ").append(entry.getValue().size()).append(" x ").append(entry.getKey());
            }
        }
        return sb.toString();
    }
}
