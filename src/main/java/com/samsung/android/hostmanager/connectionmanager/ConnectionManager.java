/*
 * Acts as the client entry point for connection control: each public request is packed into an
 * android.os.Message and queued on the ConnectionHandler taken from the SAPConnectionController
 * singleton, so the work itself runs on that handler's thread. Construction wires up the
 * controller, its intent handler, a DynamicBroadcastReceiver and the AutoSwitchManager, then
 * registers the receiver for Bluetooth state, bond state, user-unlock and plugin-update
 * broadcasts. Connect restarts auto-switch and disconnect stops it before queuing. Public instance
 * methods are synchronized, so requests from different threads are queued one at a time.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.autoswitch.AutoSwitchManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionCallback;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionHandler;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.DynamicBroadcastReceiver;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.IntentEventHandler;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

//this class provides / manages APIs
public class ConnectionManager {
    private static final String TAG = "ConnectionManager";

    private SAPConnectionController mSAPController = null;

    private ConnectionHandler mConnectionHandler = null;
    private IntentEventHandler mIntentEventHandler = null;

    private DynamicBroadcastReceiver mDynamicBroadcastReceiver;

    /**
     * This field is static, so each new ConnectionManager replaces it for all instances; it holds
     * the application context, not the context the caller passed in.
     */
    private static Context mContext; //CM context
    private static HandlerThread mWorkerThread; //Worker
    /**
     * Created lazily by getCMMainLooper and backed by mWorkerThread; this class never quits it, so
     * every caller shares the same looper.
     */
    private static Looper mLooperForCM;

    private AutoSwitchManager mAutoSwitchManager = null;

    //constructor
    public  ConnectionManager(Context context) {
        init(context);
    }

    //Connection Manger Initialization
    private synchronized void init(Context context) {

        DLog.i(TAG, "[INIT] init");
        mContext = context.getApplicationContext();

        //proceed CMController initialization synchronously
        mSAPController = SAPConnectionController.getInstance(mContext);

        mConnectionHandler = mSAPController.getConnectionHandler();
        mIntentEventHandler = mSAPController.getIntentEventHandler();

        //intent listener
        mDynamicBroadcastReceiver = new DynamicBroadcastReceiver(mIntentEventHandler);

        mAutoSwitchManager = AutoSwitchManager.getInstance(mContext);

        //Add Intent Filter for dynamic broadcast receivers
        addIntentFilter();
    }

    //get CM looper
    public synchronized static Looper getCMMainLooper() {
        //check if there is existing mLooperForCM instance
        if(mLooperForCM == null) {
            DLog.i(TAG, "mLooperForCM looper - no instance. create object");
            mWorkerThread = new HandlerThread("THR:CMMainThread");
            mWorkerThread.start();
            mLooperForCM = mWorkerThread.getLooper();

        }

        return mLooperForCM;
    }


    //start connecting with remote device; turns BT on first if it is off
    public synchronized boolean connectDevice(final String address) {
        DLog.i(TAG, "[HM] connectDevice : "+ address);

        //bring current bt
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if(adapter != null) {
            if (adapter.isEnabled()) {
                mAutoSwitchManager.restart();
                return requestCommand(ConnectionHandler.MSG_HM_CONNECT, address);
            } else {
                DLog.i(TAG, "When BT turn on by Manual Connect, set setManualConnectionAddr :  " + address);
                boolean btStatus = false;
                try {
                    btStatus = adapter.enable();
                    DLog.i(TAG, "BT enable is " + btStatus);
                    // The 1000 ms delay leaves Bluetooth time to come up; the result of the
                    // delayed requestCommand is discarded.
                    mConnectionHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestCommand(ConnectionHandler.MSG_HM_CONNECT, address);
                        }
                    },1000);
                    return btStatus;
                } catch (Exception e) {
                    DLog.w(TAG, "BT enable is " + e);
                    return requestCommand(ConnectionHandler.MSG_HM_CONNECT, address);
                }
            }
        } else {
            return requestCommand(ConnectionHandler.MSG_HM_CONNECT, address);
        }
    }


    //disconnect socket with remote device
    public  synchronized boolean disconnectDevice(String address, int connType) {
        DLog.i(TAG, "[HM] disconnectDevice " + address + " connType: " + connType);
        // Auto-switch is stopped first. The connection type travels in arg1 and the address in
        // obj.
        mAutoSwitchManager.stop();
        return requestCommand(ConnectionHandler.MSG_HM_DISCONNECT, connType, address);
    }

    /**
     * Resolves the address through BluetoothUtil and returns false without queuing anything when
     * no device comes back.
     */
    public synchronized boolean unregisterDevice(String address) {
        BluetoothDevice device = BluetoothUtil.getRemoteDevice(address);
        if(device == null) {
            DLog.w(TAG, "unregisterDevice - device is null");
            return false;
        }
        return unregisterDevice(device);
    }

    //unregister device by disconnecting it with connection type -1
    public  synchronized boolean unregisterDevice(BluetoothDevice device) {
        if(device == null) {
            DLog.w(TAG, "unregisterDevice - device is null");
            return false;
        }
        DLog.i(TAG, "[HM] unregisterDevice " + device.getAddress());
        return disconnectDevice(device.getAddress(), -1);
    }

    //switch on / off auto switch mode
    public   synchronized void changeAutoSwitchMode(boolean isSwitchON){
        DLog.i(TAG, "[HM] changeAutoSwitchMode - isSwitchON : " + isSwitchON);
        if(isSwitchON) {
            mAutoSwitchManager.start();
        } else {
            mAutoSwitchManager.stop();
        }
    }

    public synchronized boolean registerCallback(String key, ConnectionCallback callback) {
        DLog.i(TAG, "[HM] registerCallback : " + key);

        return mSAPController.registerCallback(key, callback);
    }

    //CM APIs for client
    public  synchronized boolean requestCommand(int commandCode, Object content) {
        DLog.i(TAG, "requestCommand : "+commandCode);

        // Message.obtain reuses a message from the global pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = commandCode;
        msg.obj = content;
        return mConnectionHandler.sendMessage(msg);
    }


    /**
     * Same as the method above, but also sets arg1, which disconnectDevice uses for the connection
     * type.
     */
    public synchronized boolean requestCommand(int commandCode, int param1, Object content) {
        DLog.i(TAG, "requestCommand : " + commandCode);

        Message msg = Message.obtain();
        msg.what = commandCode;
        msg.obj = content;
        msg.arg1 = param1;
        return mConnectionHandler.sendMessage(msg);
    }


    ///////// internal operation part ////////


    //Add intent Action to receive requested action from system
    private synchronized void addIntentFilter() {
        DLog.i(TAG, "add intent filter for dynamic receiver");
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_USER_UNLOCKED);
        intentFilter.addAction("com.samsung.android.app.watchmanager.PLUGIN_UPDATE_FINISH_IN_TUHM");

        mContext.registerReceiver(mDynamicBroadcastReceiver, intentFilter);
    }




}//class
