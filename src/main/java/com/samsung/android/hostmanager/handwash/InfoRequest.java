/*
 * A one-shot request that sends the current hand-wash settings to the band and reports the outcome
 * to the plugin through `HandWashManager`. `processRequest` blocks in the base class until the
 * response, a send failure or the ack timeout clears the waiting flag. Each of those paths sends
 * exactly one reply to the plugin.
 */
package com.samsung.android.hostmanager.handwash;

import android.os.Handler;

public class InfoRequest extends Request {
	private static final String TAG = InfoRequest.class.getSimpleName();

	public InfoRequest(HandWashSAPService SAPService, Handler ackHandler) {
		super(SAPService, ackHandler);
	}

	public void processRequest() {
		HWLog.FUNC_BEGIN(TAG, "processRequest");
		byte[] packetData = PacketConstructor.createPacketForInfoRequest();
		if (packetData != null) {
			// The flag must be set before `sendData`, because `sendData` loops while it stays
			// true.
			mWaitingForResponse = true;
			sendData(packetData);
		} else {
			HWLog.e(TAG, "processRequest: Error while creating packet. No data.");
			return;
		}

		HWLog.FUNC_END(TAG, "processRequest");
	}

	public void onResponse(byte[] rawData) {
		HWLog.FUNC_BEGIN(TAG, "onResponse");
		resetWaitingState();
		// The low six bits of the header byte carry the message id; a header of 0x40 (response bit
		// set) gives id 0, which is HANDWASH_INFO.
		byte messageId = (byte) (0x0000003F & rawData[0]);
		HWLog.i(TAG, "onResponse: messageId: " + messageId);
		if (messageId != PacketConstants.HANDWASH_INFO) { //response mismatch, report failure.
			reportFailure();
			sendResponseToPlugin(false);
			return;
		}

		boolean xferSuccess = false;
		// The byte at index 2 holds the band's result code; anything other than RESULT_SUCCESS
		// counts as a failure.
		if (rawData[2] == PacketConstants.RESULT_SUCCESS) {
			xferSuccess = true;
		}
		HWLog.i(TAG, "onResponse: success: " + xferSuccess);
		sendResponseToPlugin(xferSuccess);
	}

	public void onSendFailed() {
		HWLog.FUNC_BEGIN(TAG, "onSendFailed");
		resetWaitingState();
		reportFailure();
		sendResponseToPlugin(false);
	}

	/**
	 * Runs on the ack handler's thread; clearing the waiting flag inside `sendResponseToPlugin`
	 * releases the thread still looping in `sendData`.
	 */
	@Override
	void onAckTimerExpired() {
		HWLog.FUNC_BEGIN(TAG, "onAckTimerExpired");
		reportFailure();
		sendResponseToPlugin(false);
	}

	private void reportFailure() {
		mWaitingForResponse = false;
		mSAPService.resetCurrentRequest();
	}

	private void reportSuccess() {
		mWaitingForResponse = false;
		mSAPService.resetCurrentRequest();
	}

	private void sendResponseToPlugin(boolean success) {
		mWaitingForResponse = false;
		HandWashManager.getInstance().sendSyncAckToPlugin(success);
	}
}
