package com.samsung.android.providers.bigdata;

import android.util.Log;

import com.samsung.android.providers.notification.util.CommonUtil;

import java.util.ArrayList;

public class OutgoingDataHandler {
	
	/**
	 * Stays in 0..31. All fragments of one buffer share the value set at the start of
	 * getSendablePackets.
	 */
	private int headerVersion = 0;	// wraps around at 32
	
	private static final String TAG = "OutgoingDataHandler";
	
	/**
	 * A null buffer gives an empty list. A buffer up to MAX_PACKET_LEN goes out as one unframed
	 * element. A longer one is split into framed fragments.
	 */
	public ArrayList<byte[]> getSendablePackets(byte[] bigBuffer) {
		ArrayList<byte[]> sendFragments = new ArrayList<byte[]>();
		
		if (bigBuffer == null) {
			Log.e(TAG, "getSendablePackets() - data == null");
			return sendFragments;
		}
		Log.d(TAG, "getSendablePackets: " + bigBuffer.length);
		
		// This pre-increments before the modulo, so the first call yields 1, and the value after
		// 31 is 0.
		headerVersion = ++headerVersion % 32;
		if (bigBuffer.length > BigDataConstants.MAX_PACKET_LEN) {
			createBigDataPackets(bigBuffer, sendFragments);
		} else {
			sendFragments.add(bigBuffer);
		}
		
		return sendFragments;
	}

	/**
	 * Each fragment has a 6-byte header followed by payload. Byte 0 is 63, byte 1 is
	 * headerVersion*8+frameType, and bytes 2-5 hold pktId. Full fragments need MAX_PACKET_LEN >=
	 * MAX_DATA_LEN_PER_FRAGMENT + 6, or the copy throws.
	 */
	private void createBigDataPackets(byte[] bigBuffer,
                                      ArrayList<byte[]> sendFragments) {
		int frameType, pktId;
		int remainingLen = bigBuffer.length;
		Log.d(TAG, "createBigDataPackets() - original data length" + bigBuffer.length + ", can add max data per packet: " + BigDataConstants.MAX_DATA_LEN_PER_FRAGMENT);
		
		int currentOffset = 0;
		for (pktId = 0; remainingLen > 0; pktId++) {
			byte[] tmpChunk;
			int copyLen;
			int msgOffset;
			Log.d(TAG, "creating chunk: [" + pktId + "], remaing data len: " + remainingLen);
			
			// 1st chunk will always have frame type 0 (first fragment),
			// last chunk will always contain the remaining data, and will 
			// have frame type 2 (last fragment);
			// chunks in between have frame type 1 (mid fragment)
			if (remainingLen > BigDataConstants.MAX_DATA_LEN_PER_FRAGMENT) {
				tmpChunk = new byte[BigDataConstants.MAX_PACKET_LEN];
				msgOffset = 6;
				copyLen = BigDataConstants.MAX_DATA_LEN_PER_FRAGMENT;
				frameType = 1;
			} else {
				// send all remaining data, after the 2-byte header and 4-byte sequence counter
				tmpChunk = new byte[remainingLen + 6];
				msgOffset = 6;
				copyLen = remainingLen;
				frameType = 2;
			}
			// This overrides the type chosen above, so the first chunk is 0 even when it would
			// otherwise be a full or last chunk.
			if (pktId == 0) {
				frameType = 0;
			}
			
			tmpChunk[0] = (byte) 63;
			// With version 3 and a mid fragment, this is 3*8+1 = 25. The largest value is 31*8+2 =
			// 250, which still fits one byte.
			tmpChunk[1] = (byte) (headerVersion * 8 + frameType);
			
			// create sequence counter
			System.arraycopy(CommonUtil.integerToByte(pktId), 0, tmpChunk, 2, 4);
			
			// copy data
			System.arraycopy(bigBuffer, currentOffset, tmpChunk, msgOffset, copyLen);
			currentOffset += copyLen;
			remainingLen -= copyLen;

			sendFragments.add(tmpChunk);
		}
	}

}
