/*
 * Registers with a push service by starting RegistrationIntentService, then waits for the token or
 * messages it broadcasts back as REGISTRATION_COMPLETE or MESSAGE_RECEIVED. mIsConnectingNow,
 * mRetryCounter and mConnectRetryAllowed track one registration attempt across calls. An empty
 * token makes doRetry restart the service after a delay that doubles each time, up to MAX_RETRIES;
 * after that the callbacks get an empty string. Every callback is skipped while mCallbacks is
 * null, so registerCallbacks must come first for results to be delivered. unregisterCallbacks
 * removes the receiver and any pending retry, and resets the attempt state.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.pushHandler.RegistrationIntentService;

class GCMPush implements PushServiceInterface {
    private static final String TAG = "[PUSH]" + GCMPush.class.getSimpleName();

    private PushServiceCallbacks mCallbacks;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Copied from registerAllowed when a fresh attempt starts; if false, the first empty token
     * ends the attempt.
     */
    private boolean mConnectRetryAllowed = false;
    /**
     * Created lazily by doRetry on the main looper; set back to null by unregisterCallbacks.
     */
    private Handler mRetryHandler = null;
    /**
     * Number of retries already scheduled in this attempt; used as the shift exponent in the
     * backoff delay.
     */
    private int mRetryCounter = 0;
    /**
     * True from the start of registration until a token arrives, retries run out, or an unregister
     * call clears it.
     */
    private boolean mIsConnectingNow = false;
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private static final int MAX_RETRIES = 5;
    /**
     * Base delay in milliseconds. With counters 0 to 4 the retry delays are 5000, 10000, 20000,
     * 40000 and 80000 ms.
     */
    private static final int START_RETRY_INTERVAL = 5000;

    private static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
    private static final String MESSAGE_RECEIVED = "MESSAGE_RECEIVED";
    private static final String TOKEN_EXTRA = "TOKEN_EXTRA";
    private static final String DATA_EXTRA = "DATA_EXTRA";

    private static final String FOTA_GCM_REGID_COMPLETE = "com.samsung.android.hostmanager.action.FOTA_GCM_REGID_COMPLETE";

    @Override
    public boolean registerAtPushService(Context context, String deviceId, boolean pushAppInstallCheck, boolean registerAllowed) {
        com.samsung.android.hostmanager.log.Log.d(TAG, "registerAtPushService() mIsConnectingNow " + mIsConnectingNow);
        if (context != null) {
            // A fresh attempt registers the receiver before starting the service, so the
            // completion broadcast has a listener.
            if (!mIsConnectingNow) {
                initBroadcastReceiver(context);
                mIsConnectingNow = true;
                mConnectRetryAllowed = registerAllowed;
                Intent serviceIntent = new Intent(context, RegistrationIntentService.class);
                ServiceHelper.startService(context, serviceIntent);
            } else {
                // A call made during an attempt restarts the service after 5000 ms, replacing any
                // pending retry. The counter is set to 1, so the next failure waits 10000 ms.
                mRetryCounter = 1;
                doRetry(START_RETRY_INTERVAL, context);
            }
        }
        // The result is true whether or not context is null.
        return true;
    }

    @Override
    public boolean unregisterAtPushService(Context context) {
        // Reports success to mCallbacks and returns false. The receiver and any pending retry stay
        // in place.
        mIsConnectingNow = false;
        mCallbacks.onUnregisterationComplete(true);
        return false;
    }

    @Override
    public void registerCallbacks(Context context, PushServiceCallbacks callbacks) {
        // Registers the receiver if none exists, so messages can arrive before any registration
        // attempt.
        initBroadcastReceiver(context);
        this.mCallbacks = callbacks;
    }

    @Override
    public void unregisterCallbacks(Context context) {
        com.samsung.android.hostmanager.log.Log.d(TAG, "unregisterCallbacks()");
        if (mRegistrationBroadcastReceiver != null) {
            context.unregisterReceiver(mRegistrationBroadcastReceiver);
        }

        if (mRetryHandler != null) {
            // Cancels every queued RetryTask so that no restart runs after teardown.
            mRetryHandler.removeCallbacksAndMessages(null);
        }
        mRegistrationBroadcastReceiver = null;
        mIsConnectingNow = false;
        mCallbacks = null;
        mRetryHandler = null;
    }

    @Override
    public String getAppKey() {
        return SENDER_ID;
    }

    @Override
    public int getPushServiceType() {
        return PushService.GCM_PUSH_SERVICE;
    }

    @Override
    public void invokeRegistrationCompleteCallback(String regID) {
        if (mCallbacks != null) {
            mCallbacks.onRegisterationComplete(regID);
        }
    }

    private class RegistrationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "RegistrationBroadcastReceiver.onReceive() Action " + action);

            // Actions other than the two handled here are ignored.
            switch (action) {
                case REGISTRATION_COMPLETE:
                    String token = intent.getStringExtra(TOKEN_EXTRA);
                    // The token itself is logged only in debuggable builds.
                    if (CommonUtils.DEBUGGABLE()) {
                        com.samsung.android.hostmanager.log.Log.d(TAG, "RegistrationBroadcastReceiver.onReceive() token : " + token);
                    } else {
                        com.samsung.android.hostmanager.log.Log.d(TAG, "RegistrationBroadcastReceiver.onReceive() registration complete");
                    }

                    if (token != null && !token.isEmpty()) {
                        // On success the pending retries are cancelled and the attempt state is
                        // reset, so a later registerAtPushService starts fresh.
                        if (mRetryHandler != null) {
                            mRetryHandler.removeCallbacksAndMessages(null);
                        }
                        if (mCallbacks != null) {
                            mCallbacks.onRegisterationComplete(token);
                        }
                        mIsConnectingNow = false;
                        mRetryCounter = 0;
                    } else {
                        com.samsung.android.hostmanager.log.Log.d(TAG, "RegistrationBroadcastReceiver.onReceive() fail to get");
                        // Example: the first empty token with retries allowed and a counter of 0
                        // schedules a restart after (1 << 0) * 5000 = 5000 ms, then sets the
                        // counter to 1.
                        if (mConnectRetryAllowed && mRetryCounter < MAX_RETRIES) {
                            doRetry((1 << mRetryCounter) * START_RETRY_INTERVAL, context);
                            mRetryCounter++;
                        } else {
                            // Retries are exhausted or were never allowed; the empty string tells
                            // the callbacks that registration failed.
                            mConnectRetryAllowed = false;
                            mIsConnectingNow = false;
                            mRetryCounter = 0;
                            if (mCallbacks != null) {
                                mCallbacks.onRegisterationComplete("");
                            }
                        }
                    }
                    break;
                case MESSAGE_RECEIVED:
                    String data = intent.getStringExtra(DATA_EXTRA);
                    if (mCallbacks != null) {
                        mCallbacks.onMessage(data);
                    }
                    break;
            }
        }
    }

    /**
     * Only the first call registers a receiver; later calls reuse it. Senders must hold
     * ACCESS_UNIFIED_HOST_MANAGER for their broadcasts to be delivered.
     */
    private void initBroadcastReceiver(Context context) {
        if (mRegistrationBroadcastReceiver == null) {
            mRegistrationBroadcastReceiver = new RegistrationBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(REGISTRATION_COMPLETE);
            filter.addAction(MESSAGE_RECEIVED);
            context.registerReceiver(mRegistrationBroadcastReceiver, filter,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        }
    }

    /**
     * A static nested class, so the task holds only the Context and not the GCMPush instance.
     */
    private static class RetryTask implements Runnable {
        private Context context;
        public RetryTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Intent serviceIntent = new Intent(context, RegistrationIntentService.class);
            ServiceHelper.startService(context, serviceIntent);
        }
    }

    private void doRetry(long time, Context context) {
        Log.d(TAG, "doRetry() time : " + time);
        if (mRetryHandler == null) {
            mRetryHandler = new Handler(Looper.getMainLooper());
        }
        // Clearing the queue first keeps at most one retry pending at a time.
        mRetryHandler.removeCallbacksAndMessages(null);
        RetryTask retryTask = new RetryTask(context);
        mRetryHandler.postDelayed(retryTask, time);
    }
}
