/*
 * Reacts to broadcasts forwarded by the receivers, running on the looper it was built with.
 * handleMessage reads the Intent from Message.obj, switches on its action and calls one private
 * action method. Those methods read the current device from DeviceData and ask the
 * SAPControllerInterface to connect, disconnect or reset. A second Handler on the connection
 * manager main looper runs a 30-second fallback that forces a reconnect after a plugin update,
 * unless the update-finished broadcast arrives first and cancels it.
 */
package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.SAPControllerInterface;
import com.samsung.android.hostmanager.connectionmanager.data.DeviceData;
import com.samsung.android.hostmanager.connectionmanager.data.DevicePreference;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class IntentEventHandler extends Handler {
    private static String TAG = "IntentEventHandler";
    /**
     * Delay in milliseconds for the fallback reconnect posted by setConnectionTimer.
     */
    public static final int CONNECTION_TIMEOUT = 30000;
    private SAPControllerInterface mSapControllerInterface;
    private Context mContext;
    private Handler mHandler;

    public IntentEventHandler(Looper looper, SAPControllerInterface object, Context context) {
        super(looper);
        DLog.d(TAG, "ConnectionHandler");
        mSapControllerInterface = object;
        mContext = context;

        // Timer callbacks run on this separate handler, so removeConnectionTimer can clear them
        // without touching messages queued on this IntentEventHandler.
        mHandler = new Handler(ConnectionManager.getCMMainLooper());
    }

    @Override
    public void handleMessage(final Message msg) {
        Intent intent = (Intent) msg.obj;
        if (intent == null) {
            DLog.w(TAG, "Intent is null");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            DLog.w(TAG, "Intent action is null");
            return;
        }

        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            actionACLConnected(intent);
        } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            actionACLDisconnected(intent);
        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            actionAdapterStateChanged(intent);
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            actionBootComplete();
        } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            actionBondStateChanged(intent);
        } else if (action.equals(Intent.ACTION_USER_UNLOCKED)) {
            actionUserUnlocked(intent);
        } else if (action.equals("com.samsung.android.app.watchmanager.PLUGIN_UPDATE_FINISH_IN_TUHM")) {
            // The timer is cancelled before connecting so that the pending forced reconnect does
            // not send a second requestConnectDevice for the same update.
            removeConnectionTimer();
            actionConnectAfterUpdate(intent);
        } else {
            DLog.w(TAG, "unexpected intent enter here");
        }
    }

    /**
     * Acts only when DeviceData holds a device. STATE_ON connects it after a state reset,
     * STATE_OFF resets the connection state, and intermediate states such as turning on or turning
     * off are ignored.
     */
    private void handleConnectionEvent(int varia) {
        BluetoothDevice device = DeviceData.getInstance().getDevice();
        if (device == null) {
            return;
        }

        DLog.d(TAG, "actionAdapterStateChanged");
        switch (varia) {
            case BluetoothAdapter.STATE_ON:
                mSapControllerInterface.connectDeviceWithStateReset(device);
                break;
            case BluetoothAdapter.STATE_OFF:
                mSapControllerInterface.resetConnectionState();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the stored device, then connects it when bluetooth turns on or resets the
     * connection state when bluetooth turns off
     */
    private void actionAdapterStateChanged(final Intent intent) {
        // A missing extra yields 100, which matches neither STATE_ON nor STATE_OFF, so
        // handleConnectionEvent does nothing for it.
        final int variation = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 100);
        DLog.d(TAG, "[EVENT] BluetoothAdapter.ACTION_STATE_CHANGED : " + variation);
        // Runs before handleConnectionEvent, so the device read there is read after this call.
        mSapControllerInterface.initDeviceFromPref();
        handleConnectionEvent(variation);
    }

    private void actionACLDisconnected(final Intent intent) {
        // Only logs. The catch covers a missing device extra or any failure while reading the
        // device name.
        try {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            DLog.d(TAG, "[EVENT] BluetoothDevice.ACTION_ACL_DISCONNECTED : " + device.getName());
        } catch (Exception e) {
            DLog.w(TAG, "[EVENT] BluetoothDevice.ACTION_ACL_DISCONNECTED : " + e);
        }
    }

    private void actionACLConnected(final Intent intent) {
        try {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            DLog.d(TAG, "[EVENT] BluetoothDevice.ACTION_ACL_CONNECTED : " + device.getName());
        } catch (Exception e) {
            DLog.w(TAG, "[EVENT] BluetoothDevice.ACTION_ACL_CONNECTED : " + e);
        }
    }

    private void actionBondStateChanged(final Intent intent) {
        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
        int prevoiusBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if (device == null) {
            DLog.d(TAG, "actionBondStateChanged: BluetoothDevice is null");
            return;
        }

        // The name lookup is guarded on its own so that a failure there still lets the bond
        // handling below run.
        try {
            DLog.d(TAG, "[EVENT] BluetoothDevice.ACITON_BOND_STATE_CHANGED : " + device.getName());
        } catch (Exception e) {
            DLog.w(TAG, "[EVENT] BluetoothDevice.ACITON_BOND_STATE_CHANGED : " + e);
        }
        DLog.d(TAG, "actionBondStateChanged : " + prevoiusBondState + " -> " + bondState);
        BluetoothDevice mDevice = DeviceData.getInstance().getDevice();
        // BOND_BONDING is ignored. BOND_NONE disconnects, with -1 as the error code, only when the
        // unbonded device matches the stored device. BOND_BONDED connects only when
        // isRequestedPairingDevice matches the stored device's address.
        if (bondState == BluetoothDevice.BOND_BONDING) {
            // nothing to do here
        } else if (bondState == BluetoothDevice.BOND_NONE) {
            if (mDevice != null) {
                if (mDevice.getAddress().equals(device.getAddress())) {
                    DLog.d(TAG, "actionBondStateChanged : BOND_NONE - unbonded request disconnect");
                    mSapControllerInterface.requestDisconnectDevice(device.getAddress(), -1);
                }
            }
        } else if (bondState == BluetoothDevice.BOND_BONDED) {
            if (DeviceData.getInstance().isRequestedPairingDevice(device.getAddress())) {
                DLog.d(TAG, "actionBondStateChanged : BOND_BONDED - bonded request connect");
                mSapControllerInterface.requestConnectDevice(device.getAddress());
            }
        }
    }

    private void actionBootComplete() {
        DLog.d(TAG, "[EVENT] Intent.ACTION_BOOT_COMPLETED");
        // Reuses the STATE_ON path only when Bluetooth is already on. Unlike
        // actionAdapterStateChanged, it does not call initDeviceFromPref first.
        if (BluetoothUtil.isBluetoothOn()) {
            handleConnectionEvent(BluetoothAdapter.STATE_ON);
        }
    }

    private void actionUserUnlocked(final Intent intent) {
        DLog.d(TAG, "[EVENT] Intent.ACTION_USER_UNLOCKED");
        BluetoothDevice device = DeviceData.getInstance().getDevice();
        // With no stored device there is nothing to reconnect, so the event is dropped.
        if (device == null) {
            return;
        }

        mSapControllerInterface.connectDeviceAfterUserUnlocked(device);
    }

    private void actionConnectAfterUpdate(final Intent intent) {
        DLog.d(TAG, "[HM] Plugin update finished in tUHM");
        String addressBeforeUpdate = null;
        // The address comes from the device_id extra. When the intent itself is null, it falls
        // back to the address saved by setDeviceAddressBeforeUpdate.
        if (intent != null) {
            addressBeforeUpdate = intent.getStringExtra("device_id");
            // A missing extra returns before the preference is touched, so the saved before-update
            // address stays in place.
            if (addressBeforeUpdate == null) {
                DLog.d(TAG, "device_id from tUHM is null");
                return;
            }
        } else {
            addressBeforeUpdate = DevicePreference.getConnectedDeviceAddressBeforeUpdate(mContext);
            if (addressBeforeUpdate == null) {
                DLog.d(TAG, "device address before update is null");
                return;
            }
        }
        // The saved address is cleared before connecting, so a later call with a null intent finds
        // nothing to reconnect.
        DevicePreference.removeConnectedDeviceAddressBeforeUpdate(mContext);
        mSapControllerInterface.requestConnectDevice(addressBeforeUpdate);
    }

    public void setConnectionTimer(final String addressBeforeUpdate) {
        DLog.d(TAG, "set connection timer");
        // Each call posts another runnable and none replaces an earlier one, so only
        // removeConnectionTimer cancels them.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DLog.d(TAG, "Connection 30sec timeout, force connect");
                mSapControllerInterface.requestConnectDevice(addressBeforeUpdate);
            }
        }, CONNECTION_TIMEOUT);
    }

    public void removeConnectionTimer() {
        if (mHandler != null) {
            // A null token removes every callback and message on mHandler, not just the connection
            // timer.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
