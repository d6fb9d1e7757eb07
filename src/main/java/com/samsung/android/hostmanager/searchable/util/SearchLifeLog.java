/*
 * Logs search-feature messages through a Logger strategy that writes each line both to
 * android.util.Log and to LongLifeLogger under the SEARCH category. The public i, w, e and v
 * methods, plus d and debug, which forward to i, mask any run of four two-digit hex groups, as
 * found in a Bluetooth address, and put "[SEARCH]_" in front of the tag. logThrowable walks a
 * throwable's cause chain. A one-time probe records whether the class android.util.secutil.Log can
 * be loaded.
 */
package com.samsung.android.hostmanager.searchable.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.io.File;
import java.util.regex.Pattern;

public final class SearchLifeLog {

    private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.SEARCH;
    /**
     * Starts as ANDROID_LOGGER; DISABLE_LOGGER implements every method as a no-op, so pointing
     * this field there silences both outputs.
     */
    private static Logger sLogger = Logger.ANDROID_LOGGER;

    public static final String prefix = "[SEARCH]_";
    private static final String LOG_DELIMITER = "-----<<<<<";

    private SearchLifeLog() {}

    /**
     * Set during class loading by a call that also assigns this field itself; the returned value
     * is then assigned again, so both writes agree.
     */
    private static boolean mIsSamsungLogSupported = isSamsungLogSupported();

    private enum Logger {
        /**
         * Here v, i and d all log at info level, and only w and e use their own levels. Every
         * method also records "TAG.MSG" in the long-life log at info level, and the throwable
         * overload puts the message there but not the stack trace.
         */
        ANDROID_LOGGER {
            @Override
            void v(final String TAG, String MSG) {
                Log.i(TAG, MSG);
                LongLifeLogger.info(CATEGORY, TAG + "." + MSG);
            }

            @Override
            void i(final String TAG, String MSG) {
                Log.i(TAG, MSG);
                LongLifeLogger.info(CATEGORY, TAG + "." + MSG);
            }

            @Override
            void d(final String TAG, String MSG) {
                Log.i(TAG, MSG);
                LongLifeLogger.info(CATEGORY, TAG + "." + MSG);
            }

            @Override
            void w(final String TAG, String MSG) {
                Log.w(TAG, MSG);
                LongLifeLogger.info(CATEGORY, TAG + "." + MSG);
            }

            @Override
            void e(final String TAG, String MSG) {
                Log.e(TAG, MSG);
                LongLifeLogger.info(CATEGORY, TAG + "." + MSG);
            }

            @Override
            void e(final String TAG, String MSG, Throwable thr) {
                Log.e(TAG, MSG, thr);
                LongLifeLogger.info(CATEGORY, TAG + "." + MSG);
            }
        },
        DISABLE_LOGGER {
            @Override
            void v(final String TAG, String MSG) {}

            @Override
            void d(final String TAG, String MSG) {}

            @Override
            void i(final String TAG, String MSG) {}

            @Override
            void w(final String TAG, String MSG) {}

            @Override
            void e(final String TAG, String MSG) {}

            @Override
            void e(final String TAG, String MSG, Throwable thr) {}

        };

        abstract void v(final String TAG, String MSG);

        abstract void d(final String TAG, String MSG);

        abstract void i(final String TAG, String MSG);

        abstract void w(final String TAG, String MSG);

        abstract void e(final String TAG, String MSG);

        abstract void e(final String TAG, String MSG, Throwable thr);
    }

    public static void d(String TAG, String MSG) {
        i(TAG , MSG);
    }

    public static void debug(String TAG, String MSG) {
        i(TAG, MSG);
    }

    public static void i(String TAG, String MSG) {
        String removedAddress = MSG;
        if (!TextUtils.isEmpty(MSG)) {
            // Example: "peer AA:BB:CC:DD:EE:FF" becomes "peer ##:##:##:##:EE:FF", because the
            // pattern matches four hex pairs, each followed by ':' or '-'. A dash-separated
            // address also gets colons in its masked part. Null or empty messages skip the
            // matcher.
            removedAddress = btAddressPattern.matcher(MSG).replaceAll("##:##:##:##:");
        }
        sLogger.i(prefix + TAG, removedAddress);
    }

    public static void w(String TAG, String MSG) {
        String removedAddress = MSG;
        if (!TextUtils.isEmpty(MSG)) {
            removedAddress = btAddressPattern.matcher(MSG).replaceAll("##:##:##:##:");
        }
        sLogger.w(prefix + TAG, removedAddress);
    }

    public static void e(String TAG, String MSG) {
        String removedAddress = MSG;
        if (!TextUtils.isEmpty(MSG)) {
            removedAddress = btAddressPattern.matcher(MSG).replaceAll("##:##:##:##:");
        }
        sLogger.e(prefix + TAG, removedAddress);
    }

    public static void v(String TAG, String MSG) {
        String removedAddress = MSG;
        if (!TextUtils.isEmpty(MSG)) {
            removedAddress = btAddressPattern.matcher(MSG).replaceAll("##:##:##:##:");
        }
        sLogger.v(prefix + TAG, removedAddress);
    }

    /**
     * Will print throwable's stack trace
     */
    public static void logThrowable(String TAG, Throwable throwable) {
        // The label is the delimiter plus the throwable's canonical class name. getCanonicalName
        // returns null for anonymous or local classes, so their label ends in "null".
        logThrowable(TAG, LOG_DELIMITER + throwable.getClass().getCanonicalName(), throwable);
    }

    /**
     * Will print message with throwable's stack trace
     */
    public static void logThrowable(String TAG, String MSG, Throwable throwable) {
        // The tag goes out without the "[SEARCH]_" prefix, and the message is not masked here.
        // Each cause is logged after a "Was caused by" line through the two-argument overload, and
        // the recursion stops when getCause returns null.
        sLogger.e(TAG, MSG, throwable);
        Throwable cause = throwable.getCause();
        if (null != cause) {
            sLogger.e(TAG, LOG_DELIMITER + "Was caused by");
            logThrowable(TAG, cause);
        }
    }

    /**
     * Returns the result of isSamsungLogSupported, probed once when the class is loaded.
     */
    public static boolean isSecLogSupported() {
        return mIsSamsungLogSupported;
    }

    private static boolean isSamsungLogSupported() {
        try {
            Class.forName("android.util.secutil.Log");
        } catch (ClassNotFoundException e) {
            mIsSamsungLogSupported = false;
            return false;
        }
        mIsSamsungLogSupported = true;
        return true;
    }

    /**
     * Returns true only when a file named "._debug_log_ged_" exists in the root of external
     * storage.
     */
    private static boolean isEnableLog() {
        File debugLogGedFile = new File(Environment.getExternalStorageDirectory(), "._debug_log_ged_");
        return debugLogGedFile.exists();
    }

    /**
     * Declared last but compiled during class loading, which finishes before any logging method
     * can be called from outside.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");
}
