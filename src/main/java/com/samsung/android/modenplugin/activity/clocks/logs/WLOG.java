/*
 * Static logging front that prefixes each tag with "WatchFace - " and sends each call to whichever
 * Logger strategy sLogger holds. The enum has two strategies: one forwards to android.util.Log and
 * the other drops everything, so changing sLogger turns all output on or off at once. Throwables
 * are logged together with their cause chain, one entry per link. Because sLogger starts as the
 * Android strategy, logging works without any setup call.
 */
package com.samsung.android.modenplugin.activity.clocks.logs;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class WLOG {

    public static final String prefix = "WatchFace - ";
    private static final String TAG = prefix + WLOG.class.getSimpleName();
    private static final String LOG_DELIMITER = "-----<<<<<";

    /**
     * Starts as the Android strategy, so output is live from the first call; setLogger only picks
     * a strategy while this is null.
     */
    private static Logger sLogger = Logger.ANDROID_LOGGER;

    private static boolean mIsSamsungLogSupported = false;

    private WLOG() {
    }

    /**
     * Picks the strategy from the marker-file check in isEnableLog. The announcement through d
     * runs after the assignment, so it passes through the logger just chosen and is dropped when
     * logging is disabled.
     */
    private static void setLogger() {
        if (sLogger == null) {
            if (isEnableLog()) {
                sLogger = Logger.ANDROID_LOGGER;
                d(TAG, "isEnableLog() is true");
            } else {
                sLogger = Logger.DISABLE_LOGGER;
                d(TAG, "isEnableLog() is false");
            }
        }
    }

    /**
     * The tag becomes prefix + emitter, so emitter "Clock" gives the tag "WatchFace - Clock";
     * debug below produces the same output.
     */
    public static void d(String emitter, String msg) {
        sLogger.d(prefix + emitter, msg);
    }

    public static void debug(String emitter, String msg) {
        sLogger.d(prefix + emitter, msg);
    }

    public static void i(String emitter, String msg) {
        sLogger.i(prefix + emitter, msg);
    }

    public static void w(String emitter, String msg) {
        sLogger.w(prefix + emitter, msg);
    }

    public static void e(String emitter, String msg) {
        sLogger.e(prefix + emitter, msg);
    }

    // ---------------------------------------------------------------
    // Throwable
    // ---------------------------------------------------------------
    public static void logThrowable(String emitter, Throwable throwable) {
        // The header is the delimiter followed by the class name, e.g.
        // "-----<<<<<java.io.IOException".
        logThrowable(emitter, LOG_DELIMITER + throwable.getClass().getCanonicalName(), throwable);
    }

    /**
     * Unlike d, i, w and e, this uses the emitter as the tag without the prefix. It recurses once
     * per cause: for an IOException wrapping a SocketException it logs msg with the IOException,
     * then a "Was caused by" line, then the SocketException header with its trace. A null
     * throwable throws NullPointerException at getCause.
     */
    public static void logThrowable(String emitter, String msg, Throwable throwable) {
        sLogger.e(emitter, msg, throwable);
        Throwable cause = throwable.getCause();
        if (cause != null) {
            sLogger.e(emitter, LOG_DELIMITER + "Was caused by");
            logThrowable(emitter, cause);
        }
    }

    /**
     * True only when a file with exactly this name sits directly under the external storage root;
     * the filesystem is checked on every call.
     */
    private static boolean isEnableLog() {
        String externalStorageDir = Environment.getExternalStorageDirectory().toString();
        File logmsg = new File(externalStorageDir, "._debug_log_ged_");
        return logmsg.exists();
    }

    /**
     * Strategy enum: each constant overrides every level, so WLOG never has to check whether
     * logging is enabled.
     */
    private enum Logger {
        ANDROID_LOGGER {

            @Override
            void v(String emitter, String msg) {

                Log.v(emitter, msg);

            }

            @Override
            void d(String emitter, String msg) {

                Log.d(emitter, msg);

            }

            @Override
            void i(String emitter, String msg) {

                Log.i(emitter, msg);

            }

            @Override
            void w(String emitter, String msg) {

                Log.w(emitter, msg);

            }

            @Override
            void e(String emitter, String msg) {

                Log.e(emitter, msg);

            }

            @Override
            void e(String emitter, String msg, Throwable throwable) {

                Log.e(emitter, msg, throwable);

            }

        },

        /**
         * Every override is empty, so messages and throwables are discarded without being
         * formatted.
         */
        DISABLE_LOGGER {

            @Override
            void v(String emitter, String msg) {

            }

            @Override
            void d(String emitter, String msg) {

            }

            @Override
            void i(String emitter, String msg) {

            }

            @Override
            void w(String emitter, String msg) {

            }

            @Override
            void e(String emitter, String msg) {

            }

            @Override
            void e(String emitter, String msg, Throwable throwable) {

            }

        };

        abstract void v(String emitter, String msg);

        abstract void d(String emitter, String msg);

        abstract void i(String emitter, String msg);

        abstract void w(String emitter, String msg);

        abstract void e(String emitter, String msg);

        abstract void e(String emitter, String msg, Throwable throwable);

    }
}
