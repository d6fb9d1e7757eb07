/*
 * Process-wide singleton that receives access tokens and passes each one to registered SCSObserver
 * listeners on the main thread. On every call it also sends a permission-guarded
 * "SCSTOKEN_UPDATED" broadcast. onReceivedToken may be called from any thread; it queues a message
 * to a main-looper handler, and the handler iterates the listener list. It implements SCSObserver
 * itself, so callers such as SCSConnectionManager use the same entry point as listeners do.
 */
package com.samsung.android.modenplugin.activity.connection;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SCSSubscriber implements SCSObserver {
    private static final String TAG = SCSSubscriber.class.getSimpleName();
    /**
     * Copy-on-write, so notifyReceivedToken iterates a snapshot; a subscribe or unsubscribe made
     * during delivery does not affect the current pass.
     */
    private List<SCSObserver> mList = new CopyOnWriteArrayList<>();
    private static final int accesTokenMsg = 1;


    /**
     * The instance is created when getInstance first loads Holder, and Java class initialisation
     * makes that happen once.
     */
    private static class Holder {
        private static SCSSubscriber instance = new SCSSubscriber();
    }

    public static SCSSubscriber getInstance() {
        return Holder.instance;
    }

    /**
     * Bound to the main looper, so observers are called on the main thread even when the token
     * arrives from a background thread.
     */
    private Handler accessTokenHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "accessTokenHandler msg:" + msg.what);
            super.handleMessage(msg);
            switch (msg.what) {
                case accesTokenMsg:
                    notifyReceivedToken((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    public void subscribe(SCSObserver _listener) {
        Log.d(TAG, "subscribe [" + _listener + "]");
        if (_listener != null) {
            add(_listener);
        }
    }

    public void unsubscribe(SCSObserver _listener) {
        Log.d(TAG, "unsubscribe [" + _listener + "]");
        if (_listener != null) {
            remove(_listener);
        }
    }

    private void add(SCSObserver _listener) {
        // Duplicates are ignored, so a listener subscribed twice is notified once and removed by a
        // single unsubscribe.
        if (!mList.contains(_listener)) {
            mList.add(_listener);
        }
    }

    private void remove(SCSObserver _listener) {
        if (mList != null) {
            mList.remove(_listener);
        }
    }

    @Override
    public void onReceivedToken(String _token) {
        Log.d(TAG, "onReceivedToken");
        if (Utilities.DEBUGGABLE()) {
            Log.d(TAG, "onReceivedToken starts, token [" + _token + "]");
        }

        // With no listeners no message is queued, and observers that subscribe later do not
        // receive this token.
        if (mList == null || mList.size() <= 0) {
            // do nothing
        } else if (accessTokenHandler != null) {
            accessTokenHandler.obtainMessage(accesTokenMsg, _token).sendToTarget();
        }

        // Sent whether or not any listener is registered.
        sendBroadcastNotify();
        Log.d(TAG, "onReceivedToken ends");
    }

    private void notifyReceivedToken(String _token) {
        Log.d(TAG, "notifyReceivedToken");
        if (Utilities.DEBUGGABLE()) {
            Log.d(TAG, "notifyReceivedToken starts, token [" + _token + "]");
        }
        if (mList != null) {
            for (SCSObserver eachSCSObserver : mList) {
                eachSCSObserver.onReceivedToken(_token);
            }
        }
        Log.d(TAG, "notifyReceivedToken ends");
    }

    private void sendBroadcastNotify() {
        Log.d(TAG, "sendBroadcastNotify");
        BroadcastHelper.sendBroadcast(HostManagerApplication.getAppContext(), new Intent("com.samsung.android.hostmanager.SCSTOKEN_UPDATED"),
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }

}
