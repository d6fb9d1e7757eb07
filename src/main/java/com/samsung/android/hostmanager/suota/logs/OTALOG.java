/*
 * Static logging facade for the upload code. d, debug and v all funnel into i, and i, w and e mask
 * address-like text before handing the message to the active Logger. The Logger enum picks the
 * sink: ANDROID_LOGGER writes to android.util.Log and also copies each line into LongLifeLogger
 * under the SUOTA category, while DISABLE_LOGGER drops everything. logThrowable writes a throwable
 * and then walks its cause chain.
 */
package com.samsung.android.hostmanager.suota.logs;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.io.File;
import java.util.regex.Pattern;

public class OTALOG {
    /**
     * Cached result of the android.util.secutil.Log probe, which stays false until that probe runs
     * and finds the class.
     */
    private static boolean mIsSamsungLogSupported = false;

    private enum Logger {
        ANDROID_LOGGER {
            @Override
            void v(final String className, String msg) {
                Log.v(className, msg);
                // Every level, errors included, is copied through LongLifeLogger.info, with the
                // tag and message joined by a dot, e.g. "SUOTA - SuotaManager.step 2".
                LongLifeLogger.info(LongLifeLogger.Category.SUOTA, className + "." + msg);
            }

            @Override
            void d(final String className, String msg) {
                // Debug output is written at info level.
                i(className, msg);
            }

            @Override
            void i(final String className, String msg) {
                Log.i(className, msg);
                LongLifeLogger.info(LongLifeLogger.Category.SUOTA, className + "." + msg);
            }

            @Override
            void w(final String className, String msg) {
                Log.w(className, msg);
                LongLifeLogger.info(LongLifeLogger.Category.SUOTA, className + "." + msg);
            }

            @Override
            void e(final String className, String msg) {
                Log.e(className, msg);
                LongLifeLogger.info(LongLifeLogger.Category.SUOTA, className + "." + msg);
            }

            @Override
            void e(final String className, String msg, Throwable throwable) {
                Log.e(className, msg, throwable);
                // Only the message goes to LongLifeLogger; the stack trace reaches Log.e alone.
                LongLifeLogger.info(LongLifeLogger.Category.SUOTA, className + "." + msg);
            }
        },

        /**
         * No-op sink: with it in sLogger, neither logcat nor LongLifeLogger receives output.
         */
        DISABLE_LOGGER {
            @Override
            void v(final String className, String msg) { }

            @Override
            void d(final String className, String msg) { }

            @Override
            void i(final String className, String msg) { }

            @Override
            void w(final String className, String msg) { }

            @Override
            void e(final String className, String msg) { }

            @Override
            void e(final String className, String msg, Throwable throwable) { }
        };
        abstract void v(final String className, String msg);
        abstract void d(final String className, String msg);
        abstract void i(final String className, String msg);
        abstract void w(final String className, String msg);
        abstract void e(final String className, String msg);
        abstract void e(final String className, String msg, Throwable throwable);
    }

    /**
     * The sink for every call; it defaults to ANDROID_LOGGER and is not reassigned in this class.
     */
    private static Logger sLogger = Logger.ANDROID_LOGGER;

    /**
     * Prepended to the class name to form the tag for i, w and e, but not for logThrowable.
     */
    public static final String prefix = "SUOTA - ";
    private static final String LOG_DELIMITER = "-----<<<<<";

    /**
     * Matches four hex pairs, each followed by ':' or '-', so only the first four octets are
     * hidden: "AA:BB:CC:DD:EE:FF" becomes "##:##:##:##:EE:FF", and "AA-BB-CC-DD-EE-FF" becomes
     * "##:##:##:##:EE-FF".
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    private OTALOG() {
    }

    /**
     * Debug log
     */
    public static void d(final String className, String msg) {
        i(className, msg);
    }

    public static void debug(final String className, String msg) {
        i(className, msg);
    }

    /**
     * Info log
     */
    public static void i(final String className, String msg) {
        // Null or empty messages skip masking and reach the sink unchanged.
        if (!TextUtils.isEmpty(msg)) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        sLogger.i(prefix + className, msg);
    }

    /**
     * Warning log
     */
    public static void w(final String className, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        sLogger.w(prefix + className, msg);
    }

    /**
     * Error log
     */
    public static void e(final String className, String msg) {
        if (!TextUtils.isEmpty(msg)){
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        }
        sLogger.e(prefix + className, msg);
    }

    public static void v(final String className, String msg) {
        i(className, msg);
    }

    public static void logThrowable(final String className, Throwable throwable) {
        // The header is the delimiter plus the canonical class name, which is null for anonymous
        // or local classes, giving "-----<<<<<null".
        logThrowable(className, LOG_DELIMITER
                + throwable.getClass().getCanonicalName(), throwable);
    }

    public static void logThrowable(final String className, String msg, Throwable throwable) {
        // Unlike i, w and e, this path adds no prefix and does no address masking.
        sLogger.e(className, msg, throwable);

        Throwable cause = throwable.getCause();
        // Each cause gets a separator line and is then logged by the two-argument overload, so a
        // chain with n causes produces n+1 traces.
        if (cause != null) {
            sLogger.e(className, LOG_DELIMITER + "Was caused by");
            logThrowable(className, cause);
        }
    }

    public static boolean isSecLogSupported() {
        return mIsSamsungLogSupported;
    }

    private static boolean isSamsungLogSupported() {
        try {
            // Class.forName only tests whether the class can be loaded, and the outcome is also
            // stored in the cached flag.
            Class.forName("android.util.secutil.Log");
            mIsSamsungLogSupported = true;
            return true;
        } catch (ClassNotFoundException e) {
            mIsSamsungLogSupported = false;
        }
        return false;
    }

    private static boolean isEnableLog() {
        // Logging counts as enabled only when a file named "._debug_log_ged_" exists at the root
        // of external storage.
        File f = new File(Environment.getExternalStorageDirectory(), "._debug_log_ged_");
        if (f.exists()) {
            return true;
        }
        return false;
    }
}
