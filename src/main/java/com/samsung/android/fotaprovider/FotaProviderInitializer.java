/*
 * Holds process-wide state for the FOTA provider, with every method locked on the class.
 * initialize records the accessory controller and, on its first call only, binds XDMService with
 * BIND_AUTO_CREATE. terminate unbinds and clears both fields, and getAccessoryController reads the
 * stored controller. Calling initialize again replaces the controller without binding a second
 * time.
 */
package com.samsung.android.fotaprovider;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.accessory.fotaprovider.AccessoryController;
import com.samsung.android.fotaprovider.log.Log;
import com.welveza.service.XDMService;

/**
 * Starts and stops the FOTA provider: it keeps the app's accessory controller and holds the
 * update service (XDMService) bound while the provider runs.
 */
public class FotaProviderInitializer {
    /**
     * Set by initialize and cleared by terminate, so it is null before the first initialize and
     * after terminate.
     */
    private static AccessoryController sAccessoryController;
    /**
     * Non-null from the first initialize until terminate. It serves as the flag that a bind was
     * already requested and is the object terminate unbinds.
     */
    private static ServiceConnection sServiceConnection;

    private FotaProviderInitializer() {
    }

    public static synchronized void initializeFotaProviderWithAccessoryController(Application app,
            AccessoryController accessoryController) {
        Log.I("");
        sAccessoryController = accessoryController;
        // A repeated initialize only swaps in the new controller, so the service is not bound
        // twice.
        if (sServiceConnection != null) {
            return;
        }
        sServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.I("" + name);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.I("" + name);
            }
        };
        // A failed bind is only logged. The connection object stays set, so a later initialize
        // does not try again.
        if (!app.bindService(new Intent(app, XDMService.class), sServiceConnection,
                Context.BIND_AUTO_CREATE)) {
            Log.E("cannot bind the update service");
        }
    }

    public static synchronized void terminateFotaProvider(Application app) {
        Log.I("");
        if (sServiceConnection != null) {
            // Unbinding needs the same connection object that was used to bind. Clearing it
            // afterwards lets the next initialize bind again.
            app.unbindService(sServiceConnection);
            sServiceConnection = null;
        }
        sAccessoryController = null;
    }

    public static synchronized AccessoryController getAccessoryController() {
        return sAccessoryController;
    }
}
