package com.samsung.accessory.fotaprovider;

import android.content.Context;

import com.samsung.android.fotaprovider.log.Log;
import com.welveza.XDMServiceManager;

/**
 * Events that the app reports to the FOTA provider; the update service acts on them while it
 * runs.
 */
public class FotaProviderEventHandler {
    private FotaProviderEventHandler() {
    }

    public static void deviceConnectionChanged(Context context, boolean connected) {
        Log.I("connected: " + connected);
        XDMServiceManager.getInstance().xdmDeviceConnectionChanged(context, connected);
    }

    public static void lastUpdate(Context context) {
        Log.I("");
        XDMServiceManager.getInstance().xdmLastUpdate(context);
    }
}
