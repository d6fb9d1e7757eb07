/*
 * Asks the window manager service to dismiss the keyguard only when a KeyguardManager is given and
 * reports that the keyguard is locked. The status bar method changes nothing and only logs.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.windowmanager;

import android.app.KeyguardManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.Window;
import android.view.WindowManagerGlobal;

import com.samsung.android.app.watchmanager.plugin.libinterface.windowmanager.WindowManagerInterface;

public class WindowManager implements WindowManagerInterface {
    private static final String TAG = "SDL/WindowManager";

    @Override
    public void dismissKeyguard(KeyguardManager keyguardManager) {
        // A null KeyguardManager or an unlocked keyguard leaves the method without any service
        // call.
        if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
            try {
                // A failed service call is only logged, so a caller gets no sign that the keyguard
                // stayed up.
                WindowManagerGlobal.getWindowManagerService().dismissKeyguard(null, null);
            } catch (RemoteException e) {
                Log.d(TAG, "dismissKeyguard: " + e);
            }
        }
    }

    @Override
    public void enableStatusBarOpenByNotification(Window window) {
        // The platform has no window flag for this.
        Log.d(TAG, "[SDL_WM]Unused API");
    }
}
