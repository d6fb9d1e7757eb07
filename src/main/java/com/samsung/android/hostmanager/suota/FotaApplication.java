/*
 * Holds one shared BluetoothDevice reference in a lazily created singleton whose public device
 * field callers read and write directly.
 */
package com.samsung.android.hostmanager.suota;

import android.bluetooth.BluetoothDevice;

public class FotaApplication {

    private static FotaApplication instance = null;

    public BluetoothDevice device;

    private FotaApplication() {

    }

    public static FotaApplication getInstance() {
        if (instance == null)
            instance = new FotaApplication();
        return instance;

    }
}
