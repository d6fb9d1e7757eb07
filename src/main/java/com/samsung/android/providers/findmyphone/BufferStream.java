/*
 * Joins byte chunks handed in by one thread into fixed-length reads on another. addbyteStream
 * queues each chunk and wakes a waiting reader. readByte takes chunks one at a time through
 * getData, which waits on this object while the queue is empty, and copies from them until the
 * requested length is filled, so one read can span several chunks.
 */
package com.samsung.android.providers.findmyphone;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class BufferStream{
	private final static String TAG = "BufferStream";
	/**
	 * A constant false, so readByte's outer loop ends only by returning.
	 */
	public static final boolean exitFlag = false;
	private ByteArrayInputStream inputStream = null;
	private int dataLen;
	private LinkedList<ByteArrayInputStream> bufferStreamQueue = null;
	
	
	public BufferStream() {  
		bufferStreamQueue = new LinkedList<ByteArrayInputStream>();
    }
	
	public void addbyteStream(byte[] receiveByte) {
		synchronized(this)  
	    {  
			if(bufferStreamQueue != null)
			{
				bufferStreamQueue.offer(new ByteArrayInputStream(receiveByte));
				dataLen = receiveByte.length;
				notify();  
			}
			else
			{
				FMDLog.e(TAG, "bufferStreamQueue == null");
			}
	    }  
	}
	
	// Blocks until addbyteStream queues a chunk.
	private ByteArrayInputStream getData() throws InterruptedException {
		while (bufferStreamQueue != null)
		{
			synchronized(this)
			{
				if(bufferStreamQueue.peek() == null)
				{
					wait();
					continue;
				}
				return bufferStreamQueue.poll();
			}
		}
		FMDLog.e(TAG, "bufferStreamQueue == null");
		return null;
	}
	
	public byte[] readByte(int BufLen) throws InterruptedException {
		int JarSize = 0;
		int Start = 0;
		int Buff = BufLen;
		
		byte[] Buffer = new byte[Buff];
		
		do {
			Thread.yield();
			
			if (inputStream == null)
			{
				inputStream = getData();
			}
			
			if(inputStream == null)
			{
				FMDLog.i(TAG, "inputStream is null ");
				return null;
			}
			
			while (inputStream != null)
			{
				JarSize = inputStream.read(Buffer, Start, Buff);
				// At the end of a chunk the next one is fetched, and copying resumes at Start.
				if (JarSize == -1)
				{
					inputStream = null;
					break;
				}
				Start += JarSize;
				Buff -= JarSize;
				if (Buff == 0)
				{
					try
					{
						// ByteArrayInputStream.close has no effect, so bytes left in this chunk
						// stay in inputStream and begin the next read.
						inputStream.close();
					} catch (IOException e)
					{
						FMDLog.i(TAG, " IOException "+e.getMessage());
					}
					return Buffer;
				}
			}
		} while (!exitFlag);
	}
	
	public byte[] readByte() throws InterruptedException {
		// Asks for the length of the last chunk queued.
		return readByte(dataLen);
	}
}
