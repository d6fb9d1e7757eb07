/*
 * Acts as the phone-side accessory agent. It sets up the accessory and file-transfer SDKs, accepts
 * incoming service connections from watch peers, and turns a successful connection into a
 * registered device socket. On a connection response it filters Bluetooth peers by device name,
 * registers the socket with JSONSender and WearableDeviceFactory, broadcasts a connecting status
 * and arms one static timeout handler. The first data arriving on a socket cancels that timer,
 * marks the socket connected and broadcasts a connected status. A lost connection cancels the
 * timer, stops JSON sending and clears the device's status manager. A listener handed to
 * SamsungAccountController tracks which socket sends user data and pushes user data to eligible
 * sockets.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.connection.IWSocketManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.samsungaccount.ISamsungAccountListener;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

/**
 * Implements both socket callback interfaces, so every socket this agent registers reports lost
 * connections and incoming data back to this one instance.
 */
public class HMSAPProviderService extends SAAgentV2 implements HMSAPSASocket.SAPSocketListener,
        HMSAPSASocket.SAPDataReader {
    /**
     * Also passed to the SAAgentV2 constructor as the agent name, so log tag and agent name are
     * the same string.
     */
    private static final String TAG = HMSAPProviderService.class.getSimpleName();
    /**
     * Given to SAAgentV2 so the SDK builds HMSAPSASocket instances for accepted connections; the
     * casts in onServiceConnectionResponse and processServiceConnectionResponse depend on this.
     */
    private static final Class<HMSAPSASocket> SASOCKET_CLASS = HMSAPSASocket.class;
    /**
     * Static and reassigned by every constructor call, so getConnectManager returns the manager
     * fetched by the most recently built instance, or null if none has been built yet.
     */
    private static IWSocketManager mConnectionManager;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Holds the socket from the latest successful connection response; only closeConnection clears
     * it.
     */
    private HMSAPSASocket mConnectionHandler = null;
    /**
     * Delay in milliseconds before the cleanup GC that onCreate schedules: 30000 ms is 30 seconds.
     */
    private static final long BOOTUP_CLEANUP_DELAY_DURATION = 30000;
    /**
     * Delay in milliseconds before the cleanup GC that follows the first data on a new connection:
     * 5000 ms is 5 seconds.
     */
    private static final long CONNECTION_CLEANUP_DELAY_DURATION = 5000;
    private Context mContext;

    /**
     * Lets an in-process client that binds through onBind reach this instance directly.
     */
    public class LocalBinder extends Binder {
        public HMSAPProviderService getService() {
            return HMSAPProviderService.this;
        }
    }

    /**
     * mContext and the connection manager are assigned before onCreate runs, because onCreate
     * passes mContext to the file-transfer SDK and registers the account listener, which reads
     * mContext later.
     */
    public HMSAPProviderService(Context context) {
        super(TAG, context, SASOCKET_CLASS);
        Log.d(TAG, "HMSAPProviderService() constructor");
        mContext = context;
        mConnectionManager = (IWSocketManager) HMApplication.getWearableConnectionMgr();
        // Runs here rather than from a framework callback, so file-transfer setup, account
        // controller init and the boot cleanup timer all happen before the accessory SDK is
        // initialized below.
        onCreate();
        SA mAccessory = new SA();
        try {
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            // A true result makes the constructor return early; since nothing follows the try
            // block, the constructor ends the same way either way.
            if (processUnsupportedException(e)) {
                return;
            }
        } catch (Exception e1) {
            // Any other initialization failure is only printed; the instance stays constructed.
            e1.printStackTrace();
        }
    }

    /**
     * Static accessor, so callers need no reference to the agent; it can return null before the
     * first constructor call.
     */
    public static IWSocketManager getConnectManager() {
        Log.d(TAG, "CM::getConnectManager() mConnectionManager = " + mConnectionManager);
        return mConnectionManager;
    }

    /**
     * Returns true only when a socket was held and has now been closed; a second call right after
     * returns false.
     */
    public boolean closeConnection() {
        if (mConnectionHandler != null) {
            mConnectionHandler.close();
            mConnectionHandler = null;
            return true;
        }
        return false;
    }

    /**
     * Prints the stack trace, then logs advice for the library cases. It returns false only for
     * LIBRARY_UPDATE_IS_RECOMMENDED. The vendor and device cases, the two other library cases and
     * any unlisted type all fall through to true.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException error) {
        error.printStackTrace();
        switch (error.getType()) {
            case SsdkUnsupportedException.VENDOR_NOT_SUPPORTED:
            case SsdkUnsupportedException.DEVICE_NOT_SUPPORTED:
                break;
            case SsdkUnsupportedException.LIBRARY_NOT_INSTALLED:
                Log.e(TAG, "You need to install Samsung Accessory SDK to use this application.");
                break;
            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED:
                Log.e(TAG, "You need to update Samsung Accessory SDK to use this application.");
                break;
            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED:
                Log.e(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.");
                return false;
        }
        return true;
    }

    /**
     * Returns the same LocalBinder on every call, so all bound clients share one instance.
     */
    public IBinder onBind() {
        Log.d(TAG, "onBind");
        return this.mBinder;
    }

    /**
     * Any file-transfer init failure shows a toast and returns at once. In that case the account
     * controller is never initialized and the boot cleanup GC is never scheduled.
     */
    public void onCreate() {
        Log.d(TAG, "G1G2Switch::IU:: HMSAPProviderService is onCreate()");
        SAft mSAft = new SAft();
        try {
            mSAft.initialize(mContext);
        } catch (SsdkUnsupportedException userData){
            // Only DEVICE_NOT_SUPPORTED and LIBRARY_NOT_INSTALLED get their own toast text; every
            // other unsupported type shares the "unknown" message.
            if (userData.getType() == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
                CommonUtils.showToast("Cannot initialize, DEVICE_NOT_SUPPORTED");
            } else if (userData.getType() == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
                CommonUtils.showToast("Cannot initialize, LIBRARY_NOT_INSTALLED.");
            } else {
                CommonUtils.showToast("Cannot initialize, unknown.");
            }
            userData.printStackTrace();
            return;
        } catch (Exception ex) {
            CommonUtils.showToast("Cannot initialize, SAFileTransfer.");
            ex.printStackTrace();
            return;
        }
        SamsungAccountController samsungAccountController = SamsungAccountController.getInstance();
        // Registers the listener defined below, which is how the account controller reads and sets
        // the sending-user-data flag on this agent's sockets.
        samsungAccountController.init(samsungAccountListener);
        sendBootCleanupMsg(BOOTUP_CLEANUP_DELAY_DURATION);
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so callers must be on a looper
     * thread. Even a delay of 0, as onDestroy passes, runs the GC on a later loop pass, not inside
     * this call.
     */
    private void sendBootCleanupMsg(long delay) {
        Log.d(TAG, "sendBootCleanupMsg() for " + delay);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Inside sendBootCleanupMsg case");
                System.gc();
            }
        }, delay);
    }

    /**
     * A result of 0 means peers were found, and each non-null agent is logged. The three named
     * failure codes get their own log line. Any other nonzero result is logged only by the first
     * line.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.i(TAG, "onFindPeerAgentResponse  result = " + result);
        if (result == 0) {
            for (final SAPeerAgent peerAgent : peerAgents) {
                if (peerAgent != null) {
                    printPeerInfo(peerAgent);
                    peerAgent.getAccessory().getTransportType();
                } else {
                    Log.e(TAG, "SAP::onFindPeerAgentResponse : peerAgent is null !!!!");
                }
            }
        } else {
            if (result == 1793) {
                Log.e(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_DEVICE_NOT_CONNECTED");
            } else if (result == 1794) {
                Log.e(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_SERVICE_NOT_FOUND");
            } else if (result == 3085) {
                Log.e(TAG, "SAP::onFindPeerAgentResponse : FINDPEER_DUPLICATE_REQUEST");
            }
        }
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent agent) {
        Log.d(TAG, "CM::onServiceConnectionRequested");
        printPeerInfo(agent);
        acceptServiceConnectionRequest(agent);
    }

    /**
     * Delegates only when the socket, its connected peer and that peer's accessory are all
     * non-null. Otherwise it only logs the deviceId. The guard ignores result, so failure codes
     * still reach onServiceConnectionResponse when a socket exists.
     */
    public void onServiceConnectionResponseForLogin(SAPeerAgent peerAgent, SASocket socket,
                                                    int result, String deviceId) {
        Log.d(TAG, "SCS::CM::onServiceConnectionResponseForLogin result = " + result);
        if (socket == null || socket.getConnectedPeerAgent() == null
                || socket.getConnectedPeerAgent().getAccessory() == null) {
            Log.d(TAG, "SCS::Socket is null. deviceID = " + deviceId);
        } else {
            onServiceConnectionResponse(peerAgent, socket, result);
        }
    }

    /**
     * Returns true at once for transports other than type 2. For type 2, a null name from
     * getBTName rejects the peer. Otherwise both sides are lowercased and the peer is accepted if
     * the name contains any listed substring, so a match is found in any letter case and anywhere
     * in the name.
     */
    private boolean isValidForSAPConnection(SAPeerAgent agent, String deviceAddr) {
        // Only Bluetooth connections are restricted by device name
        if (agent.getAccessory().getTransportType() != 2) {
            return true;
        }

        final String deviceName = CommonUtils.getBTName(deviceAddr);
        if (deviceName != null && deviceName.toLowerCase().contains(
                "Gear S2".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains(
                "Gear S3".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains(
                "Gear C".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains(
                "Gear POP".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains(
                "Gear Sport".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains(
                "Gear S4".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains(
                "Galileo".toLowerCase())) {
            return true;
        }
        if (deviceName != null && deviceName.toLowerCase().contains(
                "Galaxy Watch".toLowerCase())) {
            return true;
        }
        // Reached when no substring matched, including the case where the name is null.
        Log.d(TAG, "CM::isValidForSAPConnection (" + deviceName + ") is not supportable at this plugin.");
        return false;
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent agent, SASocket socket, int result) {
        Log.d(TAG, "CM::onServiceConnectionResponse result = " + result);
        if (result == 0) {
            CommonUtils.showToast("SAP CONNECTED");
            Log.d(TAG, "SAP connected");
            if (socket != null) {
                // Stored before the peer checks below, so mConnectionHandler keeps this socket
                // even when the peer is then rejected or its accessory is missing.
                mConnectionHandler = (HMSAPSASocket) socket;
            } else {
                return;
            }
            SAPeerAgent mAgent = socket.getConnectedPeerAgent();
            if (mAgent == null || mAgent.getAccessory() == null) {
                Log.d(TAG, "CM:: mAgent or Accessory is null.");
                return;
            }
            Log.d(TAG, "CM:: mAgent.getAccessory().getTransportType() == "
                    + SAPHolder.getConnectedType(mAgent.getAccessory().getTransportType()));
            printPeerInfo(mAgent);
            String deviceAddr = mAgent.getAccessory().getAddress();
            // A rejected peer is reported through manageConnectionInfo with the value 2 and then
            // dropped without registration, timer or broadcast.
            if (!isValidForSAPConnection(mAgent, deviceAddr)) {
                try {
                    IUHostManager.getInstance().manageConnectionInfo(deviceAddr, 2);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // Transport type 1 connections stay in mConnectionHandler but skip registration, the
            // timeout timer and the status broadcast.
            if (mAgent.getAccessory().getTransportType() != 1) {
                processServiceConnectionResponse(mAgent, socket);
            }
        } else if (result == 1029) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_ALREADY_EXIST");
            CommonUtils.showToast("CONNECTION_ALREADY_EXIST");
        } else if (result == 1028) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_DEVICE_UNREACHABLE");
            CommonUtils.showToast("CONNECTION_FAILURE_DEVICE_UNREACHABLE");
        } else if (result == 1280) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_NETWORK");
            CommonUtils.showToast("CONNECTION_FAILURE_NETWORK");
        } else if (result == 1030) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE");
            CommonUtils.showToast("CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE");
        } else if (result == 1031) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_PEER_AGENT_REJECTED");
            CommonUtils.showToast("CONNECTION_FAILURE_PEER_AGENT_REJECTED");
        } else if (result == 1037) {
            Log.e(TAG, "SAP::onServiceConnectionResponse CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
            CommonUtils.showToast("CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
        }
    }

    /**
     * Builds the device ID from the accessory address. If that address fails Bluetooth address
     * validation, the accessory ID is converted instead. The socket is then wired to this agent,
     * registered with JSONSender and the device factory, timed and broadcast as connecting (status
     * 1).
     */
    private void processServiceConnectionResponse(SAPeerAgent agent, SASocket socket) {
        String deviceAddr = agent.getAccessory().getAddress();
        String deviceId = CommonUtils.changeAddressToBTaddress(deviceAddr);
        if (!CommonUtils.validateBTAddress(deviceAddr)) {
            deviceId = CommonUtils.changeAddressToBTaddress(agent.getAccessory().getAccessoryId());
        }
        Log.d(TAG, "CM::onServiceConnectionResponse btAddress = " + deviceId);
        HMSAPSASocket sasocket = (HMSAPSASocket) socket;
        // The data reader and isConnected=false are set before JSONSender sees the socket.
        // onDataAvailable later flips isConnected to true when the first data arrives.
        sasocket.setDataReader(this);
        sasocket.isConnected = false;
        JSONSender.getInstance().add(deviceId, this, sasocket);
        String deviceName = CommonUtils.getBTName(deviceId);
        // When no Bluetooth name is known, falls back to MODEL_NAME in the "bnr_deviceinfo"
        // preferences, or to an empty string if that key is absent.
        if (TextUtils.isEmpty(deviceName)) {
            SharedPreferences wearPref = mContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
            deviceName = wearPref.getString("MODEL_NAME", "");
            Log.d(TAG, "CM::onServiceConnectionResponse mDeviceName from Pref = " + deviceName);
        }
        sasocket.mDeviceName = deviceName;
        sasocket.mDeviceSimpleName = CommonUtils.getSimpleBTName(deviceName);
        try {
            WearableDeviceFactory.getInstance().addDevice(deviceId, sasocket.mDeviceSimpleName);
        } catch (DeviceNotSupportedException ex) {
            Log.e(TAG, "CM::onServiceConnectionResponse addDevice Failed DeviceNotSupportedException!!!!");
        }
        // Armed before the connecting broadcast, so any first data that arrives afterwards can
        // cancel it through resetReadyForRestoreTimer.
        send_Timer(deviceId);
        mConnectionManager.broadcastSAPConnectionStatus(deviceId, 1);
        sasocket.isInitialedGear = false;
        // Connect type, address and connection callback are set only after the broadcast, so a
        // listener reacting to that broadcast may see a socket without them yet.
        sasocket.setConnectType(agent.getAccessory().getTransportType());
        sasocket.setDeviceBTAddress(deviceId);
        sasocket.setServiceConnectionInd(this);
        startSendingJson(deviceId);
        sasocket.mDeviceAliasName = CommonUtils.getConncectedBTAliasName(deviceId);
        printWearableConnectionManager();
        WearableDeviceFactory.getInstance().print(deviceId);
    }

    /**
     * Only starts the search; results arrive asynchronously in onFindPeerAgentsResponse.
     */
    public void findPeers() {
        Log.i(TAG, "CM::findPeers");
        findPeerAgents();
    }

    @Override
    public void onDataAvailable(int channelId, String data, String deviceId) {
        // Only the log is truncated. For a 12000-character payload the log shows characters 0
        // through 4999, and the full string is still processed below.
        if (data != null && data.length() > 5000) {
            try {
                Log.i(TAG, "onDataAvailable() channelId=" + channelId + ", data [" + data.substring(0, 5000) + "], deviceId = " + deviceId);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "onDataAvailable() channelId=" + channelId + ", data [" + data + "], deviceId = " + deviceId);
        }
        if (deviceId == null) {
            deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        }
        // Returns without action when neither the caller nor the factory supplies a device ID.
        if (deviceId == null) {
            Log.e(TAG, "onDataAvailable() deviceid is null...");
            return;
        }
        if (data != null) {
            String msgId = null;
            Log.i(TAG, "CM::RECEIVE_JSON_msgId [" + msgId + "], deviceId = " + deviceId);
            Log.i(TAG, "SCS::CM::Received MGR_WEARABLE_READY_FOR_RESTORE_RES");
            // Cancels the one static timer, whichever device armed it.
            resetReadyForRestoreTimer();
            HMSAPSASocket sasocket = SAPHolder.getSocketByDeviceId(deviceId);
            sasocket.isConnecting = false;
            sasocket.isConnected = true;
            DeviceManager deviceManager = null;
            try {
                deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
                Log.d(TAG, "MGR_WEARABLE_READY_FOR_RESTORE_RES deviceManager = " +
                        deviceManager);
            } catch (DeviceNotSupportedException ex) {
                ex.printStackTrace();
            }
            // The broadcast is sent only when the factory returns a manager for this device. Model
            // number and software version are added only when a status manager and its DeviceInfo
            // both exist.
            if (deviceManager != null) {
                Intent i = new Intent("com.samsung.android.hostmanager.CONNECTION_STATUS_CHANGED");
                Bundle b = new Bundle();
                b.putInt("connectStatus", 2);
                b.putString("deviceAddress", deviceId);
                b.putString("deviceName", CommonUtils.getBTName(deviceId));
                b.putInt("connectType", SAPHolder.getCMConnectType(deviceId));

                IStatusManager statusManager = deviceManager.getStatusManager();
                if (statusManager != null) {
                    DeviceInfo deviceInfo = statusManager.getWearableStatus();
                    if (deviceInfo != null) {
                        b.putString("deviceNumber", deviceInfo.getModelNumber());
                        b.putString("OSversion", deviceInfo.getSwVersion());
                    }
                }
                i.putExtras(b);
                BroadcastHelper.sendBroadcast(mContext, i);
                Log.d(TAG, "send connect status changed broadcast Connect!" + deviceId);
            }
            // Schedules a GC 5 seconds after the connection becomes ready.
            sendBootCleanupMsg(CONNECTION_CLEANUP_DELAY_DURATION);
            Log.i(TAG, "SCS::CM::Received MGR_WEARABLE_READY_FOR_RESTORE_RES");
            try {
                IUHostManager.getInstance().getWearableInfo();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only the agent itself is null-checked; every accessory line dereferences getAccessory
     * directly.
     */
    private void printPeerInfo(SAPeerAgent peerAgent) {
        if (peerAgent == null) {
            Log.e(TAG, "can not print SAPeerAgent");
            return;
        }
        Log.i(TAG, "printPeerInfo  AccessoryId: " + peerAgent.getAccessoryId());
        Log.i(TAG, "printPeerInfo  AppName: " + peerAgent.getAppName());
        Log.i(TAG, "printPeerInfo  ProfileVersion: " + peerAgent.getProfileVersion());
        Log.i(TAG, "printPeerInfo  PeerId: " + peerAgent.getPeerId());
        Log.i(TAG, "printPeerInfo  DeviceName: " + peerAgent.getAccessory().getName());
        Log.i(TAG, "printPeerInfo  ProductId: " + peerAgent.getAccessory().getProductId());
        Log.i(TAG, "printPeerInfo  VendorId: " + peerAgent.getAccessory().getVendorId());
        Log.i(TAG, "printPeerInfo  TransportType: " + peerAgent.getAccessory().getTransportType());
    }

    @Override
    public void onConnectionLost(int ErrorCode, String deviceId) {
        Log.d(TAG, "CM::onConnectionLost : " + ErrorCode + ", deviceId = " + deviceId);
        resetReadyForRestoreTimer(deviceId);
        switch (ErrorCode) {
            case 521:
                Log.e(TAG, "SAP::CONNECTION_LOST_DEVICE_DETACHED");
                break;
            case 513:
                Log.e(TAG, "SAP::CONNECTION_LOST_PEER_DISCONNECTED");
                break;
            case 522:
                Log.e(TAG, "SAP::CONNECTION_LOST_RETRANSMISSION_FAILED");
                break;
            case 512:
                Log.e(TAG, "SAP::CONNECTION_LOST_UNKNOWN_REASON");
                break;
            case 2048:
                Log.e(TAG, "SAP::ERROR_FATAL");
                break;
        }
        JSONSender.getInstance().stopSending(deviceId);
        IStatusManager statusManager = null;
        try {
            // A device the factory does not support leaves statusManager null, which only logs an
            // error.
            statusManager = ManagerUtils.getStatusManager(deviceId);
        } catch (DeviceNotSupportedException ex) {
            ex.printStackTrace();
        }
        if (statusManager != null) {
            statusManager.clear();
        } else {
            Log.e(TAG, "onConnectionLost::statusManager is null");
        }
    }

    /**
     * Not called by this class. It shows a toast and posts a GC to run on the next loop pass.
     */
    public void onDestroy() {
        Log.d(TAG, "G1G2Switch::IU:: HMSAPProviderService is onDestroy()");
        CommonUtils.showToast("HM:SAP killed");
        sendBootCleanupMsg(0);
    }

    /**
     * One handler shared by all connections. send_Timer overwrites this reference, and
     * resetReadyForRestoreTimer cancels only the handler it currently holds.
     */
    private static MyHandler handler;

    /**
     * Handles the connection timeout. It is created on the thread that runs send_Timer and reacts
     * to any message it receives, without checking msg.what.
     */
    static class MyHandler extends Handler {
        /**
         * The message code send_Timer posts; it matters only for building the Message, since
         * handleMessage does not test it.
         */
        private final static int MESSAGE = 4114;
        private String btAddress;

        MyHandler(String btAddress) {
            this.btAddress = btAddress;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "CM::Initial Json Data Exchange fail...time out(180s)");
            HMSAPSASocket sasocket = SAPHolder.getSocketByDeviceId(btAddress);
            if (sasocket != null) {
                sasocket.isConnecting = false;
            }
        }
    }

    /**
     * Removes every pending message on the current handler and drops the reference. It does
     * nothing when no timer is armed.
     */
    private static void resetReadyForRestoreTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Cancels the timer, then clears isConnecting on the given device's socket if there is one. A
     * null address only cancels the timer.
     */
    public static void resetReadyForRestoreTimer(String btAddress) {
        Log.d(TAG, "CM::resetReadyForRestoreTimer() deviceID = " + btAddress);
        resetReadyForRestoreTimer();
        if (btAddress != null && (SAPHolder.getSocketByDeviceId(btAddress) != null)) {
             SAPHolder.getSocketByDeviceId(btAddress).isConnecting = false;
        }
    }

    /**
     * Returns without arming a timer when the device's connect type is 16. Otherwise the delay is
     * 1000 * 60 * DEVICE_TIMEOUT = 1000 * 60 * 3 = 180000 ms, the 180 seconds named in MyHandler's
     * log.
     */
    private void send_Timer(String btAddress) {
        Log.d(TAG, "CM::send_Timer() !!");
        if (SAPHolder.getCMConnectType(btAddress) == 16) {
            return;
        }
        final int DEVICE_TIMEOUT = 3;
        Log.d(TAG, "CM::send_Timer() " + 60 * DEVICE_TIMEOUT + " seconds for BT!!");
        handler = new MyHandler(btAddress);
        Message msg = Message.obtain(handler, MyHandler.MESSAGE);
        handler.sendMessageDelayed(msg, 1000 * 60 * DEVICE_TIMEOUT);
    }

    /**
     * Gives SamsungAccountController access to this agent's sockets. It reports and sets which
     * socket is sending user data and pushes user data to eligible sockets when the account side
     * is ready.
     */
    private ISamsungAccountListener samsungAccountListener = new ISamsungAccountListener() {
        @Override
        public void onSetScsPreference(boolean isOn) {}

        @Override
        public String onGetSendingUserDataSocket() {
            Log.d(TAG, "onGetSendingUserDataSocket starts");
            String address = null;

            HMSAPSASocket socket = getSendingUserDataSocket();
            if (socket != null) {
                address = socket.getDeviceBTAddress();
            }

            Log.d(TAG, "onGetSendingUserDataSocket, address [" + address + "]");
            return address;
        }

        @Override
        public void onSetSendingUserDataSocket(String deviceID, boolean isSending) {
            Log.d(TAG, "onSetSendingUserDataSocket deviceID [" + deviceID + "], value [" + isSending + "]");

            // The boolean result is dropped, so the controller cannot tell whether a socket was
            // found for deviceID.
            setSendingUserDataSocket(deviceID, isSending);
            Log.d(TAG, "onSetSendingUserDataSocket ends");
        }

        @Override
        public void onSAReady() {
            // A socket that is already sending user info, or that has no address, is skipped. A
            // device that supports "scs", or whose flag in "user_data_setting_value" is already
            // true, is skipped as well.
            for (HMSAPSASocket sasocket : SAPHolder.getAllSockets()) {
                if (sasocket.isSendingUserInfo()) {
                    Log.d(TAG, "user:: android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED() device is sending " + sasocket.getDeviceBTAddress());
                    continue;
                }
                String deviceID = sasocket.getDeviceBTAddress();
                if (deviceID == null) {
                    continue;
                }
                Log.d(TAG, "user::onreceive android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED()::" + " " + deviceID);
                if (StatusUtils.isSupportFeatureWearable(deviceID, "scs")) {
                    Log.d(TAG, "user::[" + deviceID + "] is supportable for SCS. skip this action.");
                    continue;
                }
                // The preferences are keyed by device ID; a missing key reads as false, which
                // means user data has not been sent to that device yet.
                SharedPreferences userDataPref = mContext.getSharedPreferences("user_data_setting_value", Context.MODE_PRIVATE);
                if (userDataPref != null && userDataPref.getBoolean(deviceID, false)) {
                    Log.d(TAG, "user:: android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED() " + deviceID + " is already sent userdata");
                    continue;
                }
                Log.d(TAG, "user:: android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED() " + "sendUserData()");
                // Called once per remaining socket in the same pass, so several devices can be
                // sent user data in one onSAReady call.
                SamsungAccountController.getInstance().sendUserData(deviceID);
            }
        }
    };

    /**
     * Returns true only when a socket exists for deviceID, and sets its flag to isSending in that
     * case.
     */
    private boolean setSendingUserDataSocket(String deviceID, boolean isSending) {
        boolean result = false;

        HMSAPSASocket socket = SAPHolder.getSocketByDeviceId(deviceID);
        if (socket != null) {
            socket.setSendingUserInfo(isSending);
            result = true;
        }

        Log.d(TAG, "user::setSendingUserDataSocket():: result [" + result + "]");
        return result;
    }

    /**
     * Returns the first flagged socket in getAllSockets iteration order, so if several are
     * flagged, only that first one is ever reported.
     */
    private HMSAPSASocket getSendingUserDataSocket() {
        Log.d(TAG, "user::getSendingUserDataSocket()");

        for (HMSAPSASocket sasocket : SAPHolder.getAllSockets()) {
            if (sasocket.isSendingUserInfo()) {
                Log.d(TAG, "user::getSendingUserDataSocket():: " + sasocket.getDeviceBTAddress());
                return sasocket;
            }
        }
        return null;
    }

    private void printWearableConnectionManager() {
        for (HMSAPSASocket sasocket : SAPHolder.getAllSockets()) {
        }
    }

    private void startSendingJson(String deviceID) {
    }

}
