package com.samsung.android.fotaprovider.log;

/**
 * The FOTA provider's log: each line is tagged with the provider's tag and starts with the class
 * and method that wrote it, so a call may pass an empty message.
 */
public final class Log {
    private static final String TAG = "FotaProvider";

    private Log() {
    }

    public static void I(String msg) {
        android.util.Log.i(TAG, caller() + msg);
    }

    public static void E(String msg) {
        android.util.Log.e(TAG, caller() + msg);
    }

    private static String caller() {
        // 0: getStackTrace, 1: caller(), 2: I or E, 3: the method that logs
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length < 4) return "";
        StackTraceElement element = stack[3];
        String className = element.getClassName();
        return "[" + className.substring(className.lastIndexOf('.') + 1) + "."
                + element.getMethodName() + "] ";
    }
}
