/*
 * Adapts the library's ConnectionController to the FotaProviderHelper singleton. Here a connection
 * is only a logical flag: makeConnection sets it, releaseConnection clears it and isConnected
 * reads it back. No link to the wearable is opened or closed in these calls.
 */
package com.samsung.android.providers.fotaprovider;

import com.samsung.accessory.fotaprovider.controller.ConnectionController;
import com.samsung.android.hostmanager.suota.logs.OTALOG;

public class FotaConnectionController extends ConnectionController {
    private static final String TAG = FotaConnectionController.class.getSimpleName();
    
    @Override
    public void makeConnection() {
        OTALOG.d(TAG, "makeConnection");
        FotaProviderHelper.getInstance().makeFotaConnection();
    }

    /**
     * The callback variant calls the callback's onSuccess at once, on the caller's thread, before
     * this method returns.
     */
    @Override
    public void makeConnection(ConnectionResultCallback connectionResultCallback) {
        OTALOG.d(TAG, "makeConnection with callback");
        FotaProviderHelper.getInstance().makeFotaConnection(connectionResultCallback);
    }

    @Override
    public void releaseConnection() {
        OTALOG.d(TAG, "releaseConnection");
        FotaProviderHelper.getInstance().destroyFotaConnection();
    }

    @Override
    public boolean isConnected() {
        return FotaProviderHelper.getInstance().isFotaLibLogicalConnection();
    }
}
