/*
 * Joins byte chunks pushed by one thread into reads of a requested length on another.
 * addbyteStream queues each chunk under this object's monitor and wakes a waiting reader. readByte
 * pulls chunks through getData, which blocks while the queue is empty, and copies across chunk
 * boundaries until the request is filled. The chunk being read is kept in inputStream between
 * calls.
 */
package com.samsung.android.providers.quickmessages;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class QMBufferStream {

	private ByteArrayInputStream inputStream = null;
	private LinkedList<ByteArrayInputStream> bufferStreamQueue = null;
	private static boolean exitFlag = false;
	private static final String TAG = "BufferStream";
	/**
	 * Length of the most recent chunk, overwritten by each add.
	 */
	private int dataLen;

	public QMBufferStream() {
		bufferStreamQueue = new LinkedList<ByteArrayInputStream>();
	}

	public void addbyteStream(byte[] receiveByte) {
		synchronized (this) {
			if (bufferStreamQueue != null) {
				bufferStreamQueue.offer(new ByteArrayInputStream(receiveByte));
				dataLen = receiveByte.length;
					// Wakes one thread blocked in getData's wait().
					notify();
			} else {
				Log.e(TAG, "bufferStreamQueue == null");
			}
		}
	}

	/**
	 * Waits in a loop, so a wakeup with an empty queue simply waits again. Once a chunk is present
	 * it is polled and returned. If exitFlag is set after a wakeup, the head chunk is closed and
	 * dropped and null is returned, which ends readByte.
	 */
	private ByteArrayInputStream getData() throws InterruptedException {
		ByteArrayInputStream data = null;
		if (bufferStreamQueue != null) {
			while (true) {
				synchronized (this) {
					if (bufferStreamQueue.peek() == null) {
						wait();
					} else {
						data = bufferStreamQueue.poll();
						break;
					}
				}
				if (exitFlag) {
					Log.i(TAG, "exitflag true ");
					while ((inputStream = bufferStreamQueue.peek()) != null) {
						Log.i(TAG, "peek != null");
						try {
							inputStream.close();
							inputStream = null;
							bufferStreamQueue.poll();
							Log.i(TAG, "inputStream not null");
							return null;
						} catch (IOException e) {
							Log.e(TAG, " IOException detail: " + e.toString());
						}
					}
				}
			}
		} else {
			Log.e(TAG, "bufferStreamQueue == null");
		}
		return data;
	}

	/**
	 * Example: with queued chunks of 3 and 5 bytes and len 6, the first chunk gives 3 bytes and
	 * then reports -1, so the second is fetched for the other 3. Its remaining 2 bytes stay in
	 * inputStream for the next call. Returns null only when getData returns null.
	 */
	public byte[] readByte(int len) throws InterruptedException {
		byte[] b = new byte[len];
		int rcdLength = 0;
		int nowRcdLength = 0;
		while (true) {
			Thread.yield();
			if (inputStream == null)
				inputStream = getData();
			if (inputStream == null) {
				Log.i(TAG, "inputStream is null ");
				break;
				
			}
			while (inputStream != null) {
				nowRcdLength = inputStream.read(b, rcdLength, len);
				if (nowRcdLength != -1) {
					rcdLength += nowRcdLength;
					len -= nowRcdLength;
					if (len == 0) {
						try {
							inputStream.close();
						} catch (IOException e) {
							Log.e(TAG, " IOException detail: " + e.toString());
						}
						return b;
					}
				} else {
					// A -1 read marks an exhausted chunk; clearing it makes the outer loop fetch
					// the next queued chunk.
					inputStream = null;
					break;
				}
			}
		}
		return null;
	}
	
	/**
	 * Reads the length of the last chunk added. After a 10-byte chunk, this reads 10 bytes.
	 */
	public byte[] readByte() throws InterruptedException{
		return readByte(dataLen);
	}
}
