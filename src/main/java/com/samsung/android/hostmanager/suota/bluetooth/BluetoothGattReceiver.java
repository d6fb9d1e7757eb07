package com.samsung.android.hostmanager.suota.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.suota.logs.OTALOG;

/**
 * Receives the local broadcasts of the SUOTA GATT connection ("ConnectionState",
 * "BluetoothGattUpdate" and "ProgressUpdate"); subclasses act on them.
 */
public class BluetoothGattReceiver extends BroadcastReceiver {
    private static final String TAG = BluetoothGattReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        OTALOG.d(TAG, "onReceive: " + intent.getAction());
    }
}
