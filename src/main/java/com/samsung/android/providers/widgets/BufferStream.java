/*
 * Queues received byte arrays as in-memory streams and lets a reader pull an exact number of bytes
 * from them, blocking until data arrives. A producer calls addbyteStream, which appends a stream,
 * records that array's length in dataLen and wakes one waiting thread. A reader calls readByte,
 * which keeps the stream it is working on in inputStream and asks getData for the next queued one
 * when it has none. The object's own monitor guards the queue and dataLen, and getData waits on it
 * while the queue is empty.
 */
package com.samsung.android.providers.widgets;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class BufferStream {
    private static final String TAG = "BufferStream";
    private static boolean exitFlag = false;
    private ByteArrayInputStream inputStream = null;
    /**
     * First-in first-out: offer appends at the tail and poll takes from the head, so arrays are
     * read in the order they arrived.
     */
    private LinkedList<ByteArrayInputStream> bufferStreamQueue = null;
    /**
     * Length of the most recently added array only; each add overwrites it rather than adding to
     * it, and readByte() decrements it.
     */
    private int dataLen;

    public BufferStream() {

        this.bufferStreamQueue = new LinkedList<ByteArrayInputStream>();
    }

    public void addbyteStream(byte[] receiveByte) {
        synchronized (this) {
            if (bufferStreamQueue != null) {
                bufferStreamQueue.offer(new ByteArrayInputStream(receiveByte));
                dataLen = receiveByte.length;
                this.notify();
            } else {
                WidgetsLog.e(TAG, "bufferStreamQueue == null");
            }
        }
    }

    /**
     * Waits while the queue is empty and returns the head stream once one is present. It returns
     * null when the queue is null, or when exitFlag is set and a queued stream is closed and
     * dropped after a wake-up.
     */
    private ByteArrayInputStream getData() throws InterruptedException {
        if (bufferStreamQueue != null) {
            while (true) {
                synchronized (this) {
                    if (bufferStreamQueue.peek() == null) {
                        // wait() releases the monitor so addbyteStream can enter and offer; the
                        // loop then checks the queue again, because being woken does not guarantee
                        // an element.
                        wait();
                    } else {
                        return bufferStreamQueue.poll();
                    }
                }

                if (exitFlag) {
                    WidgetsLog.d(TAG, "exitflag true ");
                    while ((inputStream = bufferStreamQueue.peek()) != null) {
                        WidgetsLog.d(TAG, "peek != null");
                        try {
                            inputStream.close();
                            inputStream = null;
                            bufferStreamQueue.poll();
                            WidgetsLog.d(TAG, "inputStream not null");
                            return null;
                        } catch (IOException e) {
                            WidgetsLog.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        }

        WidgetsLog.e(TAG, "bufferStreamQueue == null");
        return null;
    }


    /**
     * Fills an array of byteCnt bytes across queued streams, moving to the next stream each time
     * read returns -1. Example: asking for 5 bytes with queued arrays of 3 and 4 reads 3, reaches
     * the end, then reads 2 from the second. That stream stays in inputStream, so the next call
     * reads its remaining 2 bytes first.
     */
    public byte[] readByte(int byteCnt) throws InterruptedException {
        byte remainByte[] = new byte[byteCnt];
        int readDataCnt = 0;
        int totalData = 0;

        while (true) {
            Thread.yield();

            // A partly read stream left by the previous call is used up before a new one is taken
            // from the queue.
            if (inputStream == null) {
                inputStream = getData();
            }

            if (inputStream != null) {
                while (inputStream != null) {
                    // totalData is the write offset and byteCnt the count still wanted, so each
                    // read appends after the bytes already copied.
                    readDataCnt = inputStream.read(remainByte, totalData, byteCnt);
                    if (readDataCnt != -1) {
                        totalData += readDataCnt;
                        byteCnt = byteCnt - readDataCnt;

                        if (byteCnt == 0) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                WidgetsLog.e(TAG, e.getMessage());
                            }
                            return remainByte;
                        }
                    } else {
                        inputStream = null;
                        break;
                    }
                }
            } else {
                // Reached only when getData returns null; any bytes already copied into remainByte
                // are dropped.
                WidgetsLog.d(TAG, "inputStream is null ");
                return null;
            }
        }
    }

    /**
     * Reads dataLen minus one bytes and stores the decremented value back under the monitor. After
     * adding a 10-byte array, the first call reads 9 bytes and a second call reads 8.
     */
    public byte[] readByte() throws InterruptedException {
        int len;
        synchronized (this) {
            len = --dataLen;
        }
        return readByte(len);
    }
}
