/*
 * Handles Bluetooth connect and disconnect requests for a wearable through HostManagerInterface,
 * and reports each outcome to Handlers the caller passes in. connectDevice sends a connect request
 * and may show a ConnectDialog. It then stores the caller's handlers and the device id in static
 * fields and registers mConnectHandler, mCMListener and mConnectionManager. Connection events,
 * state changes and cancel messages all end in mConnectHandler, whose finishConnect removes those
 * registrations again. disconnectDevice runs its own path through mDisconnectHandler with a
 * separate timeout. Because the fields are static, they hold the state of only one attempt.
 */
package com.samsung.android.modenplugin.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.Set;

public class ConnectionUtil {
    /**
     * Delay before a user cancel is forced through as MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG. This
     * gives onDisconnected 15 s to end the cancel sooner.
     */
    private static final int CANCEL_CONNECTION_TIMEOUT = 15000;

    public static final int CONNECT_TIMEOUT = 90000;

    /**
     * Appears only in the timeout log text, where it prints as 120 sec.
     */
    private static final long CONNECT_TIMEOUT_DELAY = 120000;

    /**
     * How long disconnectDevice waits for a disconnected event before mDisconnectHandler reports
     * result 1.
     */
    private static final long DISCONNECT_TIMEOUT_DELAY = 10000;

    /**
     * Message codes handled by mConnectHandler. onConnected posts MSG_CONNECTED; the other codes
     * drive the cancel and timeout paths.
     */
    public static final int MSG_CONNECTED = 104;
    public static final int MSG_CONNECTION_TIMEOUT = 101;
    private static final int MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG = 102;
    public static final int MSG_USER_CANCEL_DIALOG_FROM_USER = 103;
    private static String TAG = "ConnectionUtil";
    /**
     * Dialog shown by showConnectDialog. While it is showing, a further connectDevice call returns
     * -1. Every dismiss path sets it back to null.
     */
    private static ConnectDialog connectDialog;
    /**
     * Application context from the latest connect or disconnect call; it is used only for debug
     * toasts.
     */
    private static Context mContext;
    private static String mDeviceID;
    /**
     * Caller handlers. mConnCallbackHandler gets 1 on success, 0 on cancel and -1 from
     * handleTimeout. mCancelHandler gets 2 on success. mDisconnCallbackHandler gets 0 on
     * disconnect and 1 on timeout.
     */
    private static Handler mCancelHandler;
    private static Handler mDisconnCallbackHandler;
    private static Handler mConnCallbackHandler;
    /**
     * When false, the next connectDevice call skips the dialog. connectDevice resets the flag to
     * true afterwards, so setShowDialogFlag(false) lasts for a single call.
     */
    private static boolean mShowDialog = true;

    /**
     * Built with the no-argument Handler constructor during static initialization, so it runs on
     * the Looper of the thread that first loads this class. The same holds for the other static
     * handlers.
     */
    private static Handler mDisconnectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // device disconnected
                case 3:
                    Log.d(TAG, "CMListener:: Device is disconnected ");

                    // Drops the pending 10 s timeout, so the caller receives this result alone.
                    removeMessages(1);
                    finishDisconnect(0);
                    break;
                // disconnect timeout, posted by disconnectDevice()
                case 1:
                    Log.d(TAG, "CM::disconnection time out 10sec");
                    try {
                        if (Utilities.DEBUGGABLE()) {
                            Toast.makeText(mContext, "disconnection time out", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }
                    // Reports 1 and unregisters, so a later disconnected event no longer reaches
                    // this handler.
                    finishDisconnect(1);
                    break;
                default:
                    break;
            }

        }

        // Unregisters this handler from ConnectionManager, then passes the result to the caller's
        // disconnect handler if one was given.
        void finishDisconnect(int result) {
            ConnectionManager.getInstance().removeCMHandler(this);

            if (mDisconnCallbackHandler != null) {
                mDisconnCallbackHandler.sendEmptyMessage(result);
            }
        }

    };
    private static Handler mConnectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "UHM::mConnectHandler msg.what = " + msg.what);
            switch (msg.what) {
                // ready for restore from wearable
                case 4006:
                    HostManagerInterface.getInstance().logging(TAG, "CM:JSON_MESSAGE_RESPONSE_READY_FOR_RESTORE_FROM_WEARABLE");
                    // The ready-for-restore response and MSG_CONNECTED are both treated as a
                    // finished connection.
                    handleSuccess();
                    break;
                // finish setup wizard from wearable
                case 4005:
                    Log.v(TAG, "CM:JSON_MESSAGE_FINISH_SETUP_WIZARD_FROM_WEARABLE");
                    Log.v(TAG, "CM:we should get readyforrestore msg when connected. ignore!!");
                    break;
                case MSG_CONNECTION_TIMEOUT:
                    HostManagerInterface.getInstance().logging(TAG, "CM::MSG_CONNECTION_TIMEOUT" + CONNECT_TIMEOUT_DELAY / 1000 + " sec");
                    // Sends the disconnect request and queues MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG
                    // at once, without the 15 s wait used for a user cancel.
                    handleCancelFromUserWithoutDelay();
                    break;
                case MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG:
                    Log.v(TAG, "CM::MSG_DISCONNECT_WITHOUT_CANCELDIALOG");
                    // Every cancel path ends here: it reports 0 and tears down.
                    handleCancel();
                    break;
                case MSG_USER_CANCEL_DIALOG_FROM_USER:
                    HostManagerInterface.getInstance().logging(TAG, "CM::MSG_USER_CANCEL_DIALOG_FROM_USER");
                    handleCancelFromUser();
                    break;

                case MSG_CONNECTED:
                    HostManagerInterface.getInstance().logging(TAG, "CM:JSON_MESSAGE_RESPONSE_READY_FOR_RESTORE_FROM_WEARABLE_MSG_CON");
                    handleSuccess();
                    break;

                default:
                    break;
            }
        }

        // Undoes what connectDevice registered and dismisses the dialog. It also removes queued
        // timeout and cancel messages, so a delayed MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG cannot
        // report a cancel after a success.
        private void finishConnect() {
            Log.i(TAG, "finishConnect()");
            HostManagerInterface.getInstance().setConnectSetupListener(null);
            HostManagerInterface.getInstance().setCMBondStateChangedSetupListener2(null);
            ConnectionManager.getInstance().unsubscribe(mConnectionManager);
            try {
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even when dismiss throws, so the next showConnectDialog is not blocked
                // by an old dialog.
                connectDialog = null;
            }

            if (mConnectHandler == null) {
                Log.i(TAG, "mConnectHandler is null!! return error case");
                return;
            }
            mConnectHandler.removeMessages(MSG_CONNECTION_TIMEOUT);
            mConnectHandler.removeMessages(MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG);
        }

        // Notifies both caller handlers before finishConnect clears the listeners and the dialog.
        private void handleSuccess() {
            Log.i(TAG, "handleSuccess()");
            if (mConnCallbackHandler != null)
                mConnCallbackHandler.sendEmptyMessage(1);
            if (mCancelHandler != null)
                mCancelHandler.sendEmptyMessage(2);
            finishConnect();
        }

        // Subscribes again so that onDisconnected can end the cancel early through
        // cancelConnectDevice; otherwise the delayed message ends it after 15 s. Example: if the
        // disconnect is confirmed after 3 s, cancelConnectDevice removes the queued message and
        // sends it at once.
        private void handleCancelFromUser() {
            Log.i(TAG, "handleCancelFromUser()");

            ConnectionManager.getInstance().subscribe(mConnectionManager);
            // 2: disconnect request
            HostManagerInterface.getInstance().manageConnectionInfo(mDeviceID, 2);
            mConnectHandler.sendEmptyMessageDelayed(MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG, CANCEL_CONNECTION_TIMEOUT);


        }

        private void handleCancelFromUserWithoutDelay() {
            Log.i(TAG, "handleCancelFromUser()");

            HostManagerInterface.getInstance().manageConnectionInfo(mDeviceID, 2);
            mConnectHandler.sendEmptyMessage(MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG);
        }


        private void handleCancel() {
            Log.i(TAG, "handleCancel()");
            if (mConnCallbackHandler != null) {
                mConnCallbackHandler.sendEmptyMessage(0);
            }
            finishConnect();
        }


        // Only when connectDevice has stored a device id, it asks for a disconnect, reports -1 to
        // the connect callback and tears down.
        private void handleTimeout() {
            Log.i(TAG, "handleTimeout()");
            try {
                if (Utilities.DEBUGGABLE()) {
                    Toast.makeText(mContext, "connection time out", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
            if (mDeviceID != null) {
                HostManagerInterface.getInstance().manageConnectionInfo(mDeviceID, 2);
                mConnCallbackHandler.sendEmptyMessage(-1);
                finishConnect();
            }
        }


    };
    /**
     * Subscribed by connectDevice and handleCancelFromUser; removed in finishConnect.
     */
    private static ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.d(TAG, "connectDevice() mConnectHandler = " + mConnectHandler);
            if (mConnectHandler != null) {
                // Clears every queued message first, including a pending 15 s cancel, so
                // MSG_CONNECTED is the next message handled.
                mConnectHandler.removeCallbacksAndMessages(null);
                mConnectHandler.sendEmptyMessage(MSG_CONNECTED);
            }
        }

        @Override
        public void onReceived(Intent intent) {

        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "mConnectionManager: onDisconnected: ");
            // Any disconnect while this listener is subscribed cancels the attempt.
            cancelConnectDevice();

        }
    };
    /**
     * Registered by connectDevice as the bond-state listener. It reacts only to state changes
     * whose BTAddress equals mDeviceID.
     */
    private static final Handler mCMListener = new Handler() {
        @Override
        public void handleMessage(Message message) {


            switch (message.what) {
                // connect state changed
                case 100:
                    String btAddress = message.getData().getString("BTAddress");
                    int type = message.getData().getInt("type");
                    int state = message.getData().getInt("state");
                    HostManagerInterface.getInstance().logging(TAG, "CMListener::CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + btAddress + "type = " + type + " state = " + state);
                    HostManagerInterface.getInstance().logging(TAG, "CMListener:: mDeviceID : " + mDeviceID);
                    if (!TextUtils.isEmpty(mDeviceID) && TextUtils.equals(mDeviceID, btAddress)) {
                        // State 1 with type 6 or 0 is only logged; success comes through
                        // mConnectHandler, not from here.
                        if (state == 1) {
                            if (type == 6 || type == 0) {
                                Log.d(TAG, "CM::Listener:: Device is connected ");

                            }
                        } else if (state == 3 || state == 4) {

                            // States 3 and 4 cancel the attempt for type 6, or for type 5 only
                            // when Bluetooth is now off.
                            if (type == 6) {
                                Log.d(TAG, "CM::Listener:: Device is disconnected ");
                                cancelConnectDevice();
                            } else if (type == 5 && !HostManagerUtils.isBluetoothEnable()) { //bt off after connectDevice

                                Log.d(TAG, "CM::Listener:: BT is off after connectDevice, connection should be cancelled");
                                cancelConnectDevice();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Ends the current attempt as a cancel. Queued messages are removed first, so a delayed
     * MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG cannot run handleCancel a second time. The immediate
     * message then leads to handleCancel and finishConnect. The dialog is dismissed here directly
     * because handleCancel runs later, from the handler's queue.
     */
    public static void cancelConnectDevice() {
        HostManagerInterface.getInstance().logging(TAG, "cancelConnectDevice()");
        if (mConnectHandler != null) {
            Log.v(TAG, "cancelConnectDevice, mConnectHandler = " + mConnectHandler);
            mConnectHandler.removeMessages(MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG);
            mConnectHandler.removeMessages(MSG_CONNECTION_TIMEOUT);
            mConnectHandler.sendEmptyMessage(MSG_DISCONNECT_WITHOUT_CANCEL_DIALOG);
        }
        try {
            if (connectDialog != null && connectDialog.isShowing()) {
                connectDialog.dismiss();
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connectDialog = null;
        }
    }


    /**
     * Sends the connect request and maps its result. A result of 1 (already connected) marks
     * ConnectionManager as connected and is returned. Any other nonzero result is logged and
     * becomes 0, the same as success.
     */
    private static int requestConnectionToCM(Context context, String deviceId) {
        HostManagerInterface.getInstance().logging(TAG, "CM::connectDevice was called");
        // 6: connect request
        int ret = HostManagerInterface.getInstance().manageConnectionInfo(deviceId, 6);

        if (mConnectHandler != null) {
            Log.v(TAG, "CM::connectDevice remove all callback before new connect");
            // Drops a timeout left over from an earlier attempt.
            mConnectHandler.removeMessages(MSG_CONNECTION_TIMEOUT);
        }

        if (ret != 0) {
            if (ret == 1) {
                // already connected
                Log.v(TAG, "CM::manageConnectionInfo(" + deviceId + ")) = ALREADY CONNECTED");
                ConnectionManager.getInstance().setConnectionStatus(true);

                try {
                    if (Utilities.DEBUGGABLE()) {
                        Toast.makeText(context, "mBtAddress is Already Connected", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                }
                return ret;
            } else {
                Log.v(TAG, "CM::manageConnectionInfo(" + deviceId + ")) = connection FAIL by " + ret);
                try {
                    if (Utilities.DEBUGGABLE()) {
                        Toast.makeText(context, "Can not connect by fail code " + ret, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                }
            }
        }
        return 0;
    }

    /**
     * Returns -1 without creating anything if a dialog is already showing. Otherwise the names
     * come from the registry record, or from HostManagerUtils when the registry has no record, and
     * the dialog is given mConnectHandler.
     */
    private static int showConnectDialog(Context context, String deviceId) {
        if (connectDialog != null && connectDialog.isShowing()) {
            Log.d(TAG, "return CM::Constant.CONNECT_RESULT_FAIL");
            return -1;
        }

        String deviceFixedName;
        String deviceAliasName;
        DeviceRegistryData data = getDeviceRegistryDataByDeviceId(deviceId, context);

        if (data == null) {
            deviceFixedName = HostManagerUtils.getOriginalBTName(deviceId, context);
            deviceAliasName = HostManagerUtils.getAliasName(deviceId);
        } else {
            deviceFixedName = data.deviceFixedName;
            deviceAliasName = data.deviceName;
        }

        connectDialog = new ConnectDialog(context, deviceFixedName, deviceAliasName, deviceId, mConnectHandler);
        connectDialog.createDialog();
        connectDialog.show();

        return 0;
    }

    public static boolean getShowDialogFlag() {
        return mShowDialog;
    }


    /**
     * Set show connect dialog flag
     *
     * @param showDialog the show dialog flag
     */
    public static void setShowDialogFlag(boolean showDialog) {
        ConnectionUtil.mShowDialog = showDialog;
    }


    /**
     * The connect request is sent before the dialog check. A call made while a dialog is showing
     * therefore still requests a connection, but it returns -1 and leaves the current attempt's
     * handlers and listeners unchanged. When the dialog is shown, its 0 replaces a 1 from
     * requestConnectionToCM. Example: if the device is already connected and
     * setShowDialogFlag(false) was called, the result is 1.
     */
    public static int connectDevice(String deviceId, Handler connCallbackHandler, Context context, Handler cancelHandler) {
        Log.d(TAG, "CM::connectDevice() try to connectDevice");
        int ret = 0;
        ret = requestConnectionToCM(context, deviceId);
        if (mShowDialog) {
            ret = showConnectDialog(context, deviceId);
        }
        mShowDialog = true;
        if (ret == -1) {
            return ret;
        }

        // Stores the application context, which is not tied to the caller's lifetime.
        mContext = context.getApplicationContext();
        mConnCallbackHandler = connCallbackHandler;
        mCancelHandler = cancelHandler;
        mDeviceID = deviceId;

        HostManagerInterface hmInterface = HostManagerInterface.getInstance();
        if (hmInterface != null) {
            hmInterface.setCMBondStateChangedSetupListener2(mCMListener);
            hmInterface.setConnectSetupListener(mConnectHandler);
        }
        ConnectionManager.getInstance().subscribe(mConnectionManager);

        Log.d(TAG, "return CM::Constant.CONNECT_RESULT_SUCCESS");
        return ret;
    }

    /**
     * Sends the disconnect request, then waits up to 10 s for mDisconnectHandler to receive
     * message 3. The caller's handler gets 0 on disconnect or 1 on timeout. The connect-side
     * fields are left untouched.
     */
    public static void disconnectDevice(String deviceId, Handler disconnCallbackHandler, Context context) {
        HostManagerInterface.getInstance().logging(TAG, "CM::disconnectDevice was called");
        HostManagerInterface.getInstance().manageConnectionInfo(deviceId, 2);

        mContext = context.getApplicationContext();

        mDisconnCallbackHandler = disconnCallbackHandler;

        // The timeout is posted before registering, so an early disconnect event finds it and can
        // remove it.
        mDisconnectHandler.sendEmptyMessageDelayed(1, DISCONNECT_TIMEOUT_DELAY);
        ConnectionManager.getInstance().addCMHandler(mDisconnectHandler);

    }

    /**
     * True whenever a default adapter exists; it does not check whether Bluetooth is switched on.
     */
    public static boolean isBTEnabled() {
        BluetoothAdapter BTAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.d(TAG, "BTAdapter = " + BTAdapter);
        if (BTAdapter == null) {
            return false;
        } else
            return true;
    }

    public static boolean isPaired(String deviceId) {
        BluetoothAdapter BTAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.d(TAG, "BTAdapter = " + BTAdapter);

        if (BTAdapter == null) {
            return false;
        }
        // With Bluetooth off, the method answers true without looking at the bonded devices.
        if (!BTAdapter.isEnabled()) {
            return true;
        }
        Log.d(TAG, "isPairder(), deviceID = " + deviceId);

        try {
            Set<BluetoothDevice> pairedDevices = BTAdapter.getBondedDevices();
            if (pairedDevices != null && pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    Log.d(TAG, "isPairder(), founded deviceID = " + device.getAddress());
                    // Exact, case-sensitive match of the address string against deviceId.
                    if (device.getAddress().equals(deviceId)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            Log.w(TAG, "isPairder(), founded deviceID = " + ex);
        }

        return false;
    }

    public static String getDeviceAliasName(String deviceId) {
        // Returned when no bonded device matches, or when any step throws; this includes having no
        // adapter at all.
        String deviceAliasName = "No Name";
        BluetoothAdapter BTAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.d(TAG, "getDeviceAliasName()::deviceId = " + deviceId);
        Log.d(TAG, "BTAdapter = " + BTAdapter);

        try {
            Set<BluetoothDevice> pairedDevices = BTAdapter.getBondedDevices();

            if (pairedDevices != null && pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    Log.d(TAG, "isPaired(), founded deviceID = " + device.getAddress());
                    if (device.getAddress().equals(deviceId)) {
                        Log.d(TAG, "isPaired(), founded deviceAliasName = " + com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory.get().getAliasName(device));

                        return com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory.get().getAliasName(device);
                    }
                }
            }
        } catch (Exception ex) {
            Log.w(TAG, "isPaired(), founded deviceID = " + ex);
        }

        return deviceAliasName;
    }

    public static String getDeviceNameByDeviceId(String deviceId, Context context) {
        DeviceRegistryData data = getDeviceRegistryDataByDeviceId(deviceId, context);
        if (data != null) {
            Log.i(TAG, "getDeviceNameByDeviceId(" + deviceId + ") return " + data.deviceName);
            return data.deviceName;
        }
        return null;
    }

    /**
     * Queries the registry by device id and returns the first row, or null when the query returns
     * no rows.
     */
    public static DeviceRegistryData getDeviceRegistryDataByDeviceId(String deviceId, Context context) {
        Log.d(TAG, "getDeviceRegistryDataByDeviceId Id : " + deviceId);
        RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
        ArrayList<DeviceRegistryData> queryDatas = (ArrayList<DeviceRegistryData>) dbManager.queryDevicebyDeviceIdRegistryData(deviceId, context);
        if (queryDatas.size() == 0) {
            Log.e(TAG, "getDeviceRegistryDataByDeviceId has 0 value");
            return null;
        }
        return queryDatas.get(0);
    }

    public static int updateDeviceName(String deviceId, String newDeviceName, Context context) {
        int result = 0;
        DeviceRegistryData search = getDeviceRegistryDataByDeviceId(deviceId, context);
        // Writes only when a record exists and its name differs. Example: renaming to the current
        // name returns 0 with no database update. Otherwise the update's own return value is
        // passed back.
        if (search != null && !TextUtils.equals(search.deviceName, newDeviceName)) {
            Log.d(TAG, "rename DeviceName from " + search.deviceName + " to " + newDeviceName);
            search.deviceName = newDeviceName;
            RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
            result = dbManager.updateDeviceNameRegistryData(search, context);
            Log.d(TAG, "renamed [" + result + "] entry");
        }
        return result;
    }

    public static String getConnectedWearable(Context context) {
        String wearableAddr = null;
        try {
            // On non-Samsung devices the value is read through the host manager's Settings helper
            // instead of the platform system settings. Any exception leaves the result null.
            if (!HostManagerUtils.isSamsungDevice()) {
                wearableAddr = com.samsung.android.hostmanager.utils.Settings.System.getString(
                        context, "connected_wearable");
            } else {
                wearableAddr = android.provider.Settings.System.getString(
                        context.getContentResolver(), "connected_wearable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("CrossConnection", "getConnectedWearable : " + wearableAddr);
        return wearableAddr;
    }

    public static void dismissConnectDialog() {
        try {
            if (connectDialog != null && connectDialog.isShowing()) {
                connectDialog.dismiss();
            } else {
                Log.d(TAG, "connectDialog is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always clears the field, even when nothing was showing or dismiss threw.
            connectDialog = null;
        }
    }
}
