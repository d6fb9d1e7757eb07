/*
 * Queues byte chunks from a producer and serves them to a reader as fixed-length reads.
 * addbyteStream appends a chunk and wakes a waiting reader. readByte pulls chunks through getData,
 * which blocks in wait until a chunk arrives, and copies from the current stream until the
 * requested count is filled. The current stream and dataLen carry over between calls, and the
 * object's monitor guards the queue.
 */
package com.samsung.android.providers.fullsettings;

import com.samsung.android.hostmanager.setting.FullSettingLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class BufferStream
{
    private final static String TAG = "BufferStream";
    private ByteArrayInputStream inputStream = null;
  /**
   * Holds the length of the chunk added last; each add overwrites it.
   */
  private int dataLen = 0;
    /**
     * The flag is static, so every instance shares it; getData checks it only after waking from
     * wait.
     */
    private static boolean exitFlag = false;
    private LinkedList<ByteArrayInputStream> bufferStreamQueue = null;

    public BufferStream()
    {
        this.bufferStreamQueue = new LinkedList<ByteArrayInputStream>();
    }

    public void addbyteStream( byte[] data )
    {
        synchronized ( this )
        {
            if( this.bufferStreamQueue != null )
            {
                this.bufferStreamQueue.offer( new ByteArrayInputStream( data ));
         this.dataLen = data.length;
                notify();
            }
            else
            {
                FullSettingLog.e( TAG, "bufferStreamQueue == null" );
            }
        }
    }

    /**
     * Returns the head chunk, or blocks until addbyteStream notifies. It returns null only when
     * the queue is missing or the exit path closes a queued stream.
     */
    private ByteArrayInputStream getData() throws InterruptedException
    {
        if( bufferStreamQueue == null )
        {
            FullSettingLog.e( TAG, "bufferStreamQueue == null" );
            return null;
        }
        while( true )
        {
            synchronized ( this )
            {
                if(bufferStreamQueue.peek() != null)
                {
                    return bufferStreamQueue.poll();
                }

                // wait releases the monitor so that addbyteStream can enter and offer a chunk.
                wait();
            }

            if( exitFlag )
            {
                FullSettingLog.d( TAG, "exitflag true " );
                while( ( inputStream = bufferStreamQueue.peek()) != null )
                {
                    FullSettingLog.d( TAG, "peek != null" );
                    try {
                        inputStream.close();
                        inputStream = null;
                        bufferStreamQueue.poll();

                        FullSettingLog.d(TAG, "inputStream not null");
                        return null;
                    }
                    catch( IOException e ) {
                        FullSettingLog.d(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    public byte[] readByte( int len ) throws InterruptedException
    {
        byte[] buf = new byte[len];

        int index = 0;

        while( true )
        {
            Thread.yield();

            if( inputStream == null )
            {
                inputStream = getData();
            }

            if( inputStream == null )
            {
                FullSettingLog.d( TAG, "inputStream is null ");
                return null;
            }

            while( inputStream != null )
            {
                // read copies at most len bytes into buf at index. It returns -1 once this chunk
                // is spent, and the outer loop then fetches the next chunk.
                int c = inputStream.read( buf, index, len );
                if( c == -1 )
                {
                    inputStream = null;
                    break;
                }

                // Example: asked for 10 bytes, with chunks of 6 and 8 queued. The first chunk
                // gives 6 and then -1. The second chunk supplies 4. The stream is kept after
                // close, which has no effect on a ByteArrayInputStream, so the next call starts
                // with the 4 bytes left.
                index = index + c;
                len = len - c;
                if( len == 0 )
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch( IOException e )
                    {
                        FullSettingLog.e( TAG, e.getMessage() );
                    }
                    return buf;
                }
            }
        }
    }

  /**
   * Reads the length of the most recent chunk. For a 10-byte chunk this reads 10.
   */
  public byte[] readByte() throws InterruptedException{
    return readByte(dataLen);
  }

}
