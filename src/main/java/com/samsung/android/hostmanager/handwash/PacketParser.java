/*
 * Runs a looper thread that takes raw packets from the band, decodes the header byte for logging,
 * and passes only band responses to `HandWashSAPService`. `receivePacket` can be called from any
 * thread and hands the data to this thread through `mHandler`. `startThread` must run first, and
 * `setHandWashSAPService` must be called before responses can be delivered. `stopThread` quits the
 * looper, which ends `run`.
 */
package com.samsung.android.hostmanager.handwash;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PacketParser extends Thread {
	private static final String TAG = PacketParser.class.getSimpleName();

	private Handler mHandler = null;
	private static final int DATA_AVAILABLE = 0;
	private HandWashSAPService mHandWashSAPService = null;

	@Override
	@SuppressLint("HandlerLeak")
	public void run() {
		try {
			Looper.prepare();
			// `mHandler` is created only once `run` starts, so packets that arrive before that, or
			// after `stopThread` clears it, are dropped without a log entry.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					HWLog.i(TAG, "mHandler: message: " + msg.what);
					try {
						if (msg.what == DATA_AVAILABLE) {
							parseData((byte[]) msg.obj);
						} else {
							HWLog.e(TAG, "mHandler: invalid message in handler");
						}
					} catch (Exception e) {
						HWLog.e(TAG, "mHandler: Error in HandWashPacketParser-Handler. ", e);
					}
				}
			};
			Looper.loop();
		} catch (Exception e) {
			HWLog.e(TAG, "mHandler: Thread Exception, Looper thread will stop. ", e);
		}
	}

	public void receivePacket(byte[] data) {
		HWLog.i(TAG, "received data of len: " + data.length);
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(DATA_AVAILABLE);
			msg.obj = data;
			mHandler.sendMessage(msg);
		}
	}

	public void startThread() {
		if (!isAlive()) {
			start();
		}
	}

	public void stopThread() {
		if (isAlive()) {
			if (mHandler != null) {
				mHandler.getLooper().quit();
				mHandler = null;
			} else {
				HWLog.e(TAG, "mHandler == null");
			}
		} else {
			HWLog.e(TAG, "StopScheduler(), isAlive == false");
		}
	}

	private void parseData(byte[] rawData) {
		HWLog.i(TAG, "parseData: parsing data of len: " + rawData.length);
		HandWashUtils.printByteArray(TAG, rawData);

		byte messageData = rawData[0];

		boolean isFixed = true;
		boolean isRequest = true;

		// Header layout: bit 0x80 marks variable length, bit 0x40 marks a response, and the low
		// six bits are the id. For example, 0xC1 decodes as variable length, response, id 1
		// (HANDWASH_SYNC).
		if ((messageData & 0x00000080) != 0) { //not fixed, variable length
			isFixed = false;
		}

		if ((messageData & 0x00000040) != 0) { //not request, response from band
			isRequest = false;
		}

		byte messageID = (byte) (0x0000003F & messageData);
		HWLog.i(TAG, "parseData: received message: -->");
		HWLog.i(TAG, "parseData: isFixed: " + isFixed);
		HWLog.i(TAG, "parseData: isRequest: " + isRequest);
		HWLog.i(TAG, "parseData: messageId: " + HandWashUtils.getMessage(messageID));

		// Requests sent by the band are only logged; nothing here answers them.
		if (!isRequest) {
			if (mHandWashSAPService != null) {
				mHandWashSAPService.onResponseFromBand(rawData);
			} else {
				HWLog.e(TAG, "parseData: mHandWashSAPService == null");
			}
		}
	}

	public void setHandWashSAPService(HandWashSAPService service) {
		mHandWashSAPService = service;
	}
}
