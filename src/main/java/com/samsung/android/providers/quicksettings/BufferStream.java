/*
 * Hands byte arrays from a producer thread to a reader that wants fixed-size chunks. addbyteStream
 * wraps each array in a ByteArrayInputStream, queues it and wakes waiting threads. readByte pulls
 * streams off the queue through getData, which blocks in wait() while the queue is empty, and
 * copies bytes until the requested count is filled. The stream being read is kept in a field, so
 * bytes left in one array carry over to the next readByte call. The queue and dataLen are guarded
 * by this instance's monitor.
 */
package com.samsung.android.providers.quicksettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class BufferStream {

    private ByteArrayInputStream inputStream = null;
    private LinkedList<ByteArrayInputStream> bufferStreamQueue = null;
    private static boolean exitFlag = false;
    /**
     * Holds the length of the most recently added array only, not a total of queued bytes;
     * readByte() counts down from it.
     */
    private int dataLen;
    private static final String TAG = "BufferStream";

    public BufferStream() {
        bufferStreamQueue = new LinkedList<ByteArrayInputStream>();
    }

    public void addbyteStream(byte[] receiveByte) {
        synchronized (this) {
            if (bufferStreamQueue != null) {
                bufferStreamQueue.offer(new ByteArrayInputStream(receiveByte));
                dataLen = receiveByte.length;
                // Wakes any reader blocked in getData's wait() so it can take the stream just
                // queued.
                notifyAll();
            } else {
                QSLog.e(TAG, "bufferStreamQueue == null");
            }
        }
    }

    /**
     * Returns the oldest queued stream, or null when the queue is null; when a wakeup finds
     * exitFlag set, the first queued stream is closed and dropped and null is returned instead.
     */
    private ByteArrayInputStream getData() throws InterruptedException {
        if (bufferStreamQueue == null) {
            QSLog.e(TAG, "bufferStreamQueue == null");
        } else {
            while (true) {
                synchronized (this) {
                    if (bufferStreamQueue.peek() == null) {
                        // wait() releases the monitor while blocked; the loop rechecks the queue
                        // because a wakeup does not guarantee a stream is still there.
                        wait();
                    } else {
                        return bufferStreamQueue.poll();
                    }
                }
                if (exitFlag) {
                    QSLog.d(TAG, "exitflag true ");
                    while ((inputStream = bufferStreamQueue.peek()) != null) {
                        QSLog.d(TAG, "peek != null");
                        try {
                            inputStream.close();
                            inputStream = null;
                            bufferStreamQueue.poll();
                            QSLog.d(TAG, "inputStream not null");
                            return null;
                        } catch (IOException e) {
                            QSLog.e(TAG, e.getMessage());
                        }
                    }
                }
            }

        }
        return null;
    }

    /**
     * Fills a new i_len array from as many queued arrays as needed; with queued arrays of 3 and 5
     * bytes, readByte(4) takes 3 from the first, sees -1, fetches the second and takes 1, leaving
     * 4 bytes for the next call.
     */
    public byte[] readByte(int i_len) throws InterruptedException {
        int bytesread = 0;
        int len = i_len;
        byte[] key = new byte[i_len];

        do {
            Thread.yield();
            if (inputStream == null) {
                inputStream = getData();
            }
            if (inputStream == null) {
                QSLog.d(TAG, "inputStream is null ");
                return null;

            }
            while (inputStream != null) {
                int read = inputStream.read(key, bytesread, len);
                if (read != -1) {
                    bytesread += read;
                    len -= read;
                    if (len == 0) {
                        try {
                            // Closing a ByteArrayInputStream has no effect and the field is not
                            // cleared, so the next call keeps reading this stream where this one
                            // stopped.
                            inputStream.close();
                        } catch (IOException e) {
                            QSLog.e(TAG, e.getMessage());
                        }
                        return key;
                    }
                } else {
                    // An exhausted stream is dropped so the outer loop fetches the next one from
                    // the queue.
                    inputStream = null;
                    break;
                }
            }
        } while (true);
    }

    /**
     * Asks for one byte less than the last added array's length and lowers dataLen each time;
     * after adding a 10-byte array, calls read 9, then 8 bytes, and at dataLen 0 the length is -1,
     * which makes new byte[-1] throw NegativeArraySizeException.
     */
    public byte[] readByte() throws InterruptedException {
        int len;
        synchronized (this) {
            len = --dataLen;
        }
        return readByte(len);
    }

}
