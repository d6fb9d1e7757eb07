/*
 * Handles the daily time-sync broadcast by asking IUHostManager to send time details to the band.
 * It does so only when the wearable connection manager reports a connected Bluetooth address and
 * says that device is connected.
 */
package com.samsung.android.hostmanager.timesync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.IUHostManager;

public class TimeSyncReceiver extends BroadcastReceiver {
    private static final String TAG = "TimeSyncReceiver";
    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d(TAG, "onReceive: ");
        // The checks run in this order: a non-null intent and action, then a connected address,
        // then its connection state. The action is compared last, so any other action on a
        // connected device does nothing.
        if (null != intent && null != intent.getAction()) {
            String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
            if (null != deviceId) {
                boolean isManagerConnected = HMApplication.getWearableConnectionMgr().isConnected(deviceId);
                if (isManagerConnected) {
                    if (intent.getAction().equals("com.samsung.android.modenplugin.ACTION_TIME_SYNC_WITH_MODEN")) {
                        IUHostManager.getInstance().sendTimeDetailstoBand(false);
                    }
                } else {
                    Log.d(TAG, "Band not connected, return");
                    return;
                }
            } else {
                Log.d(TAG, "device id is null, return");
            }
        } else {
            Log.d(TAG, "intent is null, return");
        }
    }
}
