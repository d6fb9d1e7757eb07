/*
 * Turns each received broadcast into a call on the accessory agent. It builds an explicit intent
 * for SAAlarmProviderImpl that carries the broadcast's data, extras and action, and asks SAAgentV2
 * for the agent instance. When the agent is available, it calls the agent's onStartCommand with
 * that intent. If the request fails, the error is only logged and the broadcast is not passed on.
 */
package com.samsung.android.providers.saalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;

public class SAAlarmActionReceiver extends BroadcastReceiver {

    public static final String sTagR = "SAAlarmActionReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(sTagR, "onReceive() action : " + intent.getAction());

        final Intent startProviderImplServiceIntent;
        // The application context outlives this onReceive call, so the agent callback can still
        // use it after this method has returned.
        final Context appContext = context.getApplicationContext();
        // Targeting the class directly means the provider's onStartCommand gets the same action
        // string that the clock app broadcast.
        startProviderImplServiceIntent = new Intent(appContext, SAAlarmProviderImpl.class);

        // Copy the intent to the new one
        startProviderImplServiceIntent.fillIn(intent, Intent.FILL_IN_DATA);

        // Also include the action
        startProviderImplServiceIntent.setAction(intent.getAction());

        // The request is asynchronous, so the forwarded intent is captured as a final local for
        // the callback.
        SAAgentV2.requestAgent(appContext, SAAlarmProviderImpl.class.getName(),
                new SAAgentV2.RequestAgentCallback() {

                    @Override
                    public void onAgentAvailable(SAAgentV2 agent) {
                        Log.d(sTagR, "onAgentAvailable()");
                        SAAlarmProviderImpl saAlarmProviderImpl = (SAAlarmProviderImpl) agent;
                        // flags and startId are passed as 0. The provider's onStartCommand reads
                        // only the intent.
                        saAlarmProviderImpl.onStartCommand(startProviderImplServiceIntent, 0, 0);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // The error code and message are not logged, and the intent is dropped.
                        Log.d(sTagR, "ERROR _____");
                    }
                });
    }
}
