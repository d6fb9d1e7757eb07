/*
 * Keeps one connection from this host to a wearable accessory through the Samsung Accessory SDK.
 * It builds the SamAccessoryManager on a handler thread and retries if that fails, turns connect
 * and disconnect requests into SDK calls, and records progress as a connection state in the shared
 * DeviceData. Two handler objects, each on its own thread, call back in through a
 * SAPControllerInterface. SDK events (connected, disconnected, error) update the state, notify the
 * registered ConnectionCallbacks and may start a reconnect. The code sets state 0 on disconnect or
 * reset, 1 just before a connect, 2 on connected and 3 just before a disconnect.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.connectionmanager.data.DeviceData;
import com.samsung.android.hostmanager.connectionmanager.data.DevicePreference;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionCallback;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionHandler;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.IntentEventHandler;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.connectionmanager.util.DebugUtil;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessorymanager.SamAccessoryManager;
import com.samsung.android.sdk.accessorymanager.SamDevice;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Registered as the SDK event listener in createSAPObject, so the connect, disconnect and error
 * events for the managed device arrive at the single instance.
 */
public class SAPConnectionController implements SamAccessoryManager.AccessoryEventListener {

    private static String TAG = "SAPConnectionController";
    private Context mContext;
    private static SAPConnectionController mSapController = null;
    /**
     * Milliseconds between SDK object creation attempts. With MAX_TRY_COUNT 30, one cycle can
     * schedule 30 retries, about 60 seconds after the first attempt.
     */
    private static final int CREATE_OBJ_DELAY = 2000;
    private static final int CONNECT_DELAY = 500;
    /**
     * Sentinel that getDeviceName and getAddress return when neither the accessory nor the stored
     * device gives a value. Listener notifications are skipped when the address equals it.
     */
    private static final String UNKNOWN = "unknown";
    private static final int UNKNOWN_ERROR = -999;

    private SamAccessoryManager mAccessoryManager = null;
    private SamDevice mSamDevice = null;
    /**
     * Counts creation retries in the current cycle. It is reset to 0 on a successful creation and
     * before each new cycle, so every cycle gets the full 30 retries.
     */
    private int mTriedCount = 0;
    private static final int MAX_TRY_COUNT = 30;
    /**
     * Counts SDK object rebuilds after an IOException from connect or disconnect. A successful SDK
     * call resets it, so at most 3 rebuilds happen back to back.
     */
    private int mRetryCount = 0;
    private static final int MAX_GET_SAP_RETRY_COUNT = 3;
    /**
     * True while a disconnect was issued internally to clear the way for a connect.
     * onAccessoryDisconnected then holds back onDisconnected notifications and reconnects to the
     * stored device. The flag is cleared at the end of that handler and of onError.
     */
    private boolean mIsRequestedDisconnect = false;

    private DeviceData mDeviceData = null;

    /**
     * Keyed by the caller's class name, so a second registration under the same name replaces the
     * first.
     */
    private HashMap<String, ConnectionCallback> mCallbacks = null;

    // Handler & Intent stuff
    private ConnectionHandler mConnectionHandler;
    private IntentEventHandler mIntentEventHandler;

    /**
     * Order matters here. Saved devices are loaded before the handlers exist, and
     * setTimerAfterUpdate runs after createHandlers because it needs mIntentEventHandler to be
     * non-null.
     */
    private SAPConnectionController(Context context) {
        mContext = context;
        mDeviceData = DeviceData.getInstance();
        initDeviceFromPref();
        mCallbacks = new HashMap<String, ConnectionCallback>();
        createHandlers();
        setTimerAfterUpdate();
        DLog.d(TAG, "SAPConnectionController");
    }

    /**
     * The context passed on the first call is kept for the life of the singleton; contexts passed
     * later are ignored.
     */
    public synchronized static SAPConnectionController getInstance(Context context) {
        if (mSapController == null) {
            DLog.d(TAG, "getInstance - no instance. create object");
            mSapController = new SAPConnectionController(context);
        }
        return mSapController;
    }

    private void createHandlers() {
        // Each method forwards to the static mSapController rather than to this object, so it
        // relies on getInstance having stored the instance before a handler message arrives.
        SAPControllerInterface callback = new SAPControllerInterface() {
            @Override
            public void connectDevice(BluetoothDevice device) {
                mSapController.connectDevice(device);
            }

            @Override
            public void requestConnectDevice(String address) {
                mSapController.requestConnectDevice(address);
            }

            @Override
            public void requestDisconnectDevice(String address, int profile) {
                mSapController.requestDisconnectDevice(address, profile);
            }

            @Override
            public boolean createSAPObject() {
                if (mContext == null) {
                    return false;
                }
                return mSapController.createSAPObject(mContext);
            }

            @Override
            public void resetConnectionState() {
                mSapController.resetConnectionState();
            }

            @Override
            public void connectDeviceWithStateReset(BluetoothDevice device) {
                mSapController.connectDeviceWithStateReset(device);
            }

            @Override
            public void initDeviceFromPref() {
                mSapController.initDeviceFromPref();
            }

            @Override
            public void connectDeviceAfterUserUnlocked(BluetoothDevice device) {
                mSapController.connectDeviceAfterUserUnlocked(device);
            }
        };

        // Each handler gets its own HandlerThread, so connection commands and intent events are
        // processed on separate threads.
        Looper connectionHandlerLooper = createHandlerLooper("CM:CHThread");
        mConnectionHandler = new ConnectionHandler(connectionHandlerLooper, callback);

        Looper intentEventHandler = createHandlerLooper("CM:IHTread");
        mIntentEventHandler = new IntentEventHandler(intentEventHandler, callback, mContext);

        // The first creation attempt is queued with a 2000 ms delay instead of running inside the
        // constructor.
        requestCommand(ConnectionHandler.MSG_CREATE_SAP_OBJECT, CREATE_OBJ_DELAY);

    }

    public ConnectionHandler getConnectionHandler() {
        return mConnectionHandler;
    }

    public IntentEventHandler getIntentEventHandler() {
        return mIntentEventHandler;
    }

    /**
     * HandlerThread.getLooper blocks until the new thread has prepared its looper, so the returned
     * Looper is ready for a Handler.
     */
    private Looper createHandlerLooper(String threadName) {
        HandlerThread handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        return handlerThread.getLooper();
    }

    /**
     * A null saved address leaves the matching DeviceData slot as it was, so a missing preference
     * does not clear a device already known.
     */
    private synchronized void initDeviceFromPref() {
        DLog.d(TAG, "initDeviceFromPref");
        String connectedDeviceAddress = DevicePreference.getDeviceAddress(mContext);
        String lastUsedDeviceAddress = DevicePreference.getLastUsedDeviceAddress(mContext);
        if (connectedDeviceAddress != null) {
            mDeviceData.setDevice(BluetoothUtil.getRemoteDevice(connectedDeviceAddress));
        }
        if (lastUsedDeviceAddress != null) {
            mDeviceData.setLastUsedDevice(BluetoothUtil.getRemoteDevice(lastUsedDeviceAddress));
        }
    }

    /**
     * The address saved by requestDisconnectDevice with profile 11 is read back here, and a
     * connection timer is started for it. onAccessoryConnected cancels that timer.
     */
    private void setTimerAfterUpdate() {
        String connectedDeviceBeforeUpdate = DevicePreference.getConnectedDeviceAddressBeforeUpdate(mContext);
        if (mIntentEventHandler != null && connectedDeviceBeforeUpdate != null) {
            mIntentEventHandler.setConnectionTimer(connectedDeviceBeforeUpdate);
        }
    }

    /**
     * Only when isFBEDevice reports true is the state reset and a connect attempted; otherwise the
     * call does nothing.
     */
    private synchronized void connectDeviceAfterUserUnlocked(BluetoothDevice bluetoothDevice) {
        if (FileEncryptionUtils.isFBEDevice(mContext)) {
            DLog.d(TAG, "[FBE] device should connect after user unlock");
            connectDeviceWithStateReset(bluetoothDevice);
        }
    }

    private void retryCreateSAPObject() {
        // The post-increment compares the old value. Counts 0 through 29 schedule a retry; at 30
        // the cycle stops and the counter moves to 31 until something resets it.
        if (mTriedCount++ < MAX_TRY_COUNT) {
            DLog.d(TAG, "retryCreateSAPObject : try count - " + mTriedCount);
            requestCommand(ConnectionHandler.MSG_CREATE_SAP_OBJECT, CREATE_OBJ_DELAY);
        } else {
            DLog.d(TAG, "retryCreateSAPObject : MAX_TRY_COUNT(30) reached. stop it.");
        }
    }

    /**
     * SamAccessoryManager.getInstance registers this object as listener. Any exception schedules a
     * delayed retry and returns false, so callers see failure even while a retry is pending.
     */
    private synchronized boolean createSAPObject(Context context) {
        boolean isSuccess = false;
        try {
            mAccessoryManager = SamAccessoryManager.getInstance(context.getApplicationContext(), this);
            mTriedCount = 0;
            isSuccess = true;
        } catch (SsdkUnsupportedException e) {
            DLog.w(TAG, "SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance");
            retryCreateSAPObject();
        } catch (Exception e) {
            DLog.w(TAG, "SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance : Exception");
            e.printStackTrace();
            retryCreateSAPObject();
        }
        DLog.d(TAG, "createSAPObject : " + isSuccess);
        return isSuccess;
    }

    /**
     * Throws away a manager that failed with an IOException. It releases the old object, ignoring
     * the IllegalArgumentException for an unregistered one, marks the link disconnected and starts
     * a fresh creation cycle. After 3 rebuilds without a successful SDK call in between, it only
     * logs.
     */
    private void retryGetSAPObjectAfterException() {
        if (mRetryCount >= MAX_GET_SAP_RETRY_COUNT) {
            DLog.w(TAG, "retryGetSAPObjectAfterException(): Reach the max retry count");
            return;
        }

        if (mAccessoryManager != null) {
            try {
                mAccessoryManager.release();
            } catch (IllegalArgumentException e) {
                DLog.w(TAG, "mAccessoryManager is not registered - just ignore");
            }
        }
        mAccessoryManager = null;
        mDeviceData.setConnectionState(0);
        DLog.w(TAG, "mAccessoryManager is crashed. Must retry get object again!!");
        mTriedCount = 0;
        retryCreateSAPObject();
        mRetryCount++;
    }

    /**
     * Falls back to BOND_NONE if getBondState throws, so connectDevice then asks for pairing
     * instead of connecting.
     */
    private int getDeviceBondState(BluetoothDevice device) {
        int bondState = BluetoothDevice.BOND_NONE;
        try {
            bondState = device.getBondState();
        } catch (Exception e) {
            DLog.w(TAG, "getDeviceBondState() : " + e);
        }

        return bondState;
    }

    private synchronized void requestCommand(int command, int delayTime) {
        DLog.d(TAG, "requestCommand : " + command + " - " + delayTime + " ms");
        mConnectionHandler.sendEmptyMessageDelayed(command, delayTime);
    }

    /**
     * Returns Handler.sendMessage's result, which is false when the message could not be queued,
     * for example when the looper is quitting.
     */
    private synchronized boolean requestCommand(int command, Object obj) {
        DLog.d(TAG, "requestCommand : " + command);
        Message msg = Message.obtain();
        msg.what = command;
        msg.obj = obj;
        return mConnectionHandler.sendMessage(msg);
    }

    /**
     * Always returns true. A null or duplicate name is stored like any other key.
     */
    public synchronized boolean registerCallback(String nameOfClass, ConnectionCallback callback) {
        DLog.d(TAG, "registerCallback : " + nameOfClass);
        mCallbacks.put(nameOfClass, callback);
        return true;
    }

    private void resetConnectionState() {
        mDeviceData.setConnectionState(0);
    }

    // reset connection state & Connect to device
    private synchronized boolean connectDeviceWithStateReset(BluetoothDevice device) {
        mDeviceData.setConnectionState(0);
        return connectDevice(device);
    }

    // Connect, based on BluetoothDevice instance
    private synchronized boolean connectDevice(BluetoothDevice device) {
        boolean isConnectable = false;

        if (device == null) {
            DLog.w(TAG, "ConnectDevice : device is null");
            return isConnectable;
        }

        // To prevent from BT Off case
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            DLog.w(TAG, "[BT_OFF] connectDevice : bluetooth is not enabled state");
            return isConnectable;
        }
        // To prevent from policy change case.
        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            DLog.d(TAG, "[FBE] connectDevice : wearable is not supported fbe.");
            return isConnectable;
        }
        if (!CommonUtils.isProcessRunningInOwner(mContext)) {
            DLog.d(TAG, "[MULTI_USER] connectDevice : this logic must be run in owner userId(0)");
            return isConnectable;
        }

        // Reading the name can throw, so it is wrapped; a failure only affects the log line and
        // the connect still goes ahead.
        try {
            DLog.d(TAG, "connectDevice : " + device.getName());
        } catch (Exception e) {
            DLog.w(TAG, "connectDevice : " + e);
        }
        isConnectable = connectDevice(device.getAddress());

        return isConnectable;
    }

    // Public method, based on BluetoothDevice instance
    public synchronized boolean disconnectDevice(BluetoothDevice device) {
        boolean isDisconnectable = false;

        if (device == null) {
            DLog.w(TAG, "disconnectDevice : device is null");
            return isDisconnectable;
        }
        try {
            DLog.d(TAG, "disconnectDevice : " + device.getName());
        } catch (Exception e) {
            DLog.w(TAG, "disconnectDevice : " + e);
        }
        isDisconnectable = disconnectDevice(device.getAddress());

        return isDisconnectable;
    }

    /**
     * The address is saved to preferences before the device lookup, so it is kept even when the
     * lookup returns null.
     */
    private synchronized boolean requestConnectDevice(String address) {
        boolean isConnectable = false;
        DLog.p(TAG, "requestConnectDevice", address);
        DevicePreference.setConnectDeviceAddress(mContext, address);
        BluetoothDevice device = BluetoothUtil.getRemoteDevice(address);
        if (device == null) {
            DLog.w(TAG, "requestConnectDevice : device is null");
            return isConnectable;
        }
        // True means a different device is still connecting or connected and a disconnect has been
        // sent. The connect to this address happens later in onAccessoryDisconnected, so true is
        // returned now.
        if (makeConnectableStatus(address, device)) {
            // internally requested disconnect before new connection.
            DLog.w(TAG, "requestConnectDevice : request to disconnect first.");
            return true;
        }
        mDeviceData.setDevice(device);
        isConnectable = connectDevice(address);

        return isConnectable;
    }

    /**
     * The stored device is cleared before disconnecting. onAccessoryDisconnected then finds no
     * device, notifies listeners and does not reconnect.
     */
    private synchronized boolean requestDisconnectDevice(String address, int profile) {
        boolean isDisconnectable = false;
        DLog.p(TAG, "requestDisconnectDevice", address);

        DevicePreference.removeDeviceAddress(mContext);
        mDeviceData.setDevice(null);

        // remember the address so the connection can be restored after an update
        if (profile == 11) {
            DevicePreference.setDeviceAddressBeforeUpdate(mContext, address);
        }
        isDisconnectable = disconnectDevice(address);
        return isDisconnectable;
    }

    /**
     * Returns whether createBond started bonding. connectDevice ignores it and reports false, so
     * the connect has to be asked for again once bonding is done.
     */
    private synchronized boolean pairingDevice(BluetoothDevice device) {
        boolean isPaired = false;

        if (device == null) {
            DLog.w(TAG, "pairingDevice : device is null");
            return isPaired;
        }
        try {
            DLog.w(TAG, "pairingDevice : createBond...");
            isPaired = device.createBond();
        } catch (Exception e) {
            DLog.w(TAG, e.getMessage());
        }
        return isPaired;
    }

    /**
     * Returns true only when a different device is in state 1 or 2. The new device is stored
     * before the old one is disconnected. For example, with A connected (state 2) and B requested:
     * B is stored and A is disconnected with withinRequest true. When A's disconnect arrives, the
     * address mismatch suppresses notifications and the flag leads to connectDevice(B).
     */
    private synchronized boolean makeConnectableStatus(String address, BluetoothDevice device) {
        int connState = mDeviceData.getConnectionState();
        BluetoothDevice prevDevice = mDeviceData.getDevice();

        if (prevDevice == null) {
            DLog.d(TAG, "makeConnectableStatus : It is first connection.");
            return false;
        }

        if (connState == 1 || connState == 2) {
            if (!prevDevice.getAddress().equals(address)) {
                // need to disconnect before perform new connection.
                mDeviceData.setDevice(device);
                DLog.w(TAG, "makeConnectableStatus : It must request to disconnect before device " + prevDevice.getAddress());
                disconnectDevice(prevDevice.getAddress(), true);
                return true;
            }
        }
        return false;
    }

    // called internally
    private synchronized boolean findConnectedSapDevice(String address) {
        for (SamDevice device : mAccessoryManager.getConnectedAccessories()) {
            if (address.equals(device.getAddress())) {
                DLog.w(TAG, "findConnectedSapDevice : find device.");
                mSamDevice = device;
                BluetoothDevice bluetoothDevice = BluetoothUtil.getRemoteDevice(address);
                mDeviceData.setDevice(bluetoothDevice);
                onAccessoryConnected(mSamDevice);
                return true;
            }
        }
        return false;
    }

    /**
     * Steps in order: resolve the device, pair if unbonded, handle the current state, make sure
     * the SDK object exists, then connect. In state 1 it disconnects internally and returns true,
     * and the reconnect runs from the disconnect callback. In state 2 it succeeds if the SDK
     * already lists the device; otherwise it disconnects and falls through to an immediate
     * connect.
     */
    private synchronized boolean connectDevice(String address) {
        boolean isConnectable = false;
        DLog.p(TAG, "connectDevice", address);

        if (mSapController == null) {
            DLog.w(TAG, "mSapController == null");
            return isConnectable;
        }

        BluetoothDevice device = BluetoothUtil.getRemoteDevice(address);
        if (device == null) {
            DLog.w(TAG, "connectDevice : device is null");
            return isConnectable;
        }

        if (getDeviceBondState(device) == BluetoothDevice.BOND_NONE) {
            DLog.d(TAG, "connectDevice : bond state is BOND_NONE. it need to request pairing.");
            pairingDevice(device);
            return isConnectable;
        }

        int latestConnState = mDeviceData.getConnectionState();

        if (latestConnState == 1) { // cannot connect during connecting (before onConnected state)
            DLog.d(TAG, "connectDevice : isBLEConnectionRunning - disconnect & connect after SAP callback.");
            disconnectDevice(address, true);
            return true;
        } else if (latestConnState == 2) { // need to check before try connect
            if (findConnectedSapDevice(address)) {
                DLog.w(TAG, "connectDevice : Connected. Found connected device in SAP");
                return true;
            } else {
                // there was weird case. CONNECTION_STATE is CONNECTED, but found device failed.
                DLog.w(TAG, "connectDevice : Connected. but no connected device in SAP. disconnect for clear & connect");
                disconnectDevice(address, true);
            }
        }

        // Creation runs right here. On failure a delayed retry is already queued, but this connect
        // gives up and returns false.
        if (mAccessoryManager == null) {
            DLog.d(TAG, "[SAP] connectDevice - SAP object is null.");
            mTriedCount = 0;
            if (!createSAPObject(mContext)) {
                return isConnectable;
            }
        }

        try {
            // State 1 is set before the SDK call, so a request arriving meanwhile takes the
            // connecting branch above. mRetryCount is reset only after connect returns without an
            // exception.
            mDeviceData.setConnectionState(1);
            mAccessoryManager.connect(address, 4, 0);
            DLog.d(TAG, "[SAP] mAccessoryManager.connect - BLE & ASSISTMODE_DEFAULT");
            isConnectable = true;
            mRetryCount = 0;
            DebugUtil.makeToast(mContext, "[SAP] mAccessoryManager.connect");
        } catch (java.io.IOException e) {
            DLog.i(TAG, "mAccessoryManager.connect : IOException occurred" + e.toString());
            e.printStackTrace();
            retryGetSAPObjectAfterException();
        } catch (Exception e) {
            DLog.i(TAG, "mAccessoryManager.connect : Exception occurred" + e.toString());
            e.printStackTrace();
        }

        return isConnectable;
    }

    private synchronized boolean disconnectDevice(String address) {
        return disconnectDevice(address, false);
    }

    /**
     * withinRequest true marks the disconnect as internal. It is stored in mIsRequestedDisconnect
     * for the disconnect callback to read.
     */
    private synchronized boolean disconnectDevice(String address, boolean withinRequest) {
        boolean isDisconnectable = false;
        DLog.p(TAG, "disconnectDevice", address);

        if (mSapController == null) {
            DLog.w(TAG, "mSapController == null");
            return isDisconnectable;
        }

        int latestConnState = mDeviceData.getConnectionState();

        // With state 0 nothing is sent and false is returned, even when an address is given.
        if (latestConnState == 0) { // already DISCONNECTED
            DLog.d(TAG, "disconnectDevice : already disconnected");
            return isDisconnectable;
        }

        // With no SDK object, a creation cycle starts and false is returned without disconnecting.
        if (mAccessoryManager == null) {
            DLog.d(TAG, "[SAP] disconnectDevice - SAP object is null.");
            mTriedCount = 0;
            createSAPObject(mContext);
            return isDisconnectable;
        }

        try {
            mDeviceData.setConnectionState(3);
            mIsRequestedDisconnect = withinRequest;
            mAccessoryManager.disconnect(address, 4);
            DLog.d(TAG, "[SAP] mAccessoryManager.disconnect - BLE");
            isDisconnectable = true;
            mRetryCount = 0;
            DebugUtil.makeToast(mContext, "[SAP] mAccessoryManager.disconnect");
        } catch (java.io.IOException e) {
            DLog.i(TAG, "mAccessoryManager.disconnect : IOException occurred" + e.toString());
            e.printStackTrace();
            retryGetSAPObjectAfterException();
        } catch (Exception e) {
            DLog.i(TAG, "mAccessoryManager.disconnect : Exception occurred" + e.toString());
            e.printStackTrace();
        }

        return isDisconnectable;
    }

    /* ACCESSORY EVENT LISTENER */
    @Override
    public synchronized void onAccessoryConnected(SamDevice accessory) {
        if (accessory != null) {
            mSamDevice = accessory;
        }
        String deviceName = getDeviceName(accessory);
        String address = getAddress(accessory);
        DLog.k(TAG, "[SAP] onAccessoryConnected - " + deviceName);
        DebugUtil.makeToast(mContext, "[SAP] onAccessoryConnected - " + deviceName);

        mDeviceData.setConnectionState(2);

        if (mCallbacks != null && !mCallbacks.isEmpty() && !UNKNOWN.equals(address)) {
            Iterator<String> iter = mCallbacks.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                DLog.d(TAG, "onAccessoryConnected - " + key);
                mCallbacks.get(key).onConnected(address);
            }
        }

        // Cancels the connection timer that setTimerAfterUpdate may have started.
        getIntentEventHandler().removeConnectionTimer();
    }

    @Override
    public synchronized void onAccessoryDisconnected(SamDevice accessory, int cause) {
        if (accessory != null) {
            mSamDevice = accessory;
        }
        String deviceName = getDeviceName(accessory);
        String address = getAddress(accessory);
        DLog.k(TAG, "[SAP] onAccessoryDisconnected - " + deviceName);
        DebugUtil.makeToast(mContext, "[SAP] onAccessoryDisconnected - " + deviceName);

        mDeviceData.setConnectionState(0);

        // A different stored address means the link was dropped to switch devices, so listeners
        // are not told about the old one.
        if (mDeviceData.getDevice() != null && !mDeviceData.getDevice().getAddress().equals(address)) {
            DLog.w(TAG, "[SAP] onAccessoryDisconnected - device change case. no callbacks");
        } else {
            if (mCallbacks != null && !mCallbacks.isEmpty() && !mIsRequestedDisconnect && !UNKNOWN.equals(address)) {
                Iterator<String> iter = mCallbacks.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    DLog.d(TAG, "onAccessoryDisconnected - " + key);
                    mCallbacks.get(key).onDisconnected(address);
                }
            }
        }

        // Reconnect decision, only with a stored device and Bluetooth on. An internal disconnect
        // or cause 256 calls connectDevice at once. Any other cause sets state 1 and leaves
        // reconnecting to the SDK, so a later connectDevice takes the connecting branch.
        if (mDeviceData.getDevice() != null) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                if (mIsRequestedDisconnect) {
                    DLog.k(TAG, "[SAP] requested to disconnect by GM. should call connect again.");
                    connectDevice(mDeviceData.getDevice());
                } else if (cause == 256) { // packet corruption
                    DLog.k(TAG, "[SAP] PACKET_CORRUPTION. call connect again");
                    connectDevice(mDeviceData.getDevice());
                } else {
                    DLog.k(TAG, "[SAP] expect to connect again automatically at SAP");
                    mDeviceData.setConnectionState(1);
                }
            } else {
                DLog.w(TAG, "[BT_OFF] do not request anything");
            }
        }

        // Cleared so the next disconnect counts as external unless disconnectDevice sets it again.
        mIsRequestedDisconnect = false;
    }

    /**
     * Falls back to the stored device's name only when the accessory is null. Its getName call is
     * wrapped because it can throw.
     */
    private String getDeviceName(SamDevice accessory) {
        String deviceName = UNKNOWN;
        if (accessory == null) {
            try {
                BluetoothDevice device = mDeviceData.getDevice();
                if (device != null) {
                    deviceName = device.getName();
                }
            } catch (Exception e) {
                DLog.w(TAG, "getDeviceName" + e);
            }
        } else {
            deviceName = accessory.getName();
        }
        return deviceName;
    }

    private String getAddress(SamDevice accessory) {
        String deviceAddress = UNKNOWN;
        if (accessory == null) {
            BluetoothDevice device = mDeviceData.getDevice();
            if (device != null) {
                deviceAddress = device.getAddress();
            }
        } else {
            deviceAddress = accessory.getAddress();
        }
        return deviceAddress;
    }

    // Errors occurred in the AccessoryManager.
    @Override
    public void onError(SamDevice accessory, int errorCode) {
        mDeviceData.setConnectionState(0);
        try {
            String deviceName = getDeviceName(accessory);
            String deviceAddress = getAddress(accessory);
            switch (errorCode) {
                case -1879048177:
                    DLog.w(TAG, "[SAP] onError - " + deviceName + " , ERROR_ACCESSORY_ALREADY_CONNECTED");
                    // When the device is found, findConnectedSapDevice has already run
                    // onAccessoryConnected, so returning skips a second notification. The finally
                    // block still clears the flag.
                    boolean isFoundDevice = findConnectedSapDevice(deviceAddress);
                    if (!isFoundDevice) {
                        mDeviceData.setConnectionState(0);
                    } else {
                        return;
                    }
                    break;
                case -1879048176:
                    DLog.w(TAG, "[SAP] onError - " + deviceName + " , ERROR_ACCESSORY_NOT_CONNECTED");
                    break;
                case -1879048173:
                    DLog.w(TAG, "[SAP] onError - " + deviceName + " , ERROR_OPERATION_IN_PROGRESS");
                    // State 1 and an early return leave the pending operation to finish without
                    // any synthetic event.
                    mDeviceData.setConnectionState(1);
                    return;
                case -1610612729:
                    DLog.w(TAG, "[SAP] onError - " + deviceName + " , ERROR_SOCKET_CONNECT_FAILED");
                    // Setting the flag makes the onAccessoryDisconnected call below try
                    // connectDevice again for the stored device and keeps listeners from hearing
                    // onDisconnected.
                    mIsRequestedDisconnect = true;
                    break;
                case -1342177279:
                case -1342177274:
                    DLog.w(TAG, "[SAP] onError - " + deviceName + " , SCS_ERROR");
                    break;
                case 2048:
                    DLog.w(TAG, "[SAP] onError - " + deviceName + " , ERROR_FATAL (SAP died)");
                    // The code logs this case as the SDK service dying, and a new SDK object is
                    // queued after the usual 2000 ms delay.
                    requestCommand(ConnectionHandler.MSG_CREATE_SAP_OBJECT, CREATE_OBJ_DELAY);
                    break;
                case UNKNOWN_ERROR:
                    DLog.w(TAG, "[SAP] onError - " + deviceName + " , UNKNOWN_ERROR");
                    break;
                case -1342177273:
                    DLog.w(TAG, "[SAP] onError - " + deviceName + " , SCS_ERROR");
                    break;
                case -1610612726:
                    DLog.w(TAG, "[SAP] onError - " + deviceName + " , ERROR_SOCKET_CONNECT_TIMEOUT");
                    break;
                case -1073741823:
                    DLog.w(TAG, "[SAP] onError - " + deviceName + " , ERROR_ANOTHER_TRANSPORT_TYPE_STILL_ACTIVE");
                    break;
                default:
                    DLog.w(TAG, "[SAP] onError - unexpected reason. " + errorCode);
                    break;
            }

            // Most cases leave state 0 here, so onAccessoryDisconnected runs unless a case above
            // changed the state.
            if (mDeviceData.isConnectedState()) {
                DLog.d(TAG, "[SAP] onError -> onAccessoryConnected");
                onAccessoryConnected(accessory);
            } else {
                DLog.d(TAG, "[SAP] onError -> onAccessoryDisconnected");
                onAccessoryDisconnected(accessory, -1);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            // Runs on the early returns too, so a flag set in the switch never carries over to a
            // later disconnect.
            mIsRequestedDisconnect = false;
            DebugUtil.makeToast(mContext, "[SAP] onError");
        }
    }

    // Samsung Account login successful.
    @Override
    public void onAccountLoggedIn(SamDevice accessory) {
        DLog.d(TAG, "[SAP] onAccountLoggedIn - " + accessory.getName());
    }

    // Samsung Account logged out.
    @Override
    public void onAccountLoggedOut(SamDevice accessory) {
        DLog.d(TAG, "[SAP] onAccountLoggedOut - " + accessory.getName());
    }
}
