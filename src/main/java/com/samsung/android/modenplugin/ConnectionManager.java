/*
 * Keeps one shared instance that turns wearable connection events into callbacks for the rest of
 * the app. Events arrive by two routes: broadcasts caught by mReceiver, and messages posted to the
 * two Handlers that init() hands to HostManagerInterface. Each route updates the shared
 * isConnectedToGear flag and then fans out to up to three audiences. Handlers added with
 * addCMHandler get an empty message whose what is the state, IEvents subscribers get connect,
 * disconnect or receive callbacks, and IUPSEvents subscribers get mode changes. init() must run
 * before any event flows, and destroy() detaches both routes again.
 */
package com.samsung.android.modenplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ConnectionManager {
    private static final String TAG = "ModenPlugin::" + ConnectionManager.class.getSimpleName();

    /**
     * Listeners are called in insertion order; one listener added twice is called twice, and each
     * remove() takes out one copy.
     */
    private List<ConnectingStateListener> mConnectingStateListeners = new ArrayList<>();

    /**
     * Broadcast-driven callbacks run on the main thread, because init() registers the receiver
     * without a scheduler Handler.
     */
    public interface IEvents {
        void onConnected();
        void onDisconnected();
        void onReceived(Intent intent);
    }

    /**
     * Receives true when the wearable reports mode value 2, and false for any other value.
     */
    public interface IUPSEvents {
        void onStateCanged(boolean mUPSMode);
    }

    /**
     * These Hashtables act as sets: the value is always true and only the keys matter, so
     * subscribing the same listener twice keeps one entry. Hashtable rejects null keys, which is
     * why every add and remove checks for null first.
     */
    private final Hashtable<IEvents, Boolean> mListeners = new Hashtable<IEvents, Boolean>();
    private final Hashtable<IUPSEvents, Boolean> mUPSListeners = new Hashtable<IUPSEvents, Boolean>();
    /**
     * Each Handler here receives the same what code that sendAllCMHandler is given, for example 1
     * after a connect broadcast.
     */
    private final Hashtable<Handler, Boolean> mCMHandler = new Hashtable<Handler, Boolean>();
    /**
     * Written by sendAllCMHandler, the notify methods and setConnectionStatus, so it holds
     * whatever the most recent writer set.
     */
    private boolean isConnectedToGear = false;
    /**
     * A connect broadcast reaches both the Handlers, with code 1, and the IEvents subscribers,
     * while the reset and disconnect actions reach only the IEvents subscribers.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.samsung.android.app.watchmanager.widget.SAPCONNECT".equals(action)) {
                HostManagerInterface.getInstance().logging(TAG, "CM::" + "ACTION_SAP_CONNECTED");
                sendAllCMHandler(1);
                notifyConnected();
            } else if ("android.intent.watchmanager.action.RESET_GEAR_RECONNECT".equals(action)) {
                HostManagerInterface.getInstance().logging(TAG, "CM::" + "ACTION_WRONG_CONNECTION_RESET_GEAR_RECONNECT");
                notifyReceived(intent);
            } else if ("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED".equals(action)) {
                HostManagerInterface.getInstance().logging(TAG, "CM::" + "ACTION_WEARABLE_DEVICE_DISCONNECTED");
                notifyDisconnected();
            }
        }
    };
    /**
     * Type from the last message of kind 100; -1 means no such message has arrived yet.
     */
    private int mLastChangedType = -1;
    /**
     * Starts at 4, the value handleMessage treats as unpaired, until the first message of kind 100
     * arrives.
     */
    private int mLastConnState = 4;

    /**
     * init() puts this one Handler into both the bond-state and the connect listener slots, so
     * both kinds of message go through this switch.
     */
    private final Handler mCMBondStateChangedSetupListener = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HostManagerInterface.getInstance().logging(TAG, "CM::" + " mCMBondStateChangedSetupListener = " + msg.what);
            String BTAddress;
            switch (msg.what) {
                // Codes 4005 and 4006 are handled like a connect broadcast: Handlers get 1 and
                // IEvents subscribers get onConnected.
                case 4005:
                case 4006:
                    sendAllCMHandler(1);
                    notifyConnected();
                    break;
                case 100:
                    // Bundle.getInt returns 0 for a missing key, so a message without a type
                    // counts as type 0 in the check below.
                    BTAddress = msg.getData().getString("BTAddress");
                    mLastChangedType = msg.getData().getInt("type");
                    mLastConnState = msg.getData().getInt("state");
                    HostManagerInterface.getInstance().logging(TAG, "CM::" + " CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + BTAddress
                            + "type = " + mLastChangedType + " state = " + mLastConnState);

                    Context mContext = HostManagerApplication.getAppContext();

                    // State 4 deletes the device's registry rows even when the address is not the
                    // current device.
                    if(mLastConnState == 4) {
                        HostManagerInterface.getInstance().logging(TAG, "CM::" + " BT is unpaired, remove data from uhmDB");
                        new RegistryDbManagerWithProvider().deleteDeviceRegistryDataDeviceID(BTAddress, mContext);
                    }

                    // Only events for the current device with type 6 or 0 go further. For example,
                    // a matching address with type 0 and state 1 sends 1 to every Handler, sets
                    // the flag true and adds one to the app-rating count. TextUtils.equals also
                    // counts two nulls as equal.
                    if (TextUtils.equals(HostManagerUtils.getCurrentDeviceID(mContext), BTAddress)
                            && (mLastChangedType == 6
                            || mLastChangedType == 0)) {
                        HostManagerInterface.getInstance().logging(TAG, "CM::" + " Device is " +
                                ((mLastConnState == 3) ? "disconnected" : "connected") + " - sendAllCMHandler " );
                        // Handlers receive the raw state, and the flag becomes true only when it
                        // is 1; state 3 also reaches IEvents subscribers through
                        // notifyDisconnected.
                        sendAllCMHandler(mLastConnState);
                        if (mLastChangedType == 0 && mLastConnState == 1) {
                            AppRatingSettings.addCount(HostManagerApplication.getAppContext(), 1, false);
                        }
                        if(mLastConnState == 3){
                           notifyDisconnected();
                        }
                    }
                    break;
            }
        }
    };
    private final Handler mUPSModeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HostManagerInterface.getInstance().logging(TAG, "mUPSModeHandler ..");
            switch (msg.what) {
                case 4025:
                    HostManagerInterface.getInstance().logging(TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE");
                    int mode_from_gear = msg.getData().getInt("state");
                    // persist the mode reported by the wearable
                    SharedPreferences.Editor editor = HostManagerApplication.getAppContext().getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE).edit();
                    // The mode is stored as a string, so readers must parse it back. apply()
                    // updates the in-memory preferences at once and writes to disk in the
                    // background, so listeners notified next already read the new value.
                    editor.putString("ups_mode_status_pref", String.valueOf(mode_from_gear));
                    editor.apply();
                    // notify listeners
                    notifyStateChanged(mode_from_gear == 2);
                    break;
            }
            // Every message, handled or not, is passed on to the base Handler.
            super.handleMessage(msg);
        }
    };

    /**
     * Do not instantiate this class externally. Use getInstance() instead.
     */
    private ConnectionManager(){};

    /**
     * The receiver is registered with a permission, so only senders that hold
     * ACCESS_UNIFIED_HOST_MANAGER can deliver these broadcasts to it.
     */
    public void init() {
        HostManagerInterface.getInstance().logging(TAG, "CM:: init()");
        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(mCMBondStateChangedSetupListener);
        HostManagerInterface.getInstance().setConnectListener(mCMBondStateChangedSetupListener);
        HostManagerInterface.getInstance().setUPSHandlerListener(mUPSModeHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        filter.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        filter.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
        Context mContext = HostManagerApplication.getAppContext();
        mContext.registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    /**
     * Clears all three HostManagerInterface slots and unregisters the receiver, but leaves
     * mListeners, mUPSListeners and mCMHandler filled, so subscribers stay registered for a later
     * init(). unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, as with destroy() before init() or called twice; that case is caught and only
     * printed.
     */
    public void destroy() {
        HostManagerInterface.getInstance().logging(TAG, "CM:: destroy()");
        // debug items in tables
        HostManagerInterface.getInstance().logging(TAG, "***** event listeners before destroy() ***** ");
        try{
            for (IEvents key : mListeners.keySet()) {
                HostManagerInterface.getInstance().logging(TAG, "item [" + key + "]");
            }
        } catch (Exception e) {
            Log.e(TAG, "error in destroy()", e);
        }

        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(null);
        HostManagerInterface.getInstance().setConnectListener(null);
        HostManagerInterface.getInstance().setUPSHandlerListener(null);
        try {
            HostManagerApplication.getAppContext().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The JVM creates instance the first time getInstance() touches this holder class, and class
     * initialization guarantees that happens once, even across threads.
     */
    private static class ConnectionManagerHolder {
        static ConnectionManager instance = new ConnectionManager();
    }

    public static ConnectionManager getInstance() {
        return ConnectionManagerHolder.instance;
    }

    /**
     * Shares a lock with the notify methods, so a subscribe from another thread waits until a
     * running fan-out ends; a null listener is logged but not stored.
     */
    public synchronized void subscribe(IEvents listener) {
        HostManagerInterface.getInstance().logging(TAG, "subscribe [" + listener + "]");
        if (listener != null) {
            mListeners.put(listener, true);
        }
        Log.d(TAG, "subscribe, size [" + mListeners.size() + "]");
        debug();
    }

    /**
     * Removing a listener that was never subscribed leaves the table unchanged.
     */
    public synchronized void unsubscribe(IEvents listener) {
        HostManagerInterface.getInstance().logging(TAG, "unsubscribe [" + listener + "]");
        if (listener != null) {
            try {
                mListeners.remove(listener);
            } catch(NullPointerException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "unsubscribe, size [" + mListeners.size() + "]");
        debug();
    }

    /**
     * The catch keeps a failure while logging from escaping into subscribe or unsubscribe.
     */
    private void debug(){
     // debug items in tables
        Log.d(TAG, "***** debug start *****");
        try{
            for (IEvents key : mListeners.keySet()) {
                Log.d(TAG, "item [" + key + "]");
            }
        } catch (Exception e) {
            Log.e(TAG, "error in debug()", e);
        }
        Log.d(TAG, "***** debug end *****");
    }

    /**
     * The flag is set before the callbacks, so a subscriber that calls getConnectionStatus from
     * onConnected already sees true. A listener that throws ends the loop, and listeners after it
     * miss this event.
     */
    private synchronized void notifyConnected() {
        HostManagerInterface.getInstance().logging(TAG, "CM:: notifyConnected()");
        isConnectedToGear = true;
        try {
            for (IEvents key : mListeners.keySet()) {
                key.onConnected();
            }
        } catch (Exception e) {
            Log.e(TAG, "error in notifyConnected()", e);
        }
    }

    private synchronized void notifyDisconnected() {
        HostManagerInterface.getInstance().logging(TAG, "CM:: notifyDisconnected()");
        isConnectedToGear = false;
        try {
            for (IEvents key : mListeners.keySet()) {
                key.onDisconnected();
            }
        } catch (Exception e) {
            Log.e(TAG, "error in notifyDisconnected()", e);
        }
    }

    /**
     * Also clears the connection flag, so after a reset broadcast getConnectionStatus returns
     * false even though no disconnect was reported.
     */
    private synchronized void notifyReceived(Intent intent) {
        HostManagerInterface.getInstance().logging(TAG, "notifyReceived()");
        isConnectedToGear = false;
        try {
            for (IEvents key : mListeners.keySet()) {
                key.onReceived(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "error in notifyReceived()", e);
        }
    }

    /**
     * The next event from either route overwrites whatever value is set here.
     */
    public void setConnectionStatus(boolean connectionStatus) {
        HostManagerInterface.getInstance().logging(TAG, "CM::" + "setConnectionStatus(), status [" +
                connectionStatus + "]");
        isConnectedToGear = connectionStatus;
    }

    public boolean getConnectionStatus() {
        return isConnectedToGear;
    }

    /**
     * A Handler added twice is kept once, and it stays until removeCMHandler, because destroy()
     * does not clear this table.
     */
    public void addCMHandler(Handler handler) {
        HostManagerInterface.getInstance().logging(TAG, "CM::" + " addCMHandler()"+ " handler = " + handler);
        if (handler != null) {
            mCMHandler.put(handler, true);
        }
    }

    public void removeCMHandler(Handler handler) {
        HostManagerInterface.getInstance().logging(TAG, "CM::" + " removeCMHandler()"+ " handler = " + handler);
        if (handler != null) {
            try {
                mCMHandler.remove(handler);
            } catch(NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * msg is both the what code sent to each Handler and the source of the flag: 1 means
     * connected, and any other value, such as 3, means not connected. Each Handler gets the
     * message later on its own looper.
     */
    private void sendAllCMHandler(int msg) {
        HostManagerInterface.getInstance().logging(TAG, "CM::" + " sendAllCMHandler = " + msg);
        isConnectedToGear = (msg == 1);
        try {
            for (Handler key : mCMHandler.keySet()) {
                key.sendEmptyMessage(msg);
            }
        } catch (Exception e) {
            Log.e(TAG, "error in sendAllCMHandler()", e);
        }
    }

    /**
     * These getters return the values from the most recent message of kind 100, or -1 and 4 before
     * one arrives; any such message updates them, even one for another device.
     */
    public int getLastChangedType() {
        return mLastChangedType;
    }

    public int getLastConnState() {
        return mLastConnState;
    }

    /**
     * Same set rules as subscribe: duplicates collapse and null is ignored.
     */
    public synchronized void subscribeupslistener(IUPSEvents listener) {
        Log.d(TAG, "subscribeupslistener [" + listener + "]");
        if (listener != null) {
            mUPSListeners.put(listener, true);
        }
        Log.d(TAG, "subscribeupslistener, size [" + mUPSListeners.size() + "]");
        debugUPS();
    }

    public synchronized void unsubscribeupslistener(IUPSEvents listener) {
        Log.d(TAG, "unsubscribeupslistener [" + listener + "]");
        if (listener != null) {
            try {
                mUPSListeners.remove(listener);
            } catch(NullPointerException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "unsubscribeupslistener, size [" + mUPSListeners.size() + "]");
        debugUPS();
    }

    private void debugUPS(){
        // debug items in tables
        Log.d(TAG, "debugUPS start");
        try{
            for (IUPSEvents key : mUPSListeners.keySet()) {
                Log.d(TAG, "item [" + key + "]");
            }
        } catch (Exception e) {
            Log.e(TAG, "error in debugUPS()", e);
        }
        Log.d(TAG, "debugUPS end");
    }

    /**
     * A listener that throws ends the loop, so later listeners miss this change.
     */
    private synchronized void notifyStateChanged(boolean mUPSMode){
        HostManagerInterface.getInstance().logging(TAG, "notifyStateChanged()");
        Log.d(TAG, "notifyStateChanged, size [" + mUPSListeners.size() + "]");
        try {
            for (IUPSEvents key : mUPSListeners.keySet()) {
                key.onStateCanged(mUPSMode);
                Log.d(TAG, "notifyStateChanged, inside listener");
            }
        } catch (Exception e) {
            Log.e(TAG, "error in notifyStateChanged()", e);
        }
    }

    public void addConnectingStateListener(ConnectingStateListener connectingStateListener) {
        mConnectingStateListeners.add(connectingStateListener);
    }

    public void removeConnectingStateListener(ConnectingStateListener connectingStateListener) {
        mConnectingStateListeners.remove(connectingStateListener);
    }

    /**
     * Calls listeners on the caller's thread in insertion order; this path never touches
     * isConnectedToGear.
     */
    public void triggerConnectingState(boolean isConnecting) {
        if (mConnectingStateListeners != null){
            for(ConnectingStateListener connectingStateListener : mConnectingStateListeners){
                connectingStateListener.onConnectingState(isConnecting);
            }
        }
    }

    public interface ConnectingStateListener {
        void onConnectingState(boolean isConnecting);
    }
}
