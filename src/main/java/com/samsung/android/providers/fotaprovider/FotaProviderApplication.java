package com.samsung.android.providers.fotaprovider;

import android.app.Application;

import com.samsung.android.fotaprovider.FotaProviderInitializer;
import com.samsung.android.hostmanager.suota.logs.OTALOG;

public class FotaProviderApplication {
    private static final String TAG = FotaProviderApplication.class.getSimpleName();
    
    /**
     * Initializes the FOTA provider with this app's accessory controller.
     * @param app the Application instance
     */
    public static void init(Application app) {
        OTALOG.d(TAG, "==>Init<== " + app);
        FotaProviderInitializer.initializeFotaProviderWithAccessoryController(app, new FotaAccessoryController());
    }

    /**
     * Terminates the FOTA provider.
     * @param app the Application instance
     */
    public static void terminate(Application app) {
        OTALOG.d(TAG, "==>Terminate<==");
        FotaProviderInitializer.terminateFotaProvider(app);
    }
}
