/*
 * Each broadcast requests the SACalendarProviderImpl agent asynchronously and, once it is
 * available, passes the same Intent to its onStartCommand with zero flags and a zero start id.
 */
package com.samsung.android.providers.sacalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;

/* Receives the calendar alert broadcasts that the host manager forwards and hands them to the provider agent. */
public class SACalendarEventsBroadcastReceiver extends BroadcastReceiver {

    private final static String TAG = "CalendarEventsReceiver";

    @Override
    public void onReceive(Context context, final Intent intent) {
        Log.i(TAG, "onReceive : " + intent.getAction());

        // The application context is used because the callback can run after onReceive has
        // returned; nothing here keeps the broadcast pending until then.
        SAAgentV2.requestAgent(context.getApplicationContext(), SACalendarProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                ((SACalendarProviderImpl) agent).onStartCommand(intent, 0, 0);
            }

            @Override
            public void onError(int errorCode, String message) {
                // An agent error is only logged, and the broadcast is dropped.
                Log.i(TAG, "ERROR _____");
            }
        });
    }
}
