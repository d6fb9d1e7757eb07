package com.samsung.android.hostmanager.suota.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * The GATT connection to the band that the software update runs over, shared by the host manager
 * service and the update steps.
 */
public class BluetoothGattSingleton {
    private static BluetoothGatt sGatt;
    private static BluetoothGattCharacteristic sSpotaMemInfoCharacteristic;

    public static synchronized BluetoothGatt getGatt() {
        return sGatt;
    }

    public static synchronized void setGatt(BluetoothGatt gatt) {
        sGatt = gatt;
    }

    public static synchronized void makeGattNull() {
        sGatt = null;
        sSpotaMemInfoCharacteristic = null;
    }

    public static synchronized void setSpotaMemInfoCharacteristic(BluetoothGattCharacteristic characteristic) {
        sSpotaMemInfoCharacteristic = characteristic;
    }
}
