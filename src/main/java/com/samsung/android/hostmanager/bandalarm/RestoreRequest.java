/*
 * Replaces the band's alarms with a given list in two steps. processRequest sends delete-all. An
 * opcode-3 success resets the manager's alarm data and sends the restore packet from
 * mBandAlarmHandler's thread, and an opcode-5 reply gives the restore result. An empty list
 * finishes after delete-all. Any other opcode, a result byte other than 1, a send failure or a
 * timeout reports failure for the whole list.
 */
package com.samsung.android.hostmanager.bandalarm;

import android.os.Handler;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.log.BALog;
import com.samsung.android.hostmanager.bandalarm.packet.PacketConstructor;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;

import java.util.ArrayList;

public class RestoreRequest extends Request {

    private static final String TAG = "AddUpdateRequest";
    private byte[] packet = null;
    private ArrayList<BandAlarm> mRestoreAlarmList;
    private BandAlarmHandler mBandAlarmHandler;

    public RestoreRequest(BandAlarmSAPService sapService, Handler handler, ArrayList<BandAlarm> resAlarmList, BandAlarmHandler bandAlarmHandler) {
        super(sapService, handler);
        // The list is kept by reference, and its size is read only when the reply arrives, so
        // caller changes made before then alter what is restored.
        mRestoreAlarmList = resAlarmList;
        mBandAlarmHandler = bandAlarmHandler;
    }

    @Override
    public void onResponse(byte[] data) {
        BALog.FUNC_BEGIN(TAG, "onResponse");
        resetWaitingState();
        boolean success = false;
        // lower 6 bits carry the message type
        byte opcode = (byte) (data[0] & 0x3f);
        switch (opcode) {
            case 3:
                success = data[2] == 1;
                BALog.i(TAG, "success: " + success);
                if (success) {
                    // The manager's data is reset before the restore is sent, so a later restore
                    // failure leaves it already reset.
                    mBandAlarmManager.resetAlarmData();
                    BALog.i(TAG, "restore list size: " + mRestoreAlarmList.size());
                    if (mRestoreAlarmList.size() > 0) {
                        packet = PacketConstructor.createPacketForRestoreAlarms(mRestoreAlarmList);
                        // Without a handler the restore can't be sent, and failure is reported
                        // even though the band accepted delete-all.
                        if(mBandAlarmHandler != null){
                            mBandAlarmHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                   // mWaitingForResponse is still true here, so the request stays
                                   // open until the opcode-5 reply or the timer reports.
                                   sendData(packet);
                                }
                            });
                        } else {
                            BALog.i(TAG, "mBandAlarmHandler == null");
                            reportRestoreFailure();
                        }
                    } else {
                        reportRestoreSuccess();
                    }
                } else {
                    reportRestoreFailure();
                }
                break;
            case 5:
                success = data[2] == 1;
                BALog.i(TAG, "success: " + success);
                if (success) {
                    reportRestoreSuccess();
                } else {
                    reportRestoreFailure();
                }
                break;
            default:
                reportRestoreFailure();
                break;
        }
    }

    @Override
    public void onSendFailed() {
        BALog.FUNC_BEGIN(TAG, "onSendFailed");
        resetWaitingState();
        reportRestoreFailure();
    }

    private void reportRestoreFailure() {
        mBandAlarmManager.processRestoreAck(mRestoreAlarmList, false);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }

    @Override
    public void processRequest() {
        BALog.FUNC_BEGIN(TAG, "processRequest");
        // This local shadows the field; only the restore packet is kept in the field, for the
        // posted Runnable to read.
        byte[] packet = PacketConstructor.createPacketForDeleteAll();
        mWaitingForResponse = true;
        sendData(packet);
        BALog.FUNC_END(TAG, "processRequest");
    }

    private void reportRestoreSuccess() {
        mBandAlarmManager.processRestoreAck(mRestoreAlarmList, true);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }

    @Override
    void onAckTimerExpired() {
        BALog.FUNC_BEGIN(TAG, "onAckTimerExpired");
        reportRestoreFailure();
    }
}
