/*
 * Adds or updates one alarm on the band, then deletes an old alarm when an update names one.
 * processRequest sends the add packet and blocks in sendData. onResponse accepts opcode 0 for the
 * add. On success it either posts a delete to mBandAlarmHandler or reports success at once. An
 * opcode-2 reply is accepted only after that delete was sent. Each report tells BandAlarmManager
 * the outcome and resets the SAP service's current request.
 */
package com.samsung.android.hostmanager.bandalarm;

import android.os.Handler;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.log.BALog;
import com.samsung.android.hostmanager.bandalarm.packet.PacketConstructor;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;

public class AddUpdateRequest extends Request {

    private static final String TAG = "AddUpdateRequest";
    private byte[] packet = null;
    private boolean mIsUpdateExisting;
    private BandAlarm mAlarm;
    private BandAlarmHandler mBandAlarmHandler;
    private boolean mSentDeleteRequest = false;
    /**
     * -1 means no old alarm to delete. It is reset to -1 whenever the delete is skipped or fails,
     * and its value goes with the success report.
     */
    private int mDeleteAlarmId = -1;

    public AddUpdateRequest(BandAlarm alarm, BandAlarmSAPService sapService, Handler handler,
                            boolean isUpdateExisting, int deleteAlarmId, BandAlarmHandler bandAlarmHandler) {
        super(sapService, handler);
        this.mAlarm = alarm;
        this.mIsUpdateExisting = isUpdateExisting;
        this.mDeleteAlarmId = deleteAlarmId;
        this.mBandAlarmHandler = bandAlarmHandler;
    }

    @Override
    public void processRequest() {
        BALog.FUNC_BEGIN(TAG, "processRequest");
        packet = PacketConstructor.createPacket(true, (byte) 0, mAlarm);
        mWaitingForResponse = true;
        sendData(packet);
        BALog.FUNC_END(TAG, "processRequest");
    }

    @Override
    public void onResponse(byte[] data) {
        BALog.FUNC_BEGIN(TAG, "onResponse");
        resetWaitingState();
        boolean success = false;
        // lower 6 bits carry the message type
        byte opcode = (byte) (data[0] & 0x3f);
        switch (opcode) {
            case 0:
                // The add reply is read with byte 2 as the alarm ID and byte 4 as the result,
                // where 1 means success. An ID that differs from this alarm's counts as failure.
                int alarmId = data[2];
                BALog.i(TAG, "alarmId: " + alarmId);
                if (alarmId != mAlarm.getAlarmId()) {
                    reportAddUpdateFailure();
                } else {
                    success = data[4] == 1;
                    BALog.i(TAG, "success: " + success);
                    if (success) {
                        BALog.i(TAG, "mIsUpdateExisting: " + mIsUpdateExisting + ", mDeleteAlarmId: " + mDeleteAlarmId);
                        if (mIsUpdateExisting && this.mDeleteAlarmId != -1) {
                            packet = PacketConstructor.createPacketForDelete(new int[]{this.mDeleteAlarmId});
                            if (this.mBandAlarmHandler != null) {
                                // The delete is sent from mBandAlarmHandler's thread.
                                // mWaitingForResponse stays true, so the request stays open until
                                // the delete reply or the timer reports.
                                this.mBandAlarmHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Set before sending so that a delete reply arriving right
                                        // away is accepted by the default branch.
                                        mSentDeleteRequest = true;
                                        sendData(packet);
                                    }
                                });
                            } else {
                                BALog.i(TAG, "mBandAlarmHandler == null, could not delete old alarm");
                                this.mDeleteAlarmId = -1;
                                reportAddUpdateSuccess();
                            }
                        } else {
                            this.mDeleteAlarmId = -1;
                            reportAddUpdateSuccess();
                        }
                    } else {
                        reportAddUpdateFailure();
                    }
                }
                break;

            default:
                // The add already succeeded, so even a failed delete (byte 2 not 1) reports
                // success, but with delete ID -1.
                if (mSentDeleteRequest && opcode == 2) {
                    success = data[2] == 1;
                    if (!success) {
                        this.mDeleteAlarmId = -1;
                    }
                    reportAddUpdateSuccess();
                } else {
                    reportAddUpdateFailure();
                }
                break;
        }
    }

    @Override
    public void onSendFailed() {
        BALog.FUNC_BEGIN(TAG, "onSendFailed");
        resetWaitingState();
        // Before the delete was sent this is a failure; after it, the add stands and success is
        // reported with delete ID -1.
        reportAddUpdateSuccessIfDeleteReqSent();
    }

    @Override
    void onAckTimerExpired() {
        BALog.FUNC_BEGIN(TAG, "onAckTimerExpired");
        // The timer follows the same rule as a send failure, keyed on mSentDeleteRequest.
        reportAddUpdateSuccessIfDeleteReqSent();
    }

    private void reportAddUpdateFailure() {
        mBandAlarmManager.proessAddUpdateFailureAck(mAlarm);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }


    private void reportAddUpdateSuccessIfDeleteReqSent() {
        if (this.mSentDeleteRequest) {
            this.mDeleteAlarmId = -1;
            reportAddUpdateSuccess();
        } else {
            reportAddUpdateFailure();
        }
    }

    private void reportAddUpdateSuccess() {
        mBandAlarmManager.proessAddUpdateSuccessAck(mAlarm, true, mIsUpdateExisting, this.mDeleteAlarmId);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }

}
