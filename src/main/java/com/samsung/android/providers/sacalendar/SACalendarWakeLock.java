/*
 * Holds a single process-wide screen wake lock and dismisses the keyguard when the peer asks to
 * open the calendar. acquire replaces any lock still held, and release drops and clears it. Both
 * are synchronized on the class, so they cannot race on sWakeLock.
 */
package com.samsung.android.providers.sacalendar;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.providers.sacalendar.utils.Log;

public class SACalendarWakeLock {
    private static final String TAG = "SACalendarWakeLock";

    private static PowerManager.WakeLock sWakeLock;

    /**
     * FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on. The 5000 ms timeout ends the
     * lock even if release is never called.
     */
    @SuppressLint("InvalidWakeLockTag")
    public synchronized static void acquire(Context context) {

        // Release a lock still held from an earlier call
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            Log.i(TAG, "PowerManager is null");
            return;
        }

        sWakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP),
                TAG);
        sWakeLock.acquire(5000);
        Log.i(TAG, "Acquire WakeLock");
    }

    public synchronized static void release() {
        if (sWakeLock != null) {
            if (sWakeLock.isHeld()) {
                sWakeLock.release();
            }
            sWakeLock = null;
        }
        Log.i(TAG, "Release WakeLock");
    }

    /**
     * Not synchronized; it delegates to WindowManagerFactory with the system keyguard manager.
     */
    public static void dismissKeyguard(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        WindowManagerFactory.get().dismissKeyguard(keyguardManager);
        Log.i(TAG, "Dismiss keyguard");
    }
}
