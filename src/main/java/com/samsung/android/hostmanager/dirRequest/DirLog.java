package com.samsung.android.hostmanager.dirRequest;

import com.samsung.android.hostmanager.utils.Log;

/**
 * Log of the DIR (device registration) requests: every line carries the "DIR_" tag prefix.
 */
public final class DirLog {
    private static final String PREFIX = "DIR_";

    private DirLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
