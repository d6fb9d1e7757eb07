/*
 * Gives the process one shared partial wake lock (flag 1 of PowerManager.newWakeLock) that callers
 * hold for a bounded time or drop. getInstance builds a single instance on first use.
 * acquireWakeLock and releaseWakeLock both route every tag through getWakeLock to that same lock,
 * and both are synchronized on the instance. Because the lock is not reference counted, one
 * release cancels any number of earlier acquires.
 */
package com.samsung.android.hostmanager.connectionmanager.wakelock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class WakeLockManager {
    public static final String COMMON = "ConnectionManager";
    private static String TAG = "WakeLockManager";
    private static WakeLockManager mWakeLockManager;
    private Context mContext;
    private PowerManager.WakeLock mCommonWakeLock;
    private PowerManager mPowerManager;

    /**
     * The context is used only by the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized WakeLockManager getInstance(Context context) {
        WakeLockManager wakeLockManager;
        synchronized (WakeLockManager.class) {
            DLog.d(TAG, "getInstance");
            if (mWakeLockManager == null) {
                mWakeLockManager = new WakeLockManager(context);
                DLog.d(TAG, "getInstance - no instance. create object");
            }
            wakeLockManager = mWakeLockManager;
        }
        return wakeLockManager;
    }

    public WakeLockManager(Context context) {
        this.mContext = context;
        this.mPowerManager = (PowerManager) context.getSystemService("power");
        this.mCommonWakeLock = this.mPowerManager.newWakeLock(1, TAG + ":" + COMMON);
        // Without reference counting, repeated acquire(timeout) calls don't stack: each one
        // re-arms the timeout, and a single release frees the lock.
        this.mCommonWakeLock.setReferenceCounted(false);
    }

    private PowerManager.WakeLock getWakeLock(String Tag) {
        // Any tag, COMMON or not, resolves to the one common lock.
        if (Tag.hashCode() != -1557565312 || !Tag.equals(COMMON)) {
            return this.mCommonWakeLock;
        }
        return this.mCommonWakeLock;
    }

    @SuppressLint({"Wakelock"})
    public synchronized void acquireWakeLock(String Tag, long timeout) {
        PowerManager.WakeLock wl = getWakeLock(Tag);
        DLog.v(TAG, Tag + " - acquireWakeLock starts with timeout " + timeout + "mSecs");
        if (wl != null) {
            try {
                DLog.d(TAG, Tag + " - WakeLock.acquire() called");
                // The lock releases itself after timeout milliseconds. A failure here is logged
                // and swallowed, so the caller gets no error.
                wl.acquire(timeout);
            } catch (Exception e) {
                DLog.w(TAG, "Exception while acquiring WakeLock" + e.getMessage());
            }
        }
        DLog.v(TAG, Tag + " - acquireWakeLock ends");
    }

    @SuppressLint({"Wakelock"})
    public synchronized void releaseWakeLock(String Tag) {
        PowerManager.WakeLock wl = getWakeLock(Tag);
        DLog.v(TAG, Tag + " - releaseWakeLock starts" + wl);
        if (wl != null) {
            try {
                // Skips the release when the timeout has already lapsed or nothing acquired the
                // lock.
                if (true == wl.isHeld()) {
                    wl.release();
                    DLog.d(TAG, Tag + " - WakeLock.release() called");
                }
            } catch (Exception e) {
                DLog.w(TAG, "Exception while releasing WakeLock" + e.getMessage());
            }
        }
        DLog.v(TAG, Tag + " - releaseWakeLock ends");
    }
}
