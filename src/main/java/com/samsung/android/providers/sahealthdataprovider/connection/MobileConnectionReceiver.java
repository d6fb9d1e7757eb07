/*
 * Moves broadcast handling out of onReceive by posting each intent to a Handler, whose
 * handleMessage dispatches two health connectivity actions. A manager capability request triggers
 * ManagerToShealthCapability.requestCapability, and an open-session request is forwarded to
 * HealthConnectivityManager. Any other action is only logged.
 */
package com.samsung.android.providers.sahealthdataprovider.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.providers.sahealthdataprovider.capabilityexchange.ManagerToShealthCapability;
import com.samsung.android.providers.sahealthdataprovider.healthconnectivity.HealthConnectivityManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

public class MobileConnectionReceiver extends BroadcastReceiver {
    private static final String TAG = MobileConnectionReceiver.class.getSimpleName();
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * receiver, so handleMessage runs later on that thread rather than inside onReceive.
     */
    private ThreadHandler mThreadHandler = new ThreadHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            WLOG.e(TAG, "onReceive() : Intent is Null");
            return;
        }
        WLOG.d(TAG, "onReceive() : Action = " + intent.getAction());
        // The intent rides in msg.obj; a null intent never reaches the handler from this path
        // because of the check above.
        Message msg = this.mThreadHandler.obtainMessage();
        msg.obj = intent;
        this.mThreadHandler.sendMessage(msg);
    }

    /**
     * Creates a fresh handler on each call, bound to the calling thread's Looper; the platform
     * Handler constructor throws if that thread has no Looper.
     */
    public static void sendMessage(Intent intent) {
        Handler handler = new ThreadHandler();
        Message msg = handler.obtainMessage();
        msg.obj = intent;
        handler.sendMessage(msg);
    }

    private static class ThreadHandler extends Handler {
        private ThreadHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Intent recvdIntent = (Intent) msg.obj;
            // A null intent can arrive only through sendMessage, which posts its argument without
            // checking it.
            if (recvdIntent != null) {
                String action = recvdIntent.getAction();
                if (action.equals("com.samsung.android.sdk.healthconnectivity.REQUEST_MANAGER_CAPABILITY")) {
                    WLOG.d(MobileConnectionReceiver.TAG, "Received action : HealthConnectivityConstants.ACTION_REQUEST_MANAGER_CAPABILITY");
                    ManagerToShealthCapability.requestCapability();
                } else if (!action.equals("com.samsung.android.sdk.healthconnectivity.REQUEST_OPEN_SESSION")) {
                    WLOG.d(MobileConnectionReceiver.TAG, "Received backward action. continue process. Action : " + recvdIntent.getAction());
                } else {
                    WLOG.d(MobileConnectionReceiver.TAG, "Received action : HealthConnectivityConstants.ACTION_REQUEST_OPEN_SESSION");
                    HealthConnectivityManager.getInstance().onReceiveRequestOpenSession();
                }
            } else {
                WLOG.e(MobileConnectionReceiver.TAG, "intent is null");
            }
        }
    }
}
