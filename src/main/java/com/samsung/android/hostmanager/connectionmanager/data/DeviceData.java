/*
 * Process-wide holder for the Bluetooth device in use, the last non-null device that was set, and
 * an integer connection state. getInstance lazily creates one shared object. The intent and
 * connection handlers read the current device from it before they connect or disconnect.
 */
package com.samsung.android.hostmanager.connectionmanager.data;

import android.bluetooth.BluetoothDevice;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class DeviceData {
    private String TAG = "DeviceData";
    private static DeviceData mDeviceData;
    private BluetoothDevice mDevice = null;
    /**
     * setDevice updates this for every non-null device, so it keeps the previous device after
     * setDevice(null) clears mDevice.
     */
    private BluetoothDevice mLastUsedDevice = null;
    private int mConnectionState = 0;

    public static DeviceData getInstance() {
        if (mDeviceData == null) {
            mDeviceData = new DeviceData();
        }

        return mDeviceData;
    }

    public void setLastUsedDevice(final BluetoothDevice device) {
        mLastUsedDevice = device;
    }

    private String getAddress(final BluetoothDevice device) {
        // Uses toString rather than getAddress for the logged value, and a null device gives null.
        return device == null ? null : device.toString();
    }

    public BluetoothDevice getLastUsedDevice() {
        DLog.p(TAG, "getLastUsedDevice", getAddress(mLastUsedDevice));

        return mLastUsedDevice;
    }

    public BluetoothDevice getDevice() {
        DLog.p(TAG, "getDevice", getAddress(mDevice));

        return mDevice;
    }

    public void setDevice(final BluetoothDevice device) {
        DLog.p(TAG, "setDevice", getAddress(device));

        if (device != null) {
            setLastUsedDevice(device);
        }

        mDevice = device;
    }

    public int getConnectionState() {
        DLog.v(TAG, "getConnectionState : " + mConnectionState);

        return mConnectionState;
    }

    public boolean isConnectedState() {
        // True only when the stored state equals 2, so any other value, including the initial 0,
        // counts as not connected.
        return mConnectionState == 2;
    }

    public void setConnectionState(final int aMode) {
        DLog.d(TAG, "[STATE] setConnectionState : " + mConnectionState + " -> " + aMode);
        mConnectionState = aMode;
    }

    public boolean isRequestedPairingDevice(final String bleAddr) {
        DLog.d(TAG, "isRequestedPairingDevice - " + bleAddr);
        if (mDevice != null) {
            String storedAddress = mDevice.getAddress();
            DLog.d(TAG, "isRequestedPairingDevice - storedAddress : " + bleAddr);
            // The comparison is null-safe, so no stored device or a stored device without an
            // address never matches.
            if ((storedAddress != null) && (storedAddress.equals(bleAddr))) {
                return true;
            }
        }
        return false;
    }
}
