/*
 * Handler that turns numbered request messages into calls on the SAPControllerInterface given at
 * construction, running them on the given looper. Connect requests either carry an address string
 * in Message.obj or, for MSG_CONNECT and object creation, use the device stored in DeviceData.
 * Codes with no case, including MSG_PAIRING, MSG_DISCONNECT and MSG_HM_DISCONNECT_UPDATE, are
 * accepted and ignored.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.SAPControllerInterface;
import com.samsung.android.hostmanager.connectionmanager.data.DeviceData;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class ConnectionHandler extends Handler {
    private static final String TAG = "ConnectionHandler";

    /**
     * MSG_HM_CONNECT and MSG_HM_DISCONNECT are the only codes that read an address from obj.
     */
    public static final int MSG_CREATE_SAP_OBJECT = 1000;
    public static final int MSG_HM_CONNECT = 1001;
    public static final int MSG_HM_DISCONNECT = 1002;
    public static final int MSG_CONNECT = 1003;
    public static final int MSG_DISCONNECT = 1004;
    public static final int MSG_PAIRING = 1005;
    public static final int MSG_HM_DISCONNECT_UPDATE = 1006;

    private SAPControllerInterface mSapControllerInterface;
    private static ConnectionHandler mHandler;
    private Context mContext = null;

    public ConnectionHandler(Looper looper, SAPControllerInterface object) {
        super(looper);
        DLog.d(TAG, "ConnectionHandler");

        mSapControllerInterface = object;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            DLog.w(TAG, "msg is null");
            return;
        }

        DLog.d(TAG, "handleMessage - " + msg.what);
        switch (msg.what) {
            case MSG_CREATE_SAP_OBJECT:
                DLog.d(TAG, "MSG_CREATE_SAP_OBJECT");
                // Connects only when object creation returned true and Bluetooth is on. The device
                // comes from DeviceData and may be null if none has been stored.
                if (mSapControllerInterface.createSAPObject()) {
                    if (BluetoothUtil.isBluetoothOn()) {
                        DLog.d(TAG, "object was created. so we should connect to stored device.");
                        BluetoothDevice device = DeviceData.getInstance().getDevice();
                        mSapControllerInterface.connectDevice(device);
                    } else {
                        DLog.d(TAG, "bluetooth is turned off. do nothing.");
                    }
                }
                break;
            case MSG_HM_CONNECT: {
                DLog.d(TAG, "MSG_HM_CONNECT");
                // Senders must put a String address in obj, because any other type throws
                // ClassCastException here.
                String bleAddress = (String) msg.obj;
                mSapControllerInterface.requestConnectDevice(bleAddress);
                break;
            }
            case MSG_HM_DISCONNECT: {
                DLog.d(TAG, "MSG_HM_DISCONNECT");
                String bleAddress = (String) msg.obj;
                // arg1 carries the error code that is passed on to requestDisconnectDevice.
                int error = msg.arg1;
                mSapControllerInterface.requestDisconnectDevice(bleAddress, error);
                break;
            }
            case MSG_CONNECT: {
                DLog.d(TAG, "MSG_CONNECT");
                // Unlike MSG_CREATE_SAP_OBJECT, this path does not check whether Bluetooth is on.
                BluetoothDevice device = DeviceData.getInstance().getDevice();
                mSapControllerInterface.connectDevice(device);
                break;
            }
            case MSG_PAIRING:
            case MSG_DISCONNECT:
            default:
                break;
        }
    }
}
