/*
 * Thin wrappers that pass each tag and message straight to android.util.Log at debug, error or
 * verbose level.
 */
package com.samsung.android.uhm.framework.appregistry;

public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }
}
