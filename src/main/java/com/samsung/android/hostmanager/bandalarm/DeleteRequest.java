/*
 * Deletes a list of alarm IDs on the band with one packet and reports the outcome for the whole
 * list to BandAlarmManager. processRequest marks the request waiting and blocks in sendData.
 * onResponse counts only opcode 2 with result byte 1 as success. Any other reply, a send failure
 * or an ack timeout reports failure. Each report clears the waiting flag and resets the SAP
 * service's current request.
 */
package com.samsung.android.hostmanager.bandalarm;

import android.os.Handler;

import com.samsung.android.hostmanager.bandalarm.log.BALog;
import com.samsung.android.hostmanager.bandalarm.packet.PacketConstructor;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;

import java.util.Arrays;

public class DeleteRequest extends Request {

    private static final String TAG = "DeleteRequest";
    private int[] mDeleteAlarmList = null;

    public DeleteRequest(BandAlarmSAPService sapService, Handler handler, int[] deleteAlarmList) {
        super(sapService, handler);
        if(deleteAlarmList != null) {
            // Copies the array so later changes by the caller don't alter what is sent; a null
            // list leaves the field null, and that null is passed on to the packet builder and the
            // manager.
            mDeleteAlarmList = Arrays.copyOf(deleteAlarmList, deleteAlarmList.length);
        }
    }

    @Override
    public void onResponse(byte[] data) {
        BALog.FUNC_BEGIN(TAG, "onResponse");
        resetWaitingState();
        boolean success = false;
        // lower 6 bits carry the message type
        byte opcode = (byte) (data[0] & 0x3f);
        switch (opcode) {
            case 2:
                // Byte 2 is the result: 1 means success, and any other value means failure.
                success = data[2] == 1;
                BALog.i(TAG, "success: " + success);
                if (success) {
                    reportDeleteSuccess();
                } else {
                    reportDeleteFailure();
                }
                break;
            default:
                reportDeleteFailure();
                break;
        }
    }

    @Override
    public void processRequest() {
        BALog.FUNC_BEGIN(TAG, "processRequest");
        byte[] packet = PacketConstructor.createPacketForDelete(mDeleteAlarmList);
        mWaitingForResponse = true;
        sendData(packet);
        BALog.FUNC_END(TAG, "processRequest");
    }

    @Override
    void onAckTimerExpired() {
        BALog.FUNC_BEGIN(TAG, "onAckTimerExpired");
        reportDeleteFailure();
    }

    @Override
    public void onSendFailed() {
        BALog.FUNC_BEGIN(TAG, "onSendFailed");
        resetWaitingState();
        reportDeleteFailure();
    }

    private void reportDeleteFailure() {
        mBandAlarmManager.processDeleteListAck(mDeleteAlarmList, false);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }

    private void reportDeleteSuccess() {
        mBandAlarmManager.processDeleteListAck(mDeleteAlarmList, true);
        mWaitingForResponse = false;
        mSAPService.resetCurrentRequest();
    }

}
