/*
 * Sends one sync packet to the connected service and waits for a reply. It turns that reply into a
 * HandWashData result and passes it to HandWashManager. processRequest builds the packet with
 * PacketConstructor, sets mWaitingForResponse and calls sendData. A reply, a failed send or an
 * expired ack timer each end in sendResponseToManager, which passes the parsed data, or null on
 * failure, to onSyncResponse.
 */
package com.samsung.android.hostmanager.handwash;

import android.os.Handler;

import com.samsung.android.hostmanager.aidl.HandWashData;
import com.samsung.android.hostmanager.message.SAMessageData;

public class SyncRequest extends Request {
	private static final String TAG = "SyncRequest";

	public SyncRequest(HandWashSAPService service, Handler ackHandler) {
		super(service, ackHandler);
	}

	@Override
	public void processRequest() {
		HWLog.FUNC_BEGIN(TAG, "processRequest");

		byte[] fileData = PacketConstructor.createPacketForSyncRequest();
		// With no packet the request returns before sending and before setting the waiting flag,
		// so HandWashManager gets no callback for it.
		if (fileData == null) {
			HWLog.e(TAG, "processRequest: Error while creating packet. No data.");
			return;
		}

		mWaitingForResponse = true;

		sendData(fileData);

		HWLog.FUNC_END(TAG, "processRequest");
	}

	@Override
	public void onResponse(byte[] dataOnResponse) {
		HWLog.FUNC_BEGIN(TAG, "onResponse");
		resetWaitingState();

		// The low six bits of the first byte hold the message id; for example 0x41 & 0x3F gives 1.
		byte messageId = (byte) (dataOnResponse[0] & 0x3F);
		HWLog.i(TAG, "onResponse: messageId: " + messageId);
		// Only message id 1 carries hand-wash data; any other id is reported to the manager as
		// null.
		if (messageId != 1) {
			sendResponseToManager(null);
			return;
		}
		HandWashData handWashData = parseHandWashData(dataOnResponse);
		HWLog.i(TAG, "onResponse: handwash data: " + handWashData);
		sendResponseToManager(handWashData);
	}

	@Override
	public void onSendFailed() {
		HWLog.FUNC_BEGIN(TAG, "onSendFailed");
		resetWaitingState();
		sendResponseToManager(null);
	}

	@Override
	void onAckTimerExpired() {
		HWLog.FUNC_BEGIN(TAG, "onAckTimerExpired");
		sendResponseToManager(null);
	}

	private HandWashData parseHandWashData(byte[] dataOnResponse) {
		HWLog.i(TAG, "parseHandWashData: ");
		try {
			// Byte 3 set to 1 marks the payload as valid; any other value yields the default data,
			// not null.
			boolean isValidFile = (dataOnResponse[3] == 1);
			if (!isValidFile) {
				return HandWashUtils.getDefaultHandWashData();
			}
			// The single-byte fields are read from offsets 5, 7, 9 and 11, and the bloom value
			// from bytes 13 to 16.
			byte weatherIcon = dataOnResponse[5];
			byte temperature = dataOnResponse[7];
			byte tideHeight = dataOnResponse[9];
			byte tideTime = dataOnResponse[11];
			int bloomValue = 0;

			// Little-endian 4-byte unsigned value
			int b0 = dataOnResponse[13];
			// Adding 256 turns a signed byte into its unsigned value, so -1 becomes 255.
			if (b0 < 0)
				b0 += 256;
			bloomValue += b0;

			int b1 = dataOnResponse[14];
			if (b1 < 0)
				b1 += 256;
			bloomValue += (b1 * 256);

			int b2 = dataOnResponse[15];
			if (b2 < 0)
				b2 += 256;
			bloomValue += (b2 * 256 * 256);

			int b3 = dataOnResponse[16];
			if (b3 < 0)
				b3 += 256;
			// For example, bytes 0x10, 0x27, 0x00, 0x00 give 16 + 39 * 256 = 10000.
			bloomValue += (b3 * 256 * 256 * 256);

			HandWashData handWashData = new HandWashData(isValidFile, weatherIcon, temperature, tideHeight, tideTime,
					bloomValue);
			return handWashData;
		} catch (Exception e) {
			HWLog.e(TAG, "parseHandWashData: Error: ", e);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private HandWashData parseHandWashDataFromSAMessageData(byte[] dataOnResponse) {
		SAMessageData data = SAMessageData.createFromByteArray(dataOnResponse, new HandWashPacketInfo());
		boolean isValidFile = data.getBooleanValue(0);
		if (!isValidFile) {
			return HandWashUtils.getDefaultHandWashData();
		}

		int weatherIcon = data.getIntValue(1);
		int temperature = data.getIntValue(2);
		int tideHeight = data.getIntValue(3);
		int tideTime = data.getIntValue(4);
		int bloomValue = data.getIntValue(5);

		HandWashData handWashData = new HandWashData(isValidFile, weatherIcon, temperature, tideHeight, tideTime,
				bloomValue);
		return handWashData;
	}

	/**
	 * Clearing the flag and the service's current request before notifying the manager lets the
	 * service start the next request.
	 */
	private void sendResponseToManager(HandWashData handWashData) {
		mWaitingForResponse = false;
		mSAPService.resetCurrentRequest();
		HandWashManager.getInstance().onSyncResponse(handWashData);
	}
}
