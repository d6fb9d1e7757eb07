/*
 * Static wrappers around android.util.Log that write every line under the single tag
 * "BandSALogging", putting the caller's tag in front of the message.
 */
package com.samsung.android.hostmanager.bandSALogging.util;

import android.os.Build;
import android.util.Log;

public class BSALog {

    private static final String TAG = "BandSALogging";


    public static void i(String tag, String msg) {
        Log.i(TAG, tag + "." + msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(TAG, tag + "." + msg, tr);
    }

    public static void e(String tag, String msg) {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // Frame 3 supplies the file, method and line added to the message; which frame that is
        // depends on call depth, so calling e through another wrapper shifts it.
        StackTraceElement El = st[3];
        String nowMethodName = El.getMethodName();
        Log.e(TAG, tag + ".[e]" + "[" + El.getFileName() + "][" + nowMethodName + "][" + El.getLineNumber() + "] " + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(TAG, tag + "." + msg, tr);
    }

    public static void FUNC_BEGIN(String tag, String methodName) {
        Log.i(TAG, tag + "." + methodName + "() beginning ----->");
    }

    public static void FUNC_END(String tag, String methodName) {
        Log.i(TAG, tag + "." + methodName + "() end <-----");
    }

    private static boolean isEngBuild() {
        String buildType = Build.TYPE;
        Log.i(TAG, "Build.Type : " + buildType);
        return buildType.equals("eng");
    }

}
