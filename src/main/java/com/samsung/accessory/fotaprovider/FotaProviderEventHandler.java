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

    /**
     * The setup of a new accessory is done: its first update check runs now.
     */
    public static void setupWizardCompleted(Context context) {
        Log.I("");
        XDMServiceManager.getInstance().xdmDeviceConnectionChanged(context, true);
    }

    /**
     * The user asks for a software update: the connected accessory is checked now.
     */
    public static void softwareUpdate(Context context) {
        Log.I("");
        XDMServiceManager.getInstance().xdmDeviceConnectionChanged(context, true);
    }

    public static void lastUpdate(Context context) {
        Log.I("");
        XDMServiceManager.getInstance().xdmLastUpdate(context);
    }
}
