/*
 * Static logging front end: each level method masks address-like text in the message, writes it to
 * the platform log and, for every level except v, also mirrors it to LongLifeLogger under the HM
 * category. All work is gated by DEV_MODE and wrapped in a try, so an exception while masking or
 * writing is printed and never reaches the caller. setVersion changes a shared prefix that appears
 * in the error entries and in the exception-bearing warnings, so it must be set before logging
 * starts for those lines to carry it.
 */
package com.samsung.android.hostmanager.log;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Log {

	/**
	 * Starts empty, so entries written before setVersion carry no version text.
	 */
	private static String mVersion = "";

	public static void setVersion(String version)
	{
		// Stores the argument with a leading "v" and does not check it, so a null argument gives
		// "vnull".
		mVersion ="v" + version;
	}
	
	public static void e(String className, String message) {
		try {
			if (DEV_MODE) {
				
				// Masking runs only on non-empty text; e.g. "AA:BB:CC:DD:EE:FF" becomes
				// "##:##:##:##:EE:FF", and "AA-BB-CC-DD-EE-FF" becomes "##:##:##:##:EE-FF".
				if (!TextUtils.isEmpty(message)) {
		            Matcher matcher = btAddressPattern.matcher(message);
		            message = matcher.replaceAll("##:##:##:##:");
		        }

				android.util.Log.e(className, message);				
				// The long-life entry puts the prefix, version, class and message together with no
				// separator between the version and the class name.
				LongLifeLogger.info(LongLifeLogger.Category.HM, "HostManager-" + mVersion
						+ className + "." + message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void v(String className, String message) {
		try {
			if (DEV_MODE) {

				if (!TextUtils.isEmpty(message)) {
		            Matcher matcher = btAddressPattern.matcher(message);
		            message = matcher.replaceAll("##:##:##:##:");
		        }
				
				// Verbose text goes only to the platform log, not to LongLifeLogger.
				android.util.Log.v(className, message);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void d(String className, String description) {
		try {
			if (DEV_MODE) {
				
				if (!TextUtils.isEmpty(description)) {
		            Matcher matcher = btAddressPattern.matcher(description);
		            description = matcher.replaceAll("##:##:##:##:");
		        }
				
				android.util.Log.d(className, description);
				LongLifeLogger.info(LongLifeLogger.Category.HM, className + "."
						+ description);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void i(String className, String description) {
		try {
			if (DEV_MODE) {
				
				if (!TextUtils.isEmpty(description)) {
		            Matcher matcher = btAddressPattern.matcher(description);
		            description = matcher.replaceAll("##:##:##:##:");
		        }
				
				android.util.Log.i(className, description);
				LongLifeLogger.info(LongLifeLogger.Category.HM, className + "."
						+ description);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void w(String className, String description) {
		try {
			if (DEV_MODE) {
				
				if (!TextUtils.isEmpty(description)) {
		            Matcher matcher = btAddressPattern.matcher(description);
		            description = matcher.replaceAll("##:##:##:##:");
		        }
				
				android.util.Log.w(className, description);
				LongLifeLogger.info(LongLifeLogger.Category.HM, className + "."
						+ description);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void w(String className, String description, Exception e) {
		try {
			if (DEV_MODE) {
				
				if (!TextUtils.isEmpty(description)) {
		            Matcher matcher = btAddressPattern.matcher(description);
		            description = matcher.replaceAll("##:##:##:##:");
		        }
				// Logs under the shared MAIN_TAG with the class name moved into the text and the
				// exception message appended, while the long-life entry leaves the exception
				// message out; a null e throws inside the try and is only printed.
				android.util.Log.w(MAIN_TAG, mVersion + CATCH_TAG + className + "." + description + ":"
						+ e.getMessage());
				LongLifeLogger.info(LongLifeLogger.Category.HM, className + "."
						+ description);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void e(String className, String description, Throwable tr) {
		try {
			if (DEV_MODE) {
				
				if (!TextUtils.isEmpty(description)) {
		            Matcher matcher = btAddressPattern.matcher(description);
		            description = matcher.replaceAll("##:##:##:##:");
		        }
				
				// The throwable reaches the platform log only; the long-life copy holds just the
				// masked description.
				android.util.Log.e(className, description, tr);
				LongLifeLogger.info(LongLifeLogger.Category.HM, "HostManager-" + mVersion
						+ className + "." + description);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void i(String className, String description, Throwable tr) {
		try {
			if (DEV_MODE) {
				
				if (!TextUtils.isEmpty(description)) {
		            Matcher matcher = btAddressPattern.matcher(description);
		            description = matcher.replaceAll("##:##:##:##:");
		        }
				
				android.util.Log.i(className, description, tr);
				LongLifeLogger.info(LongLifeLogger.Category.HM, className + "."
						+ description);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Produces the same output as the Exception overload; it needs its own signature because Error
	 * is not an Exception.
	 */
	public static void w(String className, String description, Error e) {
		try {
			if (DEV_MODE) {
				
				if (!TextUtils.isEmpty(description)) {
		            Matcher matcher = btAddressPattern.matcher(description);
		            description = matcher.replaceAll("##:##:##:##:");
		        }
				
				android.util.Log.w(MAIN_TAG, mVersion + CATCH_TAG + className + "." + description + ":"
						+ e.getMessage());
				LongLifeLogger.info(LongLifeLogger.Category.HM, className + "."
						+ description);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Delegates straight to MLogger without the DEV_MODE check or the try used by the level
	 * methods.
	 */
	public static void copyToSdcard(){
		MLogger.copyToSdcard();
	}
	public static void dumpLog(){
		MLogger.dumpLog();
	}
	
	/**
	 * Goes through d with MAIN_TAG as the tag, so ("Foo", "bar") writes "Foo.bar() beginning
	 * ----->", masked and mirrored like any debug line.
	 */
	public static void FUNC_BEGIN(String className, String funcName){
		if (DEV_MODE)
			d(MAIN_TAG, className + "." + funcName
					+ "() beginning -----" + ">");
	}

	public static void FUNC_END(String className, String funcName){
		if (DEV_MODE)
			d(MAIN_TAG, className + "."
					+ funcName + "() end <-----");
	}

	private static final String MAIN_TAG = "HostManager";
	private static final String CATCH_TAG = "* catched :: * ";
	/**
	 * Nothing in this class assigns it, so every level method logs.
	 */
	private static boolean DEV_MODE = true;
	// Masks the first four octets of Bluetooth addresses in log messages
	private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");
	
	public static final boolean FILE_WRITE = true ;
}
