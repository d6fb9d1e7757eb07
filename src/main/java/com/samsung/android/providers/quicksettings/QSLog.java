/*
 * Sends this package's logging to android.util.Log under one shared tag, prefixing each message
 * with the class name the caller passes. Flags read once at class load choose some branches:
 * DEBUG, from the ro.debuggable property, picks which text privateInfo logs, and IS_SHIP_BIN
 * decides whether p includes the non-private text. DEBUGGABLE checks for an eng build on each call
 * and gates the NO_DUMP helpers. The two-argument e also adds a file, method and line taken from
 * the current stack.
 */
package com.samsung.android.providers.quicksettings;

import android.os.Build;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

public class QSLog {
    public static final boolean FILE_WRITE = true;

    private static final boolean DEV_MODE = true;
    /**
     * True only when the property reads exactly 1; with the default 0 the non-debug branch is
     * used.
     */
    private static final boolean DEBUG = (SystemPropertyFactory.getAndroidSystemProperty().getInt("ro.debuggable",
                                                                             0) == 1);
    private static final boolean IS_SHIP_BIN = isShipBuild();
    private static final String TAG = "SAQuickSettingsLog";

    /**
     * Logs msg2 on debuggable builds and msg3 otherwise, with msg1 as the class name.
     */
    public static void privateInfo(final String msg1, final String msg2, final String msg3) {
        final String msg = DEBUG ? msg2 : msg3;
        QSLog.i(msg1, msg);
    }

    public static void v(String classname, String msg) {
        Log.v(TAG, classname + "." + msg);
    }

    public static void v(String classname, String msg, Throwable tr) {
        Log.v(TAG, classname + "." +msg, tr);
    }

    public static void d(String classname, String msg) {
        Log.d(TAG, classname + "." +msg);
    }

    public static void d2(String classname, String msg) {
        Log.d(TAG, classname + "." +msg);
    }

    public static void d(String classname, String msg, Throwable tr) {
        Log.d(TAG, classname + "." +msg, tr);
    }

    public static void i(String classname, String msg) {
        Log.i(TAG, classname + "." +msg);
    }

    public static void i(String classname, String msg, Throwable tr) {
        Log.i(TAG, classname + "." +msg, tr);
    }

    public static void w(String classname, String msg) {
        Log.w(TAG, classname + "." +msg);
    }

    public static void w(String classname, String msg, Throwable tr)    {
        Log.w(TAG, classname + "." + msg, tr);
    }

    public static void e(String classname, String msg) {
        // Uses a fixed stack depth, so the reported location moves if e is reached through another
        // wrapper method.
        StackTraceElement t = Thread.currentThread().getStackTrace()[3];
        String func = t.getMethodName();
        String file = t.getFileName();
        int line = t.getLineNumber();

        String context = new StringBuilder().append("[").append(file).append("][").
                                             append(func).append("][").append(line).append("] ").toString();
        Log.e(TAG, classname + "." +"[e]" + context + msg);
    }

    public static void e(String classname, String msg, Throwable tr) {
        Log.e(TAG, classname + "." +msg, tr);
    }


    /**
     * On ship builds only privacyString with a marker is logged and nonPrivacyString is never
     * written.
     */
    public static void p(String tag, String privacyString, String nonPrivacyString) {
        if (IS_SHIP_BIN) {
            Log.d(TAG, tag + "." + privacyString +" is privacy");
        } else {
            Log.d(TAG, tag + ". NonShipLog -" + privacyString +" " + nonPrivacyString);
        }
    }

    public static void c(String classname, String msg) {
        Log.d(TAG, classname + "." +msg);
    }

    public static void m(String classname, String msg) {
        Log.d(TAG, classname + "." +msg);
    }

    public static void FUNC_BEGIN(String classname, String func_name) {
        Log.d(TAG, classname + "." +func_name+ "() beginning ----->");
    }

    public static void FUNC_END(String classname, String func_name) {
        Log.d(TAG, classname + "." +func_name+ "() end <-----");
    }

    public static void FUNC_BEGIN_NO_DUMP(String classname, String func_name) {
        if (DEBUGGABLE()) {
            Log.d(TAG, classname + "." +func_name+ "() beginning ----->");
        }
    }

    public static void FUNC_END_NO_DUMP(String classname, String func_name) {
        if (DEBUGGABLE()) {
            Log.d(TAG, classname + "." +func_name+ "() end <-----");
        }
    }

    /**
     * A missing method is caught and logged, leaving the result false.
     */
    public static boolean DEBUGGABLE() {
        boolean enabled = false;
        try {
            enabled = isEngBuild();
        } catch (NoSuchMethodError e) {
        Log.v(TAG, e.toString());
        }
        return enabled;
    }

    private static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    /**
     * Any error or exception counts as a ship build, so p hides nonPrivacyString whenever the
     * check fails; otherwise only a result of 1 means ship.
     */
    private static boolean isShipBuild() {
        int  ret = 0;
        try {
            ret = SystemSettingsFactory.get().isProductShip();
        } catch (NoSuchMethodError e) {
        Log.v(TAG, e.toString());
        return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        return true;
        }

        return 1 == ret;
    }
}
