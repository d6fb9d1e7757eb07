/*
 * Sets up the accessory controller that FotaProviderApplication.init passes to the FOTA library.
 * At construction it fills the inherited connection, request and utility fields with this
 * package's implementations, and the library then calls those.
 */
package com.samsung.android.providers.fotaprovider;

import com.samsung.accessory.fotaprovider.AccessoryController;
import com.samsung.android.hostmanager.suota.logs.OTALOG;

public class FotaAccessoryController extends AccessoryController {
    private static final String TAG = FotaAccessoryController.class.getSimpleName();
    
    public FotaAccessoryController() {
        OTALOG.d(TAG, "FotaAccessoryController constructor");
        this.connectionController = new FotaConnectionController();
        this.requestController = new FotaRequestController();
        this.accessoryUtil = new FotaAccessoryUtil();
    }
}
