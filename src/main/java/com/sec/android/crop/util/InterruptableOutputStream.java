/*
 * InterruptableOutputStream forwards single bytes, array writes and flushes to the wrapped stream.
 * Once interrupt sets the flag, each later write or flush throws InterruptedIOException instead,
 * and the flag is never cleared. close still passes through after an interrupt.
 */
package com.sec.android.crop.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Writes through to another stream in small chunks, so that a write in progress stops soon after
 * interrupt() is called from another thread.
 */
public class InterruptableOutputStream extends OutputStream {
    /**
     * The flag is checked between chunks, so at most 4096 bytes go out after interrupt before the
     * exception.
     */
    private static final int MAX_WRITE_BYTES = 4096;

    private final OutputStream mOutputStream;
    /**
     * The field is volatile so the writing thread sees a flag set from another thread.
     */
    private volatile boolean mIsInterrupted = false;

    public InterruptableOutputStream(OutputStream outputStream) {
        mOutputStream = outputStream;
    }

    @Override
    public void write(int oneByte) throws IOException {
        if (mIsInterrupted) throw new InterruptedIOException();
        mOutputStream.write(oneByte);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        // A count of zero writes nothing. On an interrupt, earlier chunks have already been
        // written.
        int end = offset + count;
        while (offset < end) {
            if (mIsInterrupted) throw new InterruptedIOException();
            int bytesCount = Math.min(MAX_WRITE_BYTES, end - offset);
            mOutputStream.write(buffer, offset, bytesCount);
            offset += bytesCount;
        }
    }

    @Override
    public void close() throws IOException {
        mOutputStream.close();
    }

    @Override
    public void flush() throws IOException {
        if (mIsInterrupted) throw new InterruptedIOException();
        mOutputStream.flush();
    }

    public void interrupt() {
        mIsInterrupted = true;
    }
}
