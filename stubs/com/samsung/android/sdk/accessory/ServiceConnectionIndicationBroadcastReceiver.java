// Stands in for the accessory framework: the receiver through which the framework tells the app of
// an incoming service connection. The in-process framework hands connection requests straight to
// the agent, so nothing comes through here.
package com.samsung.android.sdk.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceConnectionIndicationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
