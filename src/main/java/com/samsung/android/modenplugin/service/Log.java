/*
 * Forwards to android.util.Log with each tag wrapped as "SmartService:[tag]", so this service's
 * lines share one prefix to filter on; each method returns what the platform call returns.
 */
package com.samsung.android.modenplugin.service;

public final class Log {
    private static final String MAIN_TAG = "SmartService:";

    private Log() {
    }

    public static int v(String tag, String msg) {
        return android.util.Log.v(MAIN_TAG + "[" + tag + "]", msg);
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(MAIN_TAG + "[" + tag + "]", msg);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(MAIN_TAG + "[" + tag + "]", msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(MAIN_TAG + "[" + tag + "]", msg);
    }
}
