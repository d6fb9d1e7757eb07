/*
 * Requests the band's alarm list over the SAP service and turns the reply into BandAlarm objects
 * for BandAlarmManager. processRequest builds the sync packet, marks the request as waiting and
 * sends it. The request then ends in one of three ways: a response, a send failure or an expired
 * ack timer. Each of these clears mWaitingForResponse and resets the service's current request.
 */
package com.samsung.android.hostmanager.bandalarm;

import android.os.Handler;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.log.BALog;
import com.samsung.android.hostmanager.bandalarm.packet.PacketConstructor;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;

import java.util.ArrayList;

public class SyncRequest extends Request {
	private static final String TAG = "SyncRequest";

	public SyncRequest(BandAlarmSAPService sapService, Handler handler) {
		super(sapService, handler);
	}
	@Override
	public void onResponse(byte[] response) {
		BALog.FUNC_BEGIN(TAG, "onResponse");

		resetWaitingState();

		// The packet type is kept in the low six bits of the first byte, so 0x46 & 0x3F gives 6.
		// Only type 6 is parsed; any other type ends the request as a failure.
		byte temp = (byte) (response[0] & 0x3F);
		if (temp != 6) {
			reportSyncFailure();
		} else {
			BALog.FUNC_BEGIN(TAG, "need to parse sync packet");
			try {
				/* Alarm count is at byte 2 */
				int nOffset = 2;
				// The count is a signed byte, so a zero or negative count skips the loop and an
				// empty list is passed on.
				int nAlarmCount = response[nOffset++];
				BALog.i(TAG,"alarmCount: " + nAlarmCount);

				ArrayList<BandAlarm> arrAlarms = new ArrayList<BandAlarm>();
				// Each alarm takes ten bytes. The first alarm's id is at index 4 and its active
				// flag is at index 12, and the next alarm starts at index 13.
				while (nAlarmCount > 0 && nOffset < response.length) {
					/*
					Each alarm field takes two bytes; the value is in the second one:
					AlarmId, AlarmTimeHr, AlarmTimeMin, RepeatDayMask, IsActive
					*/
					BandAlarm ba = new BandAlarm();

					nOffset++;
					ba.setAlarmId(response[nOffset++]);
					nOffset++;
					ba.setAlarmTimeHr(response[nOffset++]);
					nOffset++;
					ba.setAlarmTimeMin(response[nOffset++]);
					nOffset++;
					ba.setRepeatValWithDays(response[nOffset++]);
					nOffset++;
					ba.setAlarmActive(response[nOffset++] == 1);
					BALog.i(TAG,"got alarm: " + ba.toString());
					arrAlarms.add(ba);

					--nAlarmCount;
				}
				BandAlarmManager.getInstance().handleSyncData(arrAlarms);

			} catch (Exception e) {
				// If a record is cut short, the array read throws. handleSyncData is then skipped,
				// but the request still ends through reportSyncSuccess.
				BALog.e(TAG, "onResponse() - error in parsing : ", e);
			}
			reportSyncSuccess();
		}
	}

	@Override
	public void onSendFailed() {
		BALog.FUNC_BEGIN(TAG, "onSendFailed");

		resetWaitingState();
		reportSyncFailure();
	}

	@Override
	public void processRequest() {
		BALog.FUNC_BEGIN(TAG, "processRequest");
		byte[] syncPayload = PacketConstructor.createPacketForSyncRequest();
		mWaitingForResponse = true;
		sendData(syncPayload);
		BALog.FUNC_END(TAG, "processRequest");
	}

	private void reportSyncFailure() {
		mWaitingForResponse = false;
		mSAPService.resetCurrentRequest();
	}

	@Override
	void onAckTimerExpired() {
		BALog.FUNC_BEGIN(TAG, "onAckTimerExpired");
		reportSyncFailure();
	}

	private void reportSyncSuccess() {
		mWaitingForResponse = false;
		mSAPService.resetCurrentRequest();
	}
}
