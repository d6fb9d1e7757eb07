/*
 * Static logging helpers for the settings code: each writes to logcat under one fixed tag,
 * prefixing the caller-given name and a dot, and most also copy the line to LongLifeLogger's
 * SETTING category. Most variants first pass the message through setPrivateAddress. Three separate
 * build checks gate output: DEBUG reads ro.debuggable, IS_SHIP_BIN asks the system settings
 * factory, and isEngBuild compares Build.TYPE; the static fields are set once, in declaration
 * order, when the class loads.
 */
package com.samsung.android.hostmanager.setting;

import android.os.Build;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FullSettingLog {

	/**
	 * "Neat" contains no "Gear", so replace changes nothing and the tag is "SAFullSettingNeat"; it
	 * must stay declared above IS_SHIP_BIN because isShipBuild logs with it during static
	 * initialisation.
	 */
	private static final String TAG = "SAFullSetting"+"Neat".replace("Gear", "");
	public static final boolean FILE_WRITE = true;
	private static final boolean DEBUG = (SystemPropertyFactory.getAndroidSystemProperty().getInt("ro.debuggable", 0) == 1) ? true : false;
	/**
	 * Matches four two-hex-digit groups each followed by ':' or '-'; for "AA-BB-CC-DD-EE-FF" the
	 * match is "AA-BB-CC-DD-" and the result is "##:##:##:##:EE-FF".
	 */
	private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");
    private static final boolean IS_SHIP_BIN = isShipBuild();

	/**
	 * The chosen text goes to i with tag in the func position, so it is logged as tag + "." + text
	 * and still gets address masking.
	 */
	public static void privateInfo(String tag, String private_info, String non_private_info) {
		String info = DEBUG ? private_info : non_private_info;
		i(tag, info);
	}

	/**
	 * Verbose output skips masking and the long-life log.
	 */
	public static void v(String func, String msg) {
		Log.v(TAG, func + "." + msg);
	}

	public static void v(String func, String msg, Throwable tr) {
		Log.v(TAG, func + "." + msg, tr);
	}

	public static void d(String func, String msg) {
		msg = setPrivateAddress(msg);
		Log.d(TAG, func + "." + msg);
		LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg);
	}

    /**
     * Unlike d, the long-life copy is written only on eng builds; logcat always gets the masked
     * line.
     */
    public static void d2(String func, String msg) {
        msg = setPrivateAddress(msg);
        Log.d(TAG, func + "." + msg);
        if(!isEngBuild()) {
            return;
        }
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg);
    }

	public static void d(String func, String msg, Throwable tr) {
		msg = setPrivateAddress(msg);
		Log.d(TAG, func + "." + msg, tr);
		LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg);
	}

	public static void i(String func, String msg) {
		msg = setPrivateAddress(msg);
		Log.i(TAG, func + "." + msg);
		LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg);
	}

    public static void i(String func, String msg, Throwable tr) {
        msg = setPrivateAddress(msg);
        Log.i(TAG, func + "." + msg, tr);
        LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg);
    }

	public static void w(String func, String msg) {
		msg = setPrivateAddress(msg);
		Log.w(TAG, func + "." + msg);
		LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg);
	}

	public static void w(String func, String msg, Throwable tr) {
		msg = setPrivateAddress(msg);
		Log.w(TAG, func + "." + msg, tr);
		LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg);
	}

    public static void e(String func, String msg) {
		msg = setPrivateAddress(msg);
        // Takes the frame at a fixed stack depth to report file, method and line, so wrapping this
        // method in another helper shifts which frame is reported; the long-life copy leaves that
        // location out.
        StackTraceElement elem = Thread.currentThread().getStackTrace()[3];
        String methodName = elem.getMethodName();
        Log.e(TAG, func + ".[e][" + elem.getFileName() + "][" + methodName + "][" + elem.getLineNumber() + "] " + msg);
		LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg);
	}

	public static void e(String func, String msg, Throwable tr) {
		msg = setPrivateAddress(msg);
		Log.e(TAG, func + "." + msg, tr);
		LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg);
	}

	/**
	 * On ship builds, or when the ship check failed, only the tag is logged and msg is dropped;
	 * otherwise msg is logged as given, without address masking.
	 */
	public static void p(String func, String tag, String msg) {
        if(IS_SHIP_BIN) {
            Log.d(TAG, func + "." + tag + " is privacy");
            LongLifeLogger.info(LongLifeLogger.Category.SETTING, "[" + func +"]" + tag + " is privacy");
        } else {
            Log.d(TAG, func + ". NonShipLog -" + tag + " "+msg);
            LongLifeLogger.info(LongLifeLogger.Category.SETTING, "[" + func +"] NonShipLog - " + tag + " "+msg);
        }
	}

	public static void c(String func, String msg) {
		msg = setPrivateAddress(msg);
		Log.d(TAG, func + "." + msg);
		LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg);
	}

	public static void m(String func, String msg) {
		msg = setPrivateAddress(msg);
		Log.d(TAG, func + "." + msg);
		LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg);
	}

	public static void FUNC_BEGIN(String func, String msg) {
		Log.d(TAG, func + "." + msg + "() beginning ----->");
		LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg + "() beginning ----->");
	}

	public static void FUNC_END(String func, String msg) {
		Log.d(TAG, func + "." + msg + "() end <-----");
		LongLifeLogger.info(LongLifeLogger.Category.SETTING, func + "." + msg + "() end <-----");
	}

	/**
	 * Logcat only, and only on eng builds; nothing reaches the long-life log.
	 */
	public static void FUNC_BEGIN_NO_DUMP(String func, String msg) {
		if(DEBUGGABLE()) {
			Log.d(TAG, func + "." + msg + "() beginning ----->");
		}
	}

	public static void FUNC_END_NO_DUMP(String func, String msg) {
		if(DEBUGGABLE()) {
			Log.d(TAG, func + "." + msg + "() end <-----");
		}
	}

	/**
	 * Falls back to false if the build-type check throws NoSuchMethodError.
	 */
	public static boolean DEBUGGABLE() {
		boolean debuggable = false;

		try {
			debuggable = isEngBuild();
		} catch (NoSuchMethodError e) {
			Log.v(TAG, e.toString());
		}

		return debuggable;
	}

	private static boolean isEngBuild() {
		return Build.TYPE.equals("eng");
	}

    private static boolean isShipBuild() {
        // Starts true so that if the lookup throws, the build counts as a ship build and p keeps
        // hiding its messages.
        boolean ship = true;
        try {
            ship = SystemSettingsFactory.get().isProductShip() == 1;
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return ship;
    }

	// Masks the leading part of Bluetooth addresses in log messages
	private static String setPrivateAddress(String msg) {
		// A null message is returned unchanged, so callers may pass null.
		if(msg != null) {
			Matcher matcher = btAddressPattern.matcher(msg);
			msg = matcher.replaceAll("##:##:##:##:");
		}
		return msg;
	}
}
