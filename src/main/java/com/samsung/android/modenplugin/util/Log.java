/*
 * Wraps android.util.Log so that every tag becomes "GearPlugin:[tag]", built in one place by
 * tag(). The overloads mirror the platform levels, with Throwable variants for debug, warning and
 * error, and they return the platform's result.
 */
package com.samsung.android.modenplugin.util;

public final class Log {
    private static final String MAIN_TAG = "GearPlugin:";

    private Log() {
    }

    /**
     * Example: tag "Main" becomes "GearPlugin:[Main]".
     */
    private static String tag(String tag) {
        return MAIN_TAG + "[" + tag + "]";
    }

    public static int v(String tag, String msg) {
        return android.util.Log.v(tag(tag), msg);
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag(tag), msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return android.util.Log.d(tag(tag), msg, tr);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag(tag), msg);
    }

    public static int w(String tag, String msg) {
        return android.util.Log.w(tag(tag), msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return android.util.Log.w(tag(tag), msg, tr);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag(tag), msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag(tag), msg, tr);
    }
}
