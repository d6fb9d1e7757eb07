/*
 * Logging helper in which every method writes to the platform log under one fixed tag, with the
 * caller's tag joined to the message by a dot. Most methods also copy the line into
 * LongLifeLogger's RUNESTONE category. Messages pass through filter first, so address-like hex
 * sequences are partly masked. A build type check decides whether i2 writes its long-life copy.
 */
package com.samsung.android.hostmanager.runestone;

import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.util.regex.Pattern;

public class RSLog {
    private static final boolean DEV_MODE = true;
    public static final boolean FILE_WRITE = true;
    private static String TAG = "Runestone-Moden";
    private static final String TAG_PREFIX = "Runestone-";
    /**
     * Matches four hex byte pairs, each followed by a colon or dash, so "AA:BB:CC:DD:EE:FF"
     * becomes "##:##:##:##:EE:FF" and only the last two pairs stay visible.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    private static String filter(String logMsg) {
        return btAddressPattern.matcher(logMsg).replaceAll("##:##:##:##:");
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + "." + filter(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + "." + filter(msg));
        LongLifeLogger.info(LongLifeLogger.Category.RUNESTONE, tag + "." + filter(msg));
    }

    public static void e(String tag, String msg) {
        msg = filter(msg);
        // Takes a frame from the current thread's stack trace to prefix the logcat line with file,
        // method and line number; the long-life copy below carries only the tag and the message.
        StackTraceElement stackStraceElement = Thread.currentThread().getStackTrace()[3];
        String method = stackStraceElement.getMethodName();
        String filename = stackStraceElement.getFileName();
        int lineNumber = stackStraceElement.getLineNumber();
        Log.e(TAG, tag + ".[e][" + filename + "][" + method + "][" + lineNumber + "] " + msg);
        LongLifeLogger.info(LongLifeLogger.Category.RUNESTONE, tag + "." + msg);
    }

    /**
     * Works like i, except that the long-life copy is written only when Build.TYPE is exactly
     * "eng".
     */
    public static void i2(String tag, String msg) {
        Log.i(TAG, tag + "." + filter(msg));
        if (isEngBuild()) {
            LongLifeLogger.info(LongLifeLogger.Category.RUNESTONE, tag + "." + filter(msg));
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {
        Log.i(TAG, tag + "." + filter(msg), throwable);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        Log.i(TAG, tag + "." + filter(msg), throwable);
        LongLifeLogger.info(LongLifeLogger.Category.RUNESTONE, tag + "." + filter(msg) + " - " + throwable.toString());
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(TAG, tag + "." + filter(msg), throwable);
        LongLifeLogger.info(LongLifeLogger.Category.RUNESTONE, tag + "." + filter(msg) + " - " + throwable.toString());
    }

    private static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    /**
     * Returns the eng-build check, falling back to false if that check throws NoSuchMethodError.
     */
    public static boolean DEBUGGABLE() {
        boolean isDebuggable;
        try {
            isDebuggable = isEngBuild();
        } catch (NoSuchMethodError throwable) {
            Log.w(TAG, throwable.toString());
            isDebuggable = false;
        }
        return isDebuggable;
    }
}
