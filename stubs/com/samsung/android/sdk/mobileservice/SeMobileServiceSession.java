/*
 * connect() always succeeds here: it sets a flag and posts onSuccess, never onFailure, to the main
 * looper.
 */
package com.samsung.android.sdk.mobileservice;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

// Stand-in for the account and profile service session (a sign-in service): it connects, but no account is signed in.
public class SeMobileServiceSession {
    private final ConnectionResultCallback mCallback;
    private boolean mConnected;

    SeMobileServiceSession(ConnectionResultCallback callback) {
        mCallback = callback;
    }

    public void connect() {
        synchronized (this) {
            mConnected = true;
        }
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onSuccess(new HashMap<>(), true));
    }

    public synchronized void disconnect() {
        mConnected = false;
    }

    public synchronized boolean isConnected() {
        return mConnected;
    }

    public interface ConnectionResultCallback {
        int CAUSE_AGENT_NOT_INSTALLED = 1;

        void onSuccess(HashMap<String, Integer> serviceResultFail, boolean isServiceRequested);

        void onFailure(int errorCode);
    }
}
