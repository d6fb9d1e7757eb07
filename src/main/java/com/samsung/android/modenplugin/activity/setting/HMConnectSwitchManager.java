/*
 * Turns a tap on a device connection toggle into a connect or disconnect request for the address
 * in mBTAddress. The choice comes from ConnectionManager's shared status, or from a flag the
 * caller passes. A disconnect goes through ConnectionUtil.disconnectDevice with an inner handler
 * that reports success to the caller's optional Handler. A connect marks ConnectionManager as
 * connecting, decides whether ConnectionUtil shows its dialog, and hands ConnectionUtil a
 * ConnectHandler that only logs the outcome. setDeviceId can swap the target address between taps,
 * and a null Handler or Switch simply skips messages or re-enabling.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Switch;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.ConnectionUtil;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;

public class HMConnectSwitchManager {
    private static final String TAG = "HMConnectSwitchManager";

    public static final int CONNECTION_FAILED = -1;
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 1;
    public static final int UNPAIRED = -1;

    /**
     * Message codes posted to mSwitchOperationHandler; in the code here, DISCONNECT_SUCCESSFUL is
     * sent from the disconnect callback, and DISCONNECTED (0) is sent as soon as a disconnect is
     * requested.
     */
    public static final int DISCONNECT_SUCCESSFUL = 1;
    public static final int CONNECT_SUCCESSFUL = 2;
    public static final int CONNECT_CANCEL_CONFIRMED_BY_USER = 0;

    /**
     * Origin of a tap: REQUEST_FROM_MORE_OPTION also records a usage event, while
     * REQUEST_FROM_CONN_STATUS_TAB and REQUEST_AFTER_SWITCHING connect without the dialog.
     */
    public static final int REQUEST_FROM_MORE_OPTION = 0;
    public static final int REQUEST_FROM_CONNECTIONS_GROUP = 1;
    public static final int REQUEST_FROM_CONN_STATUS_TAB = 2;
    public static final int REQUEST_AFTER_SWITCHING = 3;
    public static final int REQUEST_FROM_NOT_FROM_USER = -1;
    private BluetoothAdapter mBTAdapter = null;
    private Switch mConnectionSwitch;
    private Context mContext;
    private Resources mResources;

    private HostManagerInterface mHostManagerInterface;

    private CommonDialog disconnect_dialog = null;
    /**
     * Overwritten by every doConnect before connect reads it, so it only keeps the choice made for
     * the latest request.
     */
    private boolean mShowConnectDialog = true;

    private Handler mSwitchOperationHandler;
    private String mBTAddress;

    /**
     * With no Handler or Switch, results are never reported and no switch is re-enabled.
     */
    public HMConnectSwitchManager(Context c, String address) {
        this(c, address, null, null);
    }

    public HMConnectSwitchManager(Context c, String address, Handler handler, Switch connectionSwitch) {
        mContext = c;
        mBTAddress = address;
        // A null context is tolerated here, but doConnect later calls
        // mContext.getApplicationContext(), so connecting needs a non-null context.
        if (c != null) {
            mResources = c.getResources();
        }
        mHostManagerInterface = HostManagerInterface.getInstance();
        mSwitchOperationHandler = handler;
        mConnectionSwitch = connectionSwitch;
    }

    public void setDeviceId(String deviceId) {
        mBTAddress = deviceId;
    }

    /**
     * Returns the first registry row matching the id, or null when the query returns no rows (an
     * error is logged in that case).
     */
    public static DeviceRegistryData getDeviceRegistryDataByDeviceId(String deviceId, Context context) {
        Log.d(TAG, "getDeviceRegistryDataByDeviceId Id : " + deviceId);
        RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
        ArrayList<DeviceRegistryData> drd = (ArrayList<DeviceRegistryData>) registryDbManagerWithProvider
                .queryDevicebyDeviceIdRegistryData(deviceId, context);

        if (drd.size() != 0) {
            return drd.get(0);
        } else {
            Log.e(TAG, "getDeviceRegistryDataByDeviceId has 0 value");
        }

        return null;
    }

    /**
     * set switch buttons according to connection status
     * 
     * @param connectStatus connection status
     * @param connectionSwitch connect switch button
     */
    public void syncConnectSwitchwithConnectStatus(boolean connectStatus, Switch connectionSwitch) {
        if (connectionSwitch == null) {
            Log.d(TAG, "connection switch null : return ");
            return;
        }
        Log.d(TAG, "syncConnectSwitch : " + connectStatus);
        connectionSwitch.setChecked(connectStatus);
    }

    /**
     * Dismisses only a dialog that exists and is showing, so it can be called when no dialog was
     * ever shown.
     */
    public void dismissDisconnectDialog() {
        Log.d(TAG, "dismissDisconnectDialog()::dialog = " + disconnect_dialog);
        if (disconnect_dialog != null && disconnect_dialog.isShowing()) {
            disconnect_dialog.dismiss();
        }
    }

    /**
     * Re-enables the switch before the asynchronous request so the user can tap again while it
     * runs.
     */
    private void doDisconnect(int requestType) {
        HostManagerInterface.getInstance().logging(TAG, "onClickConnection() - CONNECTED");

        Log.d(TAG, "ConnectionSwitch : set enabled");
        if (mConnectionSwitch != null) {
            mConnectionSwitch.setEnabled(true);
        }

        if (requestType == REQUEST_FROM_MORE_OPTION) {
            LoggerUtil.insertLog(mContext, "C005");
        }

        // Result code 0 is forwarded as DISCONNECT_SUCCESSFUL; a timeout (1) is only logged, so
        // the caller gets no failure message.
        ConnectionUtil.disconnectDevice(mBTAddress, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0: // disconnect success
                    Log.d(TAG, "CM::Receive disconnect success!");
                    if (mSwitchOperationHandler != null) {
                        mSwitchOperationHandler.sendEmptyMessage(DISCONNECT_SUCCESSFUL);
                    }
                    break;
                case 1: // disconnect failed (timeout)
                    Log.d(TAG, "CM::Receive disconnect fail(time out)!");
                    break;
                }
            }
        }, mContext);
        // Posted straight after the request is issued, before the result arrives, so a successful
        // disconnect gives the caller DISCONNECTED (0) first and then DISCONNECT_SUCCESSFUL (1).
        if (mSwitchOperationHandler != null) {
            mSwitchOperationHandler.sendEmptyMessage(DISCONNECTED);
        }
    }

    private void doConnect(int requestType) {
        HostManagerInterface.getInstance().logging(TAG,
                "onClickConnection() - DISCONNECTED, request from: " + requestType);

        // Marks the connecting state before the request, which the two-argument onClickConnection
        // reads to detect a connection in progress.
        ConnectionManager.getInstance().triggerConnectingState(true);
        // For example, REQUEST_FROM_MORE_OPTION (0) logs C004 and falls through to show the
        // dialog, REQUEST_FROM_CONN_STATUS_TAB (2) hides it, and REQUEST_FROM_NOT_FROM_USER (-1)
        // reaches default and shows it.
        switch (requestType) {
        case REQUEST_FROM_CONN_STATUS_TAB:
        case REQUEST_AFTER_SWITCHING:
            mShowConnectDialog = false;
            break;
        case REQUEST_FROM_MORE_OPTION:
            LoggerUtil.insertLog(mContext, "C004");
            // falls through
        default:
            mShowConnectDialog = true;
        }

        Log.d(TAG, "ConnectionSwitch : set enabled");
        if (mConnectionSwitch != null) {
            mConnectionSwitch.setEnabled(true);
        }
        connect(mShowConnectDialog);
    }

    /**
     * Toggles by ConnectionManager's status: when it reports true, a tap disconnects; otherwise it
     * connects.
     */
    public void onClickConnection(int requestType) {

        if (ConnectionManager.getInstance().getConnectionStatus()) {
            doDisconnect(requestType);
        } else {
            doConnect(requestType);
        }
    }

    /**
     * Trusts the caller's flag for disconnecting, but connects only if ConnectionManager also
     * reports false; isConnected=false with a status of true just logs that a connection is
     * ongoing.
     */
    public void onClickConnection(int requestType, boolean isConnected) {
        if (isConnected) {
            doDisconnect(requestType);
        } else if (!ConnectionManager.getInstance().getConnectionStatus()) {
            doConnect(requestType);
        } else {
            mHostManagerInterface.logging(TAG, "onClickConnection() currently connection process is ongoing");
        }
    }

    private void connect(boolean showDialogFlag) {
        Log.d(TAG, "connect() - showDialogFlag: " + showDialogFlag);
        // When an adapter is present but off, this turns Bluetooth on and returns, so no
        // connection is requested in this call.
        if (mBTAdapter != null && !mBTAdapter.isEnabled()) {
            mBTAdapter.enable();
            Log.d(TAG, "BT off...turn on BT by gearoplugin.");
            return;
        }

        // The dialog choice reaches ConnectionUtil through this static setter rather than through
        // connectDevice's arguments, so it must be set before that call.
        ConnectionUtil.setShowDialogFlag(showDialogFlag);
        // ConnectHandler gets the application context, and the caller's Handler is passed on as
        // well so ConnectionUtil can post to it.
        ConnectionUtil.connectDevice(mBTAddress, new ConnectHandler(mContext.getApplicationContext(), mBTAddress,
                mHostManagerInterface), mContext, mSwitchOperationHandler);
    }

    public void dismissConnectDialog() {
        Log.d(TAG, "dismissConnectDialog()");
        ConnectionUtil.dismissConnectDialog();
    }

    /**
     * Result handler for connect requests; it only logs codes 1 (success), 0 (failure) and -1
     * (timeout) and ignores any other code.
     */
    static class ConnectHandler extends Handler {

        private Context mContext;
        private String mBTAddress;
        private HostManagerInterface mHostManagerInterface;

        ConnectHandler(Context context, String btAddress, HostManagerInterface hostManagerInterface) {
            super();

            this.mContext = context;
            this.mBTAddress = btAddress;
            this.mHostManagerInterface = hostManagerInterface;
        }

        @Override
        public void handleMessage(Message msg) {
            // A null host interface makes the handler ignore every message.
            if (mHostManagerInterface == null) {
                Log.d(TAG, "mHostManagerInterface is null. return this handler.");
                return;
            }
            switch (msg.what) {
            case 1: // connect success
                Log.d(TAG, "CM::success to connect");
                break;
            case 0: // connect failed
                Log.d(TAG, "CM::call setConnectionText from connect fail");
                break;
            case -1: // connect timeout
                Log.d(TAG, "CM::" + "HMConnectSwitchManager" + "() : connection failed (timeout) ");
                break;
            }
        }

    }

}
