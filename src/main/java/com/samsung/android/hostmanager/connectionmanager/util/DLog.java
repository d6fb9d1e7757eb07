/*
 * Logging front end for the connection manager. Every message goes to Logcat under one shared tag,
 * with the caller's tag prefixed, and most levels also copy it to the long-life log under the CM
 * category. Each method catches its own exceptions and prints the stack trace, so a logging
 * failure never reaches the caller. Dumping and exporting the log file are handed to MLogger. A
 * debug flag is fixed once at class load from the build type.
 */
package com.samsung.android.hostmanager.connectionmanager.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

public final class DLog {
	/**
	 * Evaluated once when the class loads, which also writes the build type to Logcat through
	 * isEngBuild.
	 */
	private static boolean DEV_MODE = DEBUGGABLE();
	private static final String MAIN_TAG = "Connection4B";
	private static final String CATCH_TAG = "* catched :: * ";

	/**
	 * k, d and i produce identical output: a Logcat info line plus a long-life info entry.
	 */
	public static void k(final String tag, final String msg) {
		try {
			Log.i(MAIN_TAG, tag + "." + msg);
			LongLifeLogger.info(LongLifeLogger.Category.CM, tag + "." + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Verbose output goes to Logcat only and is not kept in the long-life log.
	 */
	public static void v(final String tag, final String msg) {
		try {
			Log.v(MAIN_TAG, tag + "." + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void d(final String tag, final String msg) {
		try {
			Log.i(MAIN_TAG, tag + "." + msg);
			LongLifeLogger.info(LongLifeLogger.Category.CM, tag + "." + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void i(final String tag, final String msg) {
		try {
			Log.i(MAIN_TAG, tag + "." + msg);
			LongLifeLogger.info(LongLifeLogger.Category.CM, tag + "." + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void w(final String tag, final String msg) {
		try {
			Log.w(MAIN_TAG, CATCH_TAG + tag + "." + msg);
			LongLifeLogger.info(LongLifeLogger.Category.CM, tag + "." + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The throwable's message is appended only to the Logcat line; the long-life entry carries
	 * just the tag and message.
	 */
	public static void w(final String tag, final String msg, final Exception e) {
		try {
			Log.w(MAIN_TAG, CATCH_TAG + tag + "." + msg + ":" + e.getMessage());
			LongLifeLogger.info(LongLifeLogger.Category.CM, tag + "." + msg);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public static void w(final String tag, final String msg, final Error e) {
		try {
			Log.w(MAIN_TAG, CATCH_TAG + tag + "." + msg + ":" + e.getMessage());
			LongLifeLogger.info(LongLifeLogger.Category.CM, tag + "." + msg);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public static void e(final String tag, final String msg, final Throwable e) {
		try {
			Log.e(MAIN_TAG, CATCH_TAG + tag + "." + msg + ":" + e.getMessage());
			LongLifeLogger.info(LongLifeLogger.Category.CM, tag + "." + msg);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public static void e(final String tag, final String msg) {
		try {
			Log.e(MAIN_TAG, CATCH_TAG + tag + "." + msg);
			LongLifeLogger.info(LongLifeLogger.Category.CM, tag + "." + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs only the tail of a colon-separated address: the parts after the fourth are joined
	 * without colons. So 00:11:22:33:44:55 becomes 4455, a null address prints null, and an
	 * address with four or fewer parts prints an empty string.
	 */
	public static void p(final String tag, final String msg, final String address) {

		try {
			String addressStr = "";

			if (address != null) {
				String[] addressSplit = address.split(":");

				if (addressSplit != null) {
					// Walks from the last part down to index 4 and prepends each one, which keeps
					// the parts in their original order.
					for (int i = addressSplit.length -1 ; i > 3 ; i--) {
						addressStr = addressSplit[i] + addressStr;
					}
				}
			} else {
				addressStr = "null";
			}

			Log.i(MAIN_TAG, tag + "." + msg + " : " + addressStr);
			LongLifeLogger.info(LongLifeLogger.Category.CM, tag + "." + msg + " : " + addressStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void copyToSdcard(final Context context) {
		MLogger.copyToSdcard(context);
	}

	public static void dumpLog(final Context context) {
		MLogger.dumpLog(context);
	}

    /**
     * A NoSuchMethodError from the build check is logged at verbose level and treated as not
     * debuggable.
     */
    public static boolean DEBUGGABLE() {
        boolean debuggable = false;

        try {
            debuggable = isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(MAIN_TAG, e.toString());
        }
        return debuggable;
    }

    public static boolean isEngBuild() {
        String type = Build.TYPE;
        Log.d(MAIN_TAG, "Build.Type : " + type);
        return type.equals("eng");
    }

}
