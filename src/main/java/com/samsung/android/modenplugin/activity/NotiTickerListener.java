/*
 * Handles messages sent around a notification ticker. The boolean "data" extra only chooses which
 * line is logged, and the window is reached through a weak reference.
 */
package com.samsung.android.modenplugin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.Log;

import java.lang.ref.WeakReference;

/*************************************************
 * NotiTickerListener is for notification ticker (withoutInTray).
 * On each message, the status bar is enabled for the window.
 *************************************************/
public class NotiTickerListener extends Handler {
    private final static String TAG = NotiTickerListener.class.getSimpleName();
    /**
     * Held weakly so that a queued message does not keep a finished screen's window in memory;
     * get() returns null once the window is collected.
     */
    private final WeakReference<Window> mWindow;

    public NotiTickerListener(Window window) {
        super();
        mWindow = new WeakReference<Window>(window);
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(TAG, "handleMessage() ");
        Bundle bundle = msg.getData();
        // A message with no bundle, or without the data key, counts as the end case.
        final boolean isStartNotiAction = bundle != null && bundle.getBoolean("data");
        if (isStartNotiAction) {
            Log.d(TAG, "start show notification ticker - disable full screen");
        } else {
            // enable full screen
            Log.d(TAG, "end show notification ticker - enable full screen");
        }

        // Both branches lead to the same call; if the window has been collected, the message has
        // no effect.
        Window window = mWindow.get();

        if (window != null) {
            Utilities.enableStatusBarOpenByNotification(window);
        }
    }
}
