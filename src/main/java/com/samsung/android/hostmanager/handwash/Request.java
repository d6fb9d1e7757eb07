/*
 * Base for a request sent to the band. `sendData` sends the bytes and then blocks the caller,
 * polling every 500 ms until a subclass or `onDisconnected` clears `mWaitingForResponse`. A
 * 60-second timer posted on the shared ack handler calls `onAckTimerExpired` if it is not
 * cancelled first.
 */
package com.samsung.android.hostmanager.handwash;

import android.os.Handler;

public abstract class Request {
	private static final String TAG = Request.class.getSimpleName();

	private static final int ACK_WAIT_TIME_IN_SEC = 60;
	private volatile Handler mAckHandler = null;
	protected volatile boolean mWaitingForResponse = false;
	protected HandWashSAPService mSAPService = null;

	public Request(HandWashSAPService SAPService, Handler ackHandler) {
		mSAPService = SAPService;
		mAckHandler = ackHandler;
	}

	protected volatile boolean mACKReceived = false;

	abstract public void processRequest();

	abstract public void onResponse(byte[] rawData);

	abstract public void onSendFailed();

	public void onSendSuccess() {
		HWLog.FUNC_BEGIN(TAG, "onSendSuccess");
	}

	/**
	 * When sending fails, `onSendFailed` runs straight away and no timer is posted; callers must
	 * have set `mWaitingForResponse` beforehand, or the wait loop ends at once.
	 */
	protected void sendData(byte[] data) {
		if (mSAPService.sendRequestData(data)) {
			setAckListener();
			while (mWaitingForResponse) {
				HWLog.i(TAG, "waiting for response: " + Thread.currentThread().getName());
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					HWLog.e(TAG, "sendData : ", e);
					Thread.currentThread().interrupt();
				}
			}
		} else {
			onSendFailed();
		}
	}

	private void setAckListener() {
		HWLog.FUNC_BEGIN(TAG, "setAckListener");
		if (mAckHandler != null) {
			// 60 × 1000 gives a delay of 60000 ms.
			mAckHandler.postDelayed(ackCheckRunnable, ACK_WAIT_TIME_IN_SEC * 1000);
		} else {
			HWLog.e(TAG, "mAckHandler == null");
		}
		return;
	}

	protected void resetWaitingState() {
		HWLog.FUNC_BEGIN(TAG, "resetWaitingState");
		if (mAckHandler != null) {
			// A null token removes every callback and message on this handler, not just this
			// request's timer, so other work posted to the shared handler is dropped as well.
			mAckHandler.removeCallbacksAndMessages(null);
		} else {
			HWLog.e(TAG, "mAckHandler == null");
		}
	}

	public void onDisconnected() {
		HWLog.FUNC_BEGIN(TAG, "onDisconnected");
		resetWaitingState();
		mWaitingForResponse = false;
	}

	abstract void onAckTimerExpired();

	/**
	 * The timeout only does something while `mACKReceived` is false; subclasses decide what a
	 * timeout means through `onAckTimerExpired`.
	 */
	private Runnable ackCheckRunnable = new Runnable() {
		@Override
		public void run() {
			HWLog.i(TAG, "ackCheckRunnable invoked");
			if (!mACKReceived) {
				HWLog.i(TAG, "response not recieved in 60sec, calling failure");
				onAckTimerExpired();
			}
		}
	};
}
