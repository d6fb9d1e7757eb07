/*
 * Base for the band alarm requests. A subclass sets mWaitingForResponse, then sendData arms a
 * 30-second timer, hands the bytes to BandAlarmSAPService and, if accepted, polls every 500 ms
 * until a report clears the flag. If the service rejects the bytes, the timer is cancelled and
 * onSendFailed runs. Because sendData blocks its thread, responses, the timer and disconnects must
 * reach onResponse, ackCheckRunnable and onDisconnected from other threads.
 */
package com.samsung.android.hostmanager.bandalarm;

import android.os.Handler;

import com.samsung.android.hostmanager.bandalarm.log.BALog;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;

public abstract class Request {
    private static final String TAG = Request.class.getSimpleName();
    private static final int ACK_WAIT_TIME_IN_SEC = 30;
    private volatile Handler mAckHandler = null;
    protected BandAlarmManager mBandAlarmManager = BandAlarmManager.getInstance();
    /**
     * Volatile because other threads clear it while the sendData loop reads it.
     */
    protected volatile boolean mWaitingForResponse = false;
    protected BandAlarmSAPService mSAPService = null;
    protected volatile boolean mACKReceived = false;

    public Request(BandAlarmSAPService mSAPService, Handler handler) {
        super();
        this.mSAPService = mSAPService;
        this.mAckHandler = handler;
    }

    // C->B
    public abstract void processRequest();

    protected void sendData(byte[] data) {
        setAckListener();
        boolean requestPushed = mSAPService.sendRequestData(data);
        if (requestPushed) {
            // Interrupts don't end the wait; the interrupt status is restored once the loop exits.
            boolean interrupted = false;
            // There is no limit here: the loop ends only when something sets mWaitingForResponse
            // false, such as a report made when the timer fires.
            while (mWaitingForResponse) {
                BALog.i(TAG, "waiting for response: " + Thread.currentThread().getName());
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    BALog.e(TAG, "sendData : ", e);
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        } else {
            if (mAckHandler != null) {
                // Cancels the timer armed above, so a rejected send is reported once, by
                // onSendFailed.
                mAckHandler.removeCallbacks(ackCheckRunnable);
            }
            onSendFailed();
        }
    }


    //B->C
    public void onSendSuccess() {
        BALog.FUNC_BEGIN(TAG, "onSendSuccess");
    }

    //B->C
    public abstract void onResponse(byte[] data);

    private Runnable ackCheckRunnable = new Runnable() {
        @Override
        public void run() {
            BALog.i(TAG, "ackCheckRunnable invoked");
            if (!mACKReceived) {
                BALog.i(TAG, "response not recieved in 30sec, calling failure");
                onAckTimerExpired();
            }
        }
    };

    abstract void onAckTimerExpired();

    private void setAckListener() {
        BALog.FUNC_BEGIN(TAG, "setAckListener");
        if (mAckHandler != null) {
            // 30 * 1000L = 30000 ms, computed as a long.
            mAckHandler.postDelayed(ackCheckRunnable, ACK_WAIT_TIME_IN_SEC * 1000L);
        } else {
            BALog.e(TAG, "mAckHandler == null");
        }
    }

    public void resetWaitingState() {
        BALog.FUNC_BEGIN(TAG, "resetWaitingState");
        if (mAckHandler != null) {
            // Passing null removes every pending callback and message on this handler, not only
            // ackCheckRunnable, so anything else posted to the same handler is dropped too.
            mAckHandler.removeCallbacksAndMessages(null);
        } else {
            BALog.e(TAG, "mAckHandler == null");
        }
    }


    public abstract void onSendFailed();

    public void onDisconnected() {
        BALog.FUNC_BEGIN(TAG, "onDisconnected");
        resetWaitingState();
        // Releases a blocked sendData loop without any report to BandAlarmManager.
        mWaitingForResponse = false;
    }
}
