/*
 * Logs notification UI messages to logcat under one tag and to LongLifeLogger under the NS_UI
 * category. These methods do not mask addresses. The error overloads read the caller's frame from
 * the stack trace and put the file, method and line into the logcat line only. The debug check
 * relies on Utils.isEngBin() instead of reading the build type directly.
 */
package com.samsung.android.hostmanager.notification.util;

import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

public class NSUILog {
    /**
     * "Neat" contains no "Gear", so the tag resolves to "NS_UI_Neat".
     */
    private static final String TAG = "NS_UI_" + "Neat".replace("Gear", "");
    private final static boolean DEV_MODE = true;
    private static final boolean FILE_WRITE = true;

    public static void i(String className, String msg) {
        Log.i(TAG, className + "." + msg);
        LongLifeLogger.info(LongLifeLogger.Category.NS_UI, className + "." + msg);
    }

    public static void i(String className, String functionName, String msg) {
        String finalMsg = className + "." + functionName + "-" + msg;
        Log.i(TAG, finalMsg);
        LongLifeLogger.info(LongLifeLogger.Category.NS_UI, finalMsg);
    }

    public static void w(String className, String msg) {
        Log.w(TAG, className + "." + msg);
        LongLifeLogger.info(LongLifeLogger.Category.NS_UI, className + "." + msg);
    }

    public static void w(String className, String functionName, String msg) {
        w(className, functionName, msg, true);
    }

    /**
     * When doLongLifeLog is false, the message goes to logcat only.
     */
    public static void w(String className, String functionName, String msg, boolean doLongLifeLog) {
        String finalMsg = className + "." + functionName + "-" + msg;
        Log.w(TAG, finalMsg);
        if (doLongLifeLog){
            LongLifeLogger.info(LongLifeLogger.Category.NS_UI, finalMsg);
        }
    }

    public static void e(String className, String msg) {
        // Frame 3 is taken as the caller, which assumes this method is called directly from the
        // code being logged.
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        String functionName = ste[3].getMethodName();
        Log.e(TAG, className +".[e][" + ste[3].getFileName() + "][" + functionName + "][" + ste[3].getLineNumber() + "] "+ msg);
        LongLifeLogger.info(LongLifeLogger.Category.NS_UI, className + "." + msg);
    }



    public static void e(String className, String functionName, String msg) {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        String methodName = ste[3].getMethodName();
        Log.e(TAG, className +"." + functionName + " - [e][" + ste[3].getFileName() + "][" + methodName + "][" + ste[3].getLineNumber() + "] "+ msg);
        // FILE_WRITE is a constant true, so the persistent write always happens.
        if(FILE_WRITE){
            LongLifeLogger.info(LongLifeLogger.Category.NS_UI, className +"." +functionName + " - " + msg);

        }
    }

    public static boolean DEBUGGABLE() {
        boolean build = false;
        try {
            build = Utils.isEngBin();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }
        return build;
    }
}
