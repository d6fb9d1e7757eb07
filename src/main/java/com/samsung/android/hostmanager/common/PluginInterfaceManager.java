/*
 * Tracks requests from outside plugins and sends the replies back to them. The receiver hands each
 * request intent to putRequestAction, which queues a RequestAction and runs activateRequest; that
 * starts the matching host-manager call once and marks the entry as activated. When a result is
 * ready, sendResponseAction broadcasts it to the requesting package for every activated entry with
 * that action, then removes those entries. One singleton holds the shared list and context, and
 * every public method that touches them is synchronized.
 */
package com.samsung.android.hostmanager.common;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.IUHostManager;

import java.util.ArrayList;
import java.util.Iterator;

public class PluginInterfaceManager {
    public static final String TAG = PluginInterfaceManager.class.getSimpleName();
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAILURE = "failure";

    // extra datas for external interface
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";    // Device wearable ID
    public static final String EXTRA_REQUEST_ACTION = "request_action";    // String referring to action
    public static final String EXTRA_REQUEST_PACKAGE_NAME = "request_package_name";    // internal value
    public static final String EXTRA_DATA = "data";    // data
    public static final String EXTRA_RESULT = "result";    // result (success, failure)

    // actions which can be requested from external interface
    public static final String ACTION_DISCONNECT = "action_disconnect";
    public static final String ACTION_BATTERY_LEVEL = "action_battery_level";

    private Context mContext;
    /**
     * Holds requests in arrival order. Entries leave only when a response is sent for them or when
     * their action is null; entries with unrecognized actions stay without ever being activated.
     */
    private ArrayList<RequestAction> mRequestActionList = new ArrayList<>();

    private class RequestAction {
        String request_action;
        String request_package_name;
        String device_address;
        /**
         * Stays false until activateRequest has started the request. It keeps a request from being
         * run twice and decides which entries sendResponseAction answers.
         */
        boolean is_activated = false;

        public RequestAction(String action, String packageName, String deviceAddress) {
            request_action = action;
            request_package_name = packageName;
            device_address = deviceAddress;
        }
    }

    private PluginInterfaceManager() {

    }

    /**
     * The holder class is loaded, and the instance built, only on the first call, and the JVM
     * makes that class loading thread-safe.
     */
    public synchronized static PluginInterfaceManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final PluginInterfaceManager INSTANCE = new PluginInterfaceManager();
    }

    public synchronized void putRequestAction(Context context, Intent intent) {
        // The latest caller's context is kept for later broadcasts; activateRequest and
        // sendResponseAction fall back to the application context when none is stored.
        mContext = context;

        String requestAction = intent.getStringExtra(PluginInterfaceManager.EXTRA_REQUEST_ACTION);
        String deviceAddress = intent.getStringExtra(PluginInterfaceManager.EXTRA_DEVICE_ADDRESS);
        String requestPackage = intent.getStringExtra(EXTRA_REQUEST_PACKAGE_NAME);

        if (mRequestActionList == null) {
            mRequestActionList = new ArrayList<>();
        }
        // Duplicates are not merged: two identical requests become two entries, and each is
        // activated and answered.
        mRequestActionList.add(new RequestAction(requestAction, requestPackage, deviceAddress));

        activateRequest();
    }

    public synchronized void putResponseAction(Context context, Intent intent) {
        mContext = context;

        String requestAction = intent.getStringExtra(PluginInterfaceManager.EXTRA_REQUEST_ACTION);
        String deviceAddress = intent.getStringExtra(PluginInterfaceManager.EXTRA_DEVICE_ADDRESS);
        String requestPackage = intent.getStringExtra(EXTRA_REQUEST_PACKAGE_NAME);

        switch (requestAction == null ? "" : requestAction) {
            case ACTION_DISCONNECT:
                break;
            case ACTION_BATTERY_LEVEL:
                break;
        }
    }

    private void activateRequest() {

        if (mRequestActionList == null || mRequestActionList.isEmpty()) {
            Log.i(TAG, "activateRequest():mRequestActionList is empty.");
            return;
        }

        if (mContext == null) {
            mContext = HMApplication.getAppContext();
        }
        // An explicit iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<RequestAction> iter = mRequestActionList.iterator();
        while (iter.hasNext()) {
            RequestAction action = iter.next();
            if (action.is_activated == true) {
                continue;
            }
            if (action.request_action == null) {
                iter.remove();
                continue;
            }
            switch (action.request_action) {
                case ACTION_DISCONNECT:
                    try {
                        IUHostManager.getInstance().manageConnectionInfo(action.device_address, 2);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // The entry is marked activated even when the call threw RemoteException, so
                    // later activateRequest runs do not retry a failed request.
                    action.is_activated = true;
                    break;
                case ACTION_BATTERY_LEVEL:
                    try {
                        Log.d(TAG, "ACTION_BATTERY_LEVEL");
                        IUHostManager.getInstance().getWearableInfo();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    action.is_activated = true;
                    break;
                // Unrecognized actions are neither activated nor removed, so they stay in the list
                // and are visited again on every later activation.
                default:
                    break;
            }
        }
    }

    public synchronized void sendResponseAction(String ackAction, String deviceAddress, String result, String data) {
        if (mContext == null) {
            mContext = HMApplication.getAppContext();
        }

        if (mRequestActionList == null || mRequestActionList.isEmpty()) {
            Log.i(TAG, "activateRequest():mRequestActionList is empty.");
            return;
        }

        Iterator<RequestAction> iter = mRequestActionList.iterator();
        while (iter.hasNext()) {
            RequestAction action = iter.next();
            // Matching ignores case, and only activated entries qualify, so a response that
            // arrives before its request was started goes unsent for that entry.
            if ((ackAction.equalsIgnoreCase(action.request_action)) && (action.is_activated == true)) {
                Log.i(TAG, "sendResponseAction():action = " + ackAction
                        + ", package = " + action.request_package_name + " data:" + data);

                Intent intent = new Intent(PluginInterfaceReceiver.ACTION_PLUGIN_RESPONSE);
                intent.putExtra(PluginInterfaceManager.EXTRA_DEVICE_ADDRESS, deviceAddress);
                intent.putExtra(PluginInterfaceManager.EXTRA_REQUEST_ACTION, ackAction);
                intent.putExtra(PluginInterfaceManager.EXTRA_DATA, data);
                intent.putExtra(PluginInterfaceManager.EXTRA_RESULT, result);
                // setPackage limits delivery to the requesting app, and the permission argument
                // also requires that receiver to hold the host-manager permission.
                intent.setPackage(action.request_package_name);
                mContext.sendBroadcast(intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");

                // Each answered entry is removed, so a request gets at most one response; all
                // activated entries with the same action are answered in one call.
                iter.remove();
            }
        }
    }
}
