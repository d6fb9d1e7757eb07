/*
 * Declares dismissing the keyguard through a KeyguardManager and a window-level setting for
 * opening the status bar.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.windowmanager;

import android.app.KeyguardManager;
import android.view.Window;

public interface WindowManagerInterface {
    void dismissKeyguard(KeyguardManager keyguardManager);
    void enableStatusBarOpenByNotification(Window window);
}
