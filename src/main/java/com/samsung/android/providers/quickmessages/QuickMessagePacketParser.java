/*
 * Worker thread with its own Looper that decodes quick-message packets one at a time.
 * receivePacket wraps each byte array in a DATA_AVAILABLE message, and the handler created in run
 * passes it to parseData on this thread. startThread must run, and run must have created the
 * handler, before receivePacket is called. stopThread quits the looper, which ends run. Parsing
 * decodes the first byte into a QMPacketComponent and logs it. The int, bool and string helpers
 * read further fields by offset.
 */
package com.samsung.android.providers.quickmessages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class QuickMessagePacketParser extends Thread {

	/**
	 * Handed out through getBuffer; parseData works on whole arrays and does not read from it.
	 */
	private final QMBufferStream mBuffer = new QMBufferStream();
	public final static int DATA_AVAILABLE = 0x000;
	private static final String TAG = QuickMessagePacketParser.class.getSimpleName();
	private Handler mHandler = null;
	private Context mContext;

	@SuppressLint("HandlerLeak")
	public void run() {
		try {
			// The looper must be prepared before the Handler is built, because the Handler binds
			// to this thread's looper.
			Looper.prepare();
			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					Log.i(TAG, "message: " + msg.what);
					// Errors in one packet, such as an empty array, are logged here so the loop
					// keeps serving later messages.
					try {
						switch (msg.what) {
						case DATA_AVAILABLE:
							parseData((byte[]) msg.obj);
							break;
						default:
							Log.e(TAG, "invalid message in handler");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG, "Error in FMDProcessHandler. " + e.toString());
					}

				}
			};
			Looper.loop();
		} catch (Exception e) {
			Log.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
		}

	}

	public QMBufferStream getBuffer() {
		return mBuffer;
	}

	/**
	 * mHandler is null before run has created it and after stopThread, so calling this then throws
	 * NullPointerException. mContext is overwritten on every call.
	 */
	public void receivePacket(byte[] data , Context context) {
		Log.i(TAG, "received data of len: " + data.length);
		mContext = context;

		Message msg = mHandler.obtainMessage(DATA_AVAILABLE);
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	public void startThread() {

		// A Thread can start only once, so calling this after stopThread has ended the thread
		// throws IllegalThreadStateException.
		if (isAlive() == false) {
			start();
		}
	}

	public void stopThread() {
		if (isAlive() == true) {
			if (mHandler != null) {
				// Quitting discards pending messages and makes Looper.loop return, so run
				// finishes.
				mHandler.getLooper().quit();
				mHandler = null;
			} else {
				Log.e(TAG, "mHandler == null");
			}
		} else {
			Log.e(TAG, "StopScheduler(), isAlive == false");
		}
	}

	private void parseData(byte[] data) {

		Log.i(TAG, "parsing data of len: " + data.length);

		printReceiveByteArray(data);

		QMPacketComponent packetComponent = new QMPacketComponent();

		// An empty array fails here with an index exception, which the handler catches.
		parseHeader(data[0], packetComponent);

		Log.i(TAG, packetComponent.toString());

	}

	/**
	 * Example: header 0xC5 (bits 11000101) gives frame type 1, message type 1 and id 5.
	 */
	private void parseHeader(byte header, QMPacketComponent pktComponent) {
		pktComponent.setFrameType((header & 0x80) == 0 ? 0
				: 1);
		pktComponent.setMessageType((header & 0x40) == 0 ? 0
				: 1);
		pktComponent.setMessageId((byte) (header & 0x3F));
	}

	/**
	 * Reads len consecutive 4-byte values, so data needs at least offSet + 4 * len bytes.
	 */
	private int[] parseIntList(byte[] data, int offSet, int len) {
		int[] toRet = new int[len];
		int pos = offSet;
		for (int counter = 0; counter < len; counter++) {
			toRet[counter] = parseInt(data, pos);
			pos = pos + 4;
		}
		return toRet;
	}

	/**
	 * Big-endian: bytes 0, 0, 1, 2 give 258. Masking with 0xFF stops sign extension, so a byte of
	 * -1 adds 255 rather than -1.
	 */
	private int parseInt(byte[] data, int offSet) {
		int toRet = 0;
		for (int counter = 0; counter < 4; counter++) {
			int uData = (data[offSet + counter] & (0xFF));
			toRet += uData << ((3 - counter) * 8);
		}
		return toRet;
	}

	private boolean parseBool(byte[] data, int offSet) {
		// Only the exact value 1 is true; any other byte, 2 included, is false.
		return (data[offSet] == 1);
	}

	/**
	 * Returns null instead of throwing when decoding fails or the offset and length fall outside
	 * data.
	 */
	private String parseString(byte[] data, int offSet, int len) {
		String toRet = null;
		try {
			toRet = new String(data, offSet, (len), "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "parseString() - error: " + e.toString());
			toRet = null;
		}
		return toRet;
	}

	/**
	 * Logs signed byte values, ten per line, so 0xFF appears as -1.
	 */
	private static void printReceiveByteArray(byte[] packet) {
		Log.i(TAG, "printing byte array packet -----------------------------------------------------------------");
		int packetLen = packet.length;
		Log.i(TAG, "packetLen: " + packetLen);
		StringBuffer printPacket = new StringBuffer("");
		for (int i = 0; i < packetLen; i++) {
			printPacket.append(packet[i] + " ");
			int d = i + 1;
			if (d % 10 == 0) {
				printPacket.append("\n");
			}
		}
		Log.i(TAG, "\n" + printPacket.toString());
		Log.i(TAG, "********************************************************************************************");
	}

	private String getConnectedDevId() {
		return null;
	}

}
