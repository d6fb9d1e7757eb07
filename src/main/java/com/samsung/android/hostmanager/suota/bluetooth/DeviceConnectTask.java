/*
 * Opens a direct LE connection to one device from a background thread and hands the BluetoothGatt
 * handle to the UI thread as progress. The result is true once a handle exists, not once the link
 * is up; the link state and later events arrive through the GattCallback built in the constructor.
 * cancel first stops that callback's no-answer checker and then cancels the task, so no reconnect
 * or disconnect broadcast follows from that checker.
 */
package com.samsung.android.hostmanager.suota.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.hostmanager.suota.logs.OTALOG;

/**
 * Opens the GATT connection to the band for the software update and publishes the
 * BluetoothGatt as its progress. The connection's events arrive at the GattCallback.
 */
public class DeviceConnectTask extends AsyncTask<Void, BluetoothGatt, Boolean> {
    private static final String TAG = DeviceConnectTask.class.getSimpleName();

    private final Context context;
    private final BluetoothDevice device;
    private final GattCallback callback;

    public DeviceConnectTask(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
        this.callback = new GattCallback(context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (device == null) {
            OTALOG.e(TAG, "no device to connect to");
            return false;
        }
        OTALOG.d(TAG, "connecting GATT to " + device.getAddress());
        // autoConnect false asks for a direct connection attempt now, and TRANSPORT_LE forces LE
        // on dual-mode devices.
        BluetoothGatt gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            OTALOG.e(TAG, "connectGatt failed");
            return false;
        }
        // AsyncTask delivers this to onProgressUpdate on the main thread.
        publishProgress(gatt);
        return true;
    }

    /**
     * Same instance that connectGatt was given, so callers reach the callback of this very
     * connection.
     */
    public GattCallback getCallback() {
        return callback;
    }

    public void cancel() {
        OTALOG.d(TAG, "cancel");
        callback.stopWaiting();
        // true interrupts the background thread if doInBackground is still running.
        cancel(true);
    }
}
