/*
 * Reassembles chunked packets produced by BigDataSender and passes the complete data to an
 * IncomingDataListener. Each receivePacket call either forwards a plain packet directly or checks
 * a chunk's version, flag and number against the transfer in progress, collecting payloads until
 * an END chunk arrives. Any protocol violation discards the partial transfer, reports the code
 * through onError and throws. A listener must be set before the first packet.
 */
package com.samsung.android.providers.bigdata;

import java.util.ArrayList;

public class IncomingDataHandler {

	private int mDataLen = 0;
	private boolean readindBigData = false;
	private IncomingDataListener listener = null;
	private int mChunkNo = -1;
	/**
	 * -1 means no transfer is in progress; otherwise it holds the version of the START chunk being
	 * collected.
	 */
	private int mHeaderVersion = -1;
	private ArrayList<byte[]> mPackets = new ArrayList<byte[]>();

	public void setIncomingDataListener(IncomingDataListener mlistener) 
	{
		listener = mlistener;
	}
	
	public void receivePacket(byte[] incomingData) throws Exception
	{

		if (listener == null) {
			throw new Exception(BigDataConstants.getErrorString(BigDataConstants.INCOMING_DATA_LISTENER_NOT_FOUND));
		}

		if (incomingData == null || incomingData.length == 0) {
			throw new Exception("empty packet");
		}
		
		if (incomingData[0] == BigDataConstants.LARGE_DATA_CHUNK_REQ) {
			if (incomingData.length < BigDataConstants.BIG_DATA_HEADER_LEN) {
				resetData();
				throw new Exception("packet shorter than chunk header");
			}
			// Set for every chunk, even one with flag 3, which no branch below handles and which
			// is then dropped.
			readindBigData = true;
			int ackByte = 0;
			// Negative bytes are shifted into 0..255 first; for example -6 becomes 250, which
			// gives version 31 and flag 2, while 26 gives version 3 and flag 2.
			int packetByte = incomingData[1];
			if (packetByte < 0) {
				packetByte += 256;
			}
			ackByte =  packetByte &  0xF8;
			int headerVersion =ackByte/8;
			int flagByte = packetByte & 0x03;
			ackByte = 0;
			// chunk number is little-endian
			for (int i = 0; i < 4; i++) {
				int offset = i * 8;
				// The four bytes are read as little-endian, so 01 00 00 00 is chunk 1.
				ackByte += (incomingData[i + 2] & 0x000000FF) << offset;
			}
			int chunk = ackByte;


			//first check headerversion  only for non start chunk
			//if the chunk number is out of sequence don't process that chunk

			if(flagByte == 0)//Start
			{
				//if old chunk version is in the middle.
				if(mHeaderVersion != -1)
				{
					// A START while another transfer is open always fails: the partial data is
					// dropped, and the new START is discarded as well because the throw comes
					// before it is recorded.
					if(mHeaderVersion != headerVersion)
					{
						resetData();
						throwError(BigDataConstants.HEADER_VERSION_MISMATCH);
					}
					else
					{
						resetData();
						throwError(BigDataConstants.START_CHUNK_FOUND_IN_MIDDLE_OF_TRANSFER);
					}
				}
				mHeaderVersion = headerVersion;
				if(chunk != 0)
				{
					resetData();
					throwError(BigDataConstants.INVALID_CHUNK_NUMBER_AT_START);
				}
				mChunkNo = chunk;
				addDataToList(incomingData);

			}
			else if(flagByte == BigDataConstants.CHUNK_FLAG_MIDDLE || flagByte == BigDataConstants.CHUNK_FLAG_END )//MIDDLE OR END
			{
				// if start chunk is not recieve previously
				if(mHeaderVersion != headerVersion)
				{
					// A MIDDLE or END with no open transfer also lands here, because
					// mHeaderVersion is then -1.
					resetData();
					throwError(BigDataConstants.HEADER_VERSION_MISMATCH);
				}
				else
				{
					// Chunks must arrive strictly in order: after chunk 2, only chunk 3 is
					// accepted.
					if(chunk != mChunkNo+1)
					{
						resetData();
						throwError(BigDataConstants.CHUNK_SEQUENCE_ERROR);
					}
					else
					{
					   mChunkNo++ ;
					   addDataToList(incomingData);
					}
				}
			}

			// Payloads are joined in arrival order. State is reset before the listener is called,
			// so the handler is ready for a new transfer during the callback.
			if (flagByte == BigDataConstants.CHUNK_FLAG_END) 
			{
				byte[] tmp = new byte[mDataLen];
				int cursor = 0;
				for (byte[] packet: mPackets) {
					System.arraycopy(packet, 0, tmp, cursor, packet.length);
					cursor += packet.length;
				}
				resetData();

				listener.onDataAvailable(tmp);
			}
		}
		else
		{
			// A plain packet during a transfer aborts the transfer, and the plain packet itself is
			// not delivered.
			if(readindBigData)
			{
				resetData();
				throwError(BigDataConstants.NORMAL_DATA_FOUND_IN_MIDDLE_OF_BIG_DATA_TRANSFER);
			}
			listener.onDataAvailable(incomingData);
		}
		
	}
	
	/**
	 * The listener receives the code before the exception is thrown.
	 */
	private void throwError(int errorCode) throws Exception
	{
		listener.onError(errorCode);
		throw new Exception(BigDataConstants.getErrorString(errorCode));
	}
	
	
	private void resetData()
	{		
		mHeaderVersion = -1;
		mChunkNo = -1;
		mPackets.clear();
		mDataLen = 0;
		readindBigData = false;		
	}
	
	/**
	 * Strips the 6-byte header and adds the payload length to mDataLen, which sizes the final
	 * buffer.
	 */
	private void addDataToList(byte[] incomingData)
	{
		int len = incomingData.length - BigDataConstants.BIG_DATA_HEADER_LEN;
		byte[] dataBytes = new byte[len];
		System.arraycopy(incomingData, BigDataConstants.BIG_DATA_HEADER_LEN, dataBytes, 0, len);
		mPackets.add(dataBytes);
		mDataLen += len;
	}
}
