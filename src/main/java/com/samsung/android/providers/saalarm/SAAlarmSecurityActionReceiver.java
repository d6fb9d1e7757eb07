/*
 * Relays each received broadcast to the SAAlarmProviderImpl agent. It copies the broadcast's
 * action and data into a new Intent aimed at that class and asks SAAgentV2 for the agent. Once the
 * agent is available, it passes the intent to the agent's onStartCommand. If the request fails,
 * the error is only logged and the broadcast is dropped.
 */
package com.samsung.android.providers.saalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;

// Forwards the received broadcast to the SAAlarmProviderImpl agent
public class SAAlarmSecurityActionReceiver extends BroadcastReceiver {

	public static final String sTagR = "SAAlarmSecurityActionReceiver";

	@Override
	public void onReceive(Context context, final Intent intent) {
		Log.d(sTagR, "onReceive() action : " + intent.getAction());

		final Intent startProviderImplServiceIntent = new Intent(context.getApplicationContext(), SAAlarmProviderImpl.class);
		// FILL_IN_DATA lets the received intent's data URI replace any data already on the target;
		// the action is set explicitly on the next line.
		startProviderImplServiceIntent.fillIn(intent, Intent.FILL_IN_DATA);
		startProviderImplServiceIntent.setAction(intent.getAction());
		// The callback runs asynchronously, which is why the intent it uses is final and built
		// fully beforehand.
		SAAgentV2.requestAgent(context.getApplicationContext(), SAAlarmProviderImpl.class.getName(),
				new SAAgentV2.RequestAgentCallback() {
					@Override
					public void onAgentAvailable(SAAgentV2 agent) {
						Log.d(sTagR, "onAgentAvailable()");
						((SAAlarmProviderImpl) agent).onStartCommand(startProviderImplServiceIntent, 0, 0);
					}

					@Override
					public void onError(final int errorCode, final String message) {
						// The error code and message are not logged, and there is no retry.
						Log.d(sTagR, "ERROR _____");

					}
				});
	}

}
