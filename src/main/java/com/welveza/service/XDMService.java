/*
 * An Android service that ties the XDMServiceManager singleton to its own lifecycle: creation
 * registers an observer and then initializes the manager, and destruction removes that observer.
 * Binding hands out an empty local binder.
 */
package com.welveza.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.welveza.XDMServiceManager;
import com.samsung.android.fotaprovider.log.Log;

public class XDMService extends Service {


    private LocalBinder localBinder;
    public class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.I("");
        localBinder = new LocalBinder();
        XDMServiceManager.getInstance().xdmAddObserver();
        XDMServiceManager.getInstance().xdmInitializeService();
    }

    @Override
    public void onDestroy() {
        Log.I("");
        super.onDestroy();
        XDMServiceManager.getInstance().xdmDeleteObserver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This binder is set in onCreate, which Android runs before onBind.
        return localBinder;
    }

}
