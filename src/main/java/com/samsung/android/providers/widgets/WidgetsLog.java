/*
 * Sends this package's log calls to android.util.Log under one shared tag, putting the
 * caller-supplied class name in front of each message. Some methods are gated by values fixed when
 * the class loads: DEV_MODE, whether the ro.debuggable property is 1, whether the build type is
 * eng, and whether the product reports a ship build. Some overloads log at a different level than
 * their name, for example v with a Throwable logs at debug.
 */
package com.samsung.android.providers.widgets;

import android.os.Build;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

public class WidgetsLog {
    private static final String TAG = "SAWidgetsLog";

    private static final boolean DEV_MODE = true;
    public static final boolean FILE_WRITE = true;
    /**
     * Read once when the class loads; any value other than 1, including the default 0 when the
     * property is absent, counts as not debuggable.
     */
    private static final boolean DEBUG = SystemPropertyFactory.getAndroidSystemProperty().getInt("ro.debuggable", 0) == 1;
    /**
     * Fixed when the class loads, so p keeps the same behaviour for the life of the process.
     */
    private static final boolean IS_SHIP_BIN = isShipBuild();

    /**
     * Logs privateINfo at info level only when DEBUG is true, and the plain info text otherwise.
     */
    public static void privateInfo(String tag,final String privateINfo,final String info) {
        i(tag, !DEBUG ? info : privateINfo);
    }

    //VERBOSE
    public static void v(final String className, final String msg) {
        if (DEV_MODE) {
            Log.v(TAG, className + "." + msg);
        }
    }

    /**
     * Logs at debug level rather than verbose, and is not gated by DEV_MODE.
     */
    public static void v(final String className, final String msg, final Throwable error) {
        Log.d(TAG, className + "." + msg, error);
    }

    //DEBUG
    public static void d(final String className, final String msg) {
        Log.d(TAG, className + "." + msg);
    }

    public static void d2(final String className, final String msg) {
        if (DEV_MODE) {
            Log.d(TAG, className + "." + msg);
        }
    }

    public static void d(final String className, final String msg, final Throwable error) {
        if (DEV_MODE) {
            Log.d(TAG, className + "." + msg, error);
        }
    }

    //INFO
    public static void i(final String className, final String msg) {
        Log.i(TAG, className + "." + msg);
    }

    public static void i(final String className, final String msg, final Throwable error) {
        Log.i(TAG, className + "." + msg, error);
    }

    //WARN
    public static void w(final String className, final String msg) {
        Log.w(TAG, className + "." + msg);
    }

    public static void w(final String className, final String msg, final Throwable error) {
        Log.w(TAG, className + "." + msg, error);
    }

    //ERROR
    public static void e(final String className, final String msg) {
        if (DEV_MODE) {
            // Takes stack element 3 as the caller of e and adds its file, method and line to the
            // message. A call to e made through another helper would report that helper instead.
            StackTraceElement curStackTrace = Thread.currentThread().getStackTrace()[3];
            String fileString = curStackTrace.getFileName();
            String funcString = curStackTrace.getMethodName();
            int lineNum = curStackTrace.getLineNumber();

            Log.e(TAG, className + ".[e][" + fileString + "][" + funcString + "][" + lineNum + "] " + msg);
        } else {
            Log.e(TAG, className + "." + msg);
        }
    }

    public static void e(final String className, final String msg, final Throwable error) {
        Log.e(TAG, className + "." + msg, error);
    }

    /**
     * On a ship build only the title is logged; privateInfo appears only when IS_SHIP_BIN is
     * false.
     */
    public static void p(final String className, final String title, final String privateInfo) {
        if (IS_SHIP_BIN) {
            Log.d(TAG, className + "." + title + " is privacy");
        } else {
            Log.d(TAG, className + ". NonShipLog -" + title + " " + privateInfo);
        }
    }

    public static void c(final String className, final String func) {
        if (DEV_MODE) {
            Log.d(TAG, className + "." + func);
        }
    }

    public static void m(final String className, final String func) {
        Log.d(TAG, className + "." + func);
    }

    public static void FUNC_BEGIN(final String className, final String func) {
        Log.d(TAG, className + "." + func + "() beginning ----->");
    }

    public static void FUNC_END(final String className, final String func) {
        Log.d(TAG, className + "." + func + "() " + "end <-----");
    }

    public static void FUNC_BEGIN_NO_DUMP(final String className, final String func) {
        // Logs only on eng builds, as reported by DEBUGGABLE.
        if (DEBUGGABLE()) {
            Log.d(TAG, className + "." + func + "() beginning ----->");
        }
    }

    public static void FUNC_END_NO_DUMP(final String className, final String func) {
        if (DEBUGGABLE()) {
            Log.d(TAG, className + "." + func + "() " + "end <-----");
        }
    }

    /**
     * Returns true only when Build.TYPE is eng, and false if the check throws NoSuchMethodError.
     */
    public static boolean DEBUGGABLE () {
        boolean result = false;
        try {
            result = isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }
        return result;
    }

    private static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    /**
     * Starts at true and becomes false only when isProductShip returns something other than 1
     * without throwing. Any exception leaves it true, so p keeps the private value out of the log.
     */
    private static boolean isShipBuild() {
        boolean result = true;

        try {
            int ship = SystemSettingsFactory.get().isProductShip();
            if (ship != 1) {
                result = false;
            }
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }
}
