/*
 * Static logging helpers that prefix each message with the caller's class name and write under one
 * shared tag. Most methods log at info level; only w and e use the warning and error levels. DEBUG
 * comes from the ro.debuggable property and IS_SHIP_BIN from the product-ship setting, and both
 * are read once at class load. privateInfo and p use these flags to hold back private values,
 * while the NO_DUMP pair checks the build type on every call.
 */
package com.samsung.android.providers.findmyphone;

import android.os.Build;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

public class FMDLog {

    private static final String TAG = "SAFindMyDevice";
    private static final boolean DEV_MODE = true;

    /**
     * Read once when the class loads, so a later change to the property is not seen.
     */
    private static final boolean DEBUG = SystemPropertyFactory.getAndroidSystemProperty().getInt("ro.debuggable", 0) == 1;
    private static final boolean IS_SHIP_BIN = isShipBuild();
    public static final boolean FILE_WRITE = true;

    /**
     * When DEBUG is true, eng is logged. Otherwise shipMsg is logged.
     */
    public static void privateInfo(String className, String eng, String shipMsg) {
        // Logs exactly one of the two strings, never both, at info level.
        i(className, (DEBUG) ? eng : shipMsg);
    }

    public static void v(String className, String log) {
        // DEV_MODE is a constant true, so v always logs, at info level.
        if (DEV_MODE) {
            android.util.Log.i(FMDLog.TAG, className + "." + log);
        }

    }

    public static void v(String className, String log, Throwable throwable) {
        if (DEV_MODE) {
            android.util.Log.i(FMDLog.TAG, className + "." + log, throwable);
        }
    }

    public static void d(String className, String log) {
        android.util.Log.i(FMDLog.TAG, className + "." + log);
    }

    public static void d2(String className, String log) {
        android.util.Log.i(FMDLog.TAG, className + "." + log);
    }

    public static void d(String className, String log, Throwable throwable) {
        android.util.Log.i(FMDLog.TAG, className + "." + log, throwable);
    }

    public static void i(String className, String log) {
        android.util.Log.i(FMDLog.TAG, className + "." + log);
    }

    public static void i(String className, String log, Throwable throwable) {
        android.util.Log.i(FMDLog.TAG, className + "." + log, throwable);
    }

    public static void w(String className, String log) {
        android.util.Log.w(FMDLog.TAG, className + "." + log);
    }

    public static void w(String className, String log, Throwable throwable) {
        android.util.Log.w(FMDLog.TAG, className + "." + log, throwable);
    }

    public static void e(String className, String log) {
        // Index 3 is taken as the frame of the method that called e, after the frames for the VM
        // stack call, getStackTrace and e itself. If e is called through a wrapper, the wrapper is
        // reported instead of its caller.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        String methodName = ste.getMethodName();
        android.util.Log.e(FMDLog.TAG,
                className + ".[e][" + ste.getFileName() + "][" + methodName
                        + "][" + ste.getLineNumber() + "] " + log);
    }

    public static void e(String className, String log, Throwable throwable) {
        android.util.Log.e(FMDLog.TAG, className + "." + log, throwable);
    }

    public static void p(String className, String key, String msg) {
        // On a ship build only the key name is logged and msg is dropped. Otherwise both the key
        // and msg appear.
        if (IS_SHIP_BIN) {
            android.util.Log.i(FMDLog.TAG, className + "." + key + " is privacy");
        } else {
            android.util.Log.i(FMDLog.TAG, className + ". NonShipLog -" + key + " " + msg);
        }
    }

    public static void c(String className, String str) {
        if (FILE_WRITE) {
            android.util.Log.i(FMDLog.TAG, className + "." + str);
        }
    }

    public static void m(String className, String str) {
        android.util.Log.i(FMDLog.TAG, className + "." + str);
    }

    public static void FUNC_BEGIN(String className, String method) {
        android.util.Log.i(FMDLog.TAG, className + "." + method + "() beginning ----->");
    }

    public static void FUNC_END(String className, String method) {
        android.util.Log.i(FMDLog.TAG, className + "." + method + "() end <-----");
    }

    public static void FUNC_BEGIN_NO_DUMP(String className, String method) {
        // This checks Build.TYPE rather than the DEBUG flag, so only an eng build logs these
        // lines.
        if (DEBUGGABLE()) {
            android.util.Log.i(FMDLog.TAG, className + "." + method + "() beginning ----->");
        }
    }

    public static void FUNC_END_NO_DUMP(String className, String method) {
        if (DEBUGGABLE()) {
            android.util.Log.i(FMDLog.TAG, className + "." + method + "() end <-----");
        }
    }

    public static boolean DEBUGGABLE() {
        boolean debuggable = false;
        try {
            debuggable = isEngBuild();
        } catch (NoSuchMethodError e) {
            android.util.Log.i(FMDLog.TAG, e.toString());
        }
        return debuggable;
    }

    private static boolean isEngBuild() {
        String build_type = Build.TYPE;
        if (build_type.equals("eng")) {
            return true;
        }
        return false;
    }

    private static boolean isShipBuild() {
        int result = 0;
        try {
            // A failure to read the setting, whether NoSuchMethodError or any other exception,
            // counts as a ship build, which keeps p masking private values.
            result = SystemSettingsFactory.get().isProductShip();
        } catch (NoSuchMethodError e) {
            // Return True, Means USER level
            android.util.Log.i(FMDLog.TAG, e.toString());
            return true;
        } catch (Exception e) {
            android.util.Log.e(FMDLog.TAG, e.toString());
            return true;
        }
        // Only a result of 1 means a ship build. 0 or any other value does not.
        return (result == 1);
    }

}
