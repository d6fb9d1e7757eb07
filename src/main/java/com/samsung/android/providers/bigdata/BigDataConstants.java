/*
 * Shared constants for the chunked big-data transfer between BigDataSender and
 * IncomingDataHandler: the chunk marker byte, the start, middle and end flags, header and packet
 * sizes, and receive-side error codes with their names. The packet size limits are mutable
 * statics, so setMaxPacketLen can change the split size at run time.
 */
package com.samsung.android.providers.bigdata;

public class BigDataConstants {
	
	/**
	 * First byte of every chunk. IncomingDataHandler treats any packet that starts with this byte
	 * as a chunk.
	 */
	public static final byte LARGE_DATA_CHUNK_REQ = 0x3F;
    public static final int INCOMING_DATA_LISTENER_NOT_FOUND = 10000;
    public static final int HEADER_VERSION_MISMATCH = 10001;
    public static final int START_CHUNK_FOUND_IN_MIDDLE_OF_TRANSFER = 10002;
    public static final int INVALID_CHUNK_NUMBER_AT_START = 10003;
    public static final int CHUNK_SEQUENCE_ERROR = 10004;
    public static final int NORMAL_DATA_FOUND_IN_MIDDLE_OF_BIG_DATA_TRANSFER = 10005;
    
    /**
     * Flags sit in the low two bits of header byte 1, below the header version shifted left by
     * three.
     */
    public static final int CHUNK_FLAG_START = 0x00;
    public static final int CHUNK_FLAG_MIDDLE = 0x01;
    public static final int CHUNK_FLAG_END = 0x02;
    
    /**
     * The default 300-byte packets leave 294 payload bytes after the 6-byte header.
     */
    protected static volatile int MAX_PACKET_LEN = 300;
    protected static volatile int MAX_DATA_LEN_PER_FRAGMENT = MAX_PACKET_LEN - 6;
    public static final int BIG_DATA_HEADER_LEN = 6;
	
	/**
	 * Recomputes the payload size from the new length; for example, setMaxPacketLen(512) gives 506
	 * payload bytes per chunk.
	 */
	public static void setMaxPacketLen(int byteLen)
	{
        MAX_PACKET_LEN=byteLen;
        MAX_DATA_LEN_PER_FRAGMENT=MAX_PACKET_LEN-BIG_DATA_HEADER_LEN;
	}

    /**
     * Unknown codes, including the sender's negative error codes, map to INCOMING_DATA_ERROR.
     */
    public static String getErrorString(int errorCode)
    {
     switch (errorCode) 
     {
		case START_CHUNK_FOUND_IN_MIDDLE_OF_TRANSFER:
			return "START_CHUNK_FOUND_IN_MIDDLE_OF_TRANSFER";
		case HEADER_VERSION_MISMATCH:
	        return "HEADER_VERSION_MISMATCH";
		case INCOMING_DATA_LISTENER_NOT_FOUND:
			return "INCOMING_DATA_LISTENER_NOT_FOUND";
		case CHUNK_SEQUENCE_ERROR:
			return "CHUNK_SEQUENCE_ERROR";			
		case INVALID_CHUNK_NUMBER_AT_START:
			return "INVALID_CHUNK_NUMBER_AT_START";
		case NORMAL_DATA_FOUND_IN_MIDDLE_OF_BIG_DATA_TRANSFER:
			return "NORMAL_DATA_FOUND_IN_MIDDLE_OF_BIG_DATA_TRANSFER";
		default:
			return "INCOMING_DATA_ERROR";
	    }
     }
}
