/*
 * Static logging helpers that prefix each message with a caller tag and write it to the Android
 * log under one shared, settable tag. Most of them also copy the text to LongLifeLogger under the
 * NS_GO category. The build-type checks decide what is copied or shown. i2 copies only when
 * isEngBuild() is true, FUNC_BEGIN_NO_DUMP logs only when DEBUGGABLE() is true, and privateInfo
 * swaps in a redacted message otherwise.
 */
package com.samsung.android.providers.notification.log;

import android.os.Build;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.hostmanager.log.LongLifeLogger;

public class NSLog {
    public static final boolean FILE_WRITE = true;
    private static final boolean DEV_MODE = true;

    /**
     * Shared by every logging method below; setNSLogTag replaces it at run time, so all later
     * calls log under the new tag.
     */
    private static String TAG = "NotiProvider-Moden";
    private static final String TAG_PREFIX = "NotiProvider-";
    // Initialized after TAG so that isShipBuild() logs with a valid tag
    private static final boolean IS_SHIP_BIN = isShipBuild();

    /**
     * Builds the tag as the fixed prefix plus the argument, so "Watch" gives "NotiProvider-Watch";
     * the argument is appended as is and not used as a format string.
     */
    public static void setNSLogTag(String format) {
        TAG = TAG_PREFIX + format;
    }

    /**
     * Callers pass both a full message and a redacted one. The full text is logged only when
     * DEBUGGABLE() is true. Either way it goes through i(), so it is also copied to
     * LongLifeLogger.
     */
    public static void privateInfo(String format, String detailMsg, String simpleMsg) {
        if (!DEBUGGABLE()) {
            detailMsg = simpleMsg;
        }

        i(format, detailMsg);
    }

    public static void w2(String tag, String msg) {
        Log.w(TAG, tag + "." + msg);
    }

    /**
     * Unlike i(), this copies to LongLifeLogger only when isEngBuild() is true; the Android log
     * line is always written.
     */
    public static void i2(String tag, String msg) {
        Log.i(TAG, tag + "." + msg);
        if (isEngBuild()) {
            LongLifeLogger.info(LongLifeLogger.Category.NS_GO, tag + "." + msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + "." + msg);
        LongLifeLogger.info(LongLifeLogger.Category.NS_GO, tag + "." + msg);
    }

    /**
     * The long-life copy keeps only tr.toString(), not the stack trace; only the Android log
     * receives the throwable itself.
     */
    public static void i(String tag, String msg, Throwable tr) {
        Log.i(TAG, tag + "." + msg, tr);
        LongLifeLogger.info(LongLifeLogger.Category.NS_GO, tag + "." + msg + " - " + tr.toString());
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + "." + msg);
        LongLifeLogger.info(LongLifeLogger.Category.NS_GO, tag + "." + msg);
    }

    /**
     * Takes the element at index 3 of the current thread's stack as the calling frame and logs its
     * file, method and line. It must be called directly from the code being reported, since a
     * wrapping helper would shift the frame. The long-life copy omits that location.
     */
    public static void e(String tag, String msg) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StackTraceElement currentStack = stackTrace[3];
        String methodName = currentStack.getMethodName();
        Log.e(TAG, tag + ""
                + currentStack.getFileName()
                + "][" + methodName + "][" + currentStack.getLineNumber() + "] " + msg);
        LongLifeLogger.info(LongLifeLogger.Category.NS_GO, tag + "." + msg);
    }

    public static void e(final String tag, final String msg, final Throwable tr) {
        Log.e(TAG, tag + "." + msg, tr);
        LongLifeLogger.info(LongLifeLogger.Category.NS_GO, tag + "." + msg + " - " + tr.toString());
    }

    public static void FUNC_BEGIN(String tag, String funcName) {
        Log.i(TAG, tag + "." + funcName + "() beginning ----->");
        LongLifeLogger.info(LongLifeLogger.Category.NS_GO, tag + "." + funcName + "() beginning ----->");
    }

    public static void FUNC_END(String tag, String funcName) {
        Log.i(TAG, tag + "." + funcName + "() end <-----");
        LongLifeLogger.info(LongLifeLogger.Category.NS_GO, tag + "." + funcName + "() end <-----");
    }

    /**
     * Writes only to the Android log, and only when DEBUGGABLE() is true; it is never copied to
     * LongLifeLogger.
     */
    public static void FUNC_BEGIN_NO_DUMP(String tag, String funcName) {
        if (DEBUGGABLE()) {
            Log.i(TAG, tag + "." + funcName + "() beginning ----->");
        }
    }

    /**
     * Wraps isEngBuild() and falls back to false if a NoSuchMethodError is thrown, logging that
     * error at verbose level.
     */
    public static boolean DEBUGGABLE() {
        boolean result = false;

        try {
            result = isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }

        return result;
    }

    /**
     * True only when Build.TYPE equals the literal compared here; every other build type gives
     * false.
     */
    private static boolean isEngBuild() {
        if (Build.TYPE.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the ship flag from SystemSettingsFactory. Any error while reading it, including a
     * missing method, counts as a ship build. Otherwise only a value of 1 counts as ship.
     */
    private static boolean isShipBuild() {
        int isProductShip = 1;

        try {
            isProductShip = SystemSettingsFactory.get().isProductShip();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return true;
        }

        if (isProductShip == 1) {
            return true;
        }

        return false;
    }
}
