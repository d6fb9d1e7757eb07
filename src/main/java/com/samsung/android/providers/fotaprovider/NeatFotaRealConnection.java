/*
 * Reports the wearable link state and transfer completion to callers through callbacks,
 * synchronously on the calling thread. checkIsConnected and transferRealDevice each run a local
 * check and then invoke the matching callback. isConnected asks the wearable connection manager
 * about the currently connected address, but it reports true whenever FotaProviderHelper says a
 * send is in progress.
 */
package com.samsung.android.providers.fotaprovider;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.suota.logs.OTALOG;

public class NeatFotaRealConnection {

    private static final String TAG = NeatFotaRealConnection.class.getSimpleName();


    /**
     * Exactly one of the two callbacks runs, and it runs before this method returns.
     */
    public void checkIsConnected(NeatFotaRealConnection.RealConnectionCallback connectionCallback) {
        OTALOG.d(TAG, "connectNeatDevice");
        boolean isConnected = isConnected();
        if (isConnected) {
            OTALOG.d(TAG, "onConnected ");
            connectionCallback.onConnected();
        } else {
            OTALOG.d(TAG, "onError ");
            connectionCallback.onFailure();
        }
    }

    /**
     * isTransferred returns true unconditionally, so completed is invoked on every call, and this
     * interface has no failure callback.
     */
    public void transferRealDevice(NeatFotaRealConnection.TransferCallback transferCallback) {
        OTALOG.d(TAG, "transferRealDevice ");
        boolean isTransferred = isTransferred();
        if (isTransferred) {
            transferCallback.completed();
        }
    }

    public void disconnect() {
        OTALOG.d(TAG, "disconnect ");
    }

    public boolean isConnected() {
        // The address is read once and then handed back to the same manager to query its state.
        String mConnectedDeviceBTAddress = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        boolean isConnected = HMApplication.getWearableConnectionMgr().isConnected(mConnectedDeviceBTAddress);
        OTALOG.d(TAG,"isConnected sending status: " + isConnected +" isInSendingState: "+FotaProviderHelper.getInstance().getIsInSendingState());
        // While a transfer is in progress the device is treated as connected
        if (!FotaProviderHelper.getInstance().getIsInSendingState()) {
            return isConnected;
        }
        return true;
    }

    private boolean isTransferred() {
        OTALOG.d(TAG, "isTransferred ");
        return true;
    }

    public interface RealConnectionCallback {
        void onConnected();

        void onFailure();
    }

    public interface TransferCallback {
        void completed();

    }
}
