/*
 * Receives the broadcast sent when the user taps the install or upgrade notification that
 * SHealthAppMonitor posts, which targets this class by name, and passes it to the
 * HealthDataManager singleton's install-request handling.
 */
package com.samsung.android.providers.sahealthdataprovider.shealth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

public class HealthInstallRequestReceiver extends BroadcastReceiver {
    private String TAG = HealthInstallRequestReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        WLOG.d(TAG, "onReceive");
        HealthDataManager.getInstance(context).handleHealthInstallRequest();
    }
}
