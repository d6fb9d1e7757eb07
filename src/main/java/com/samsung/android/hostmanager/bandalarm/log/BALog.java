package com.samsung.android.hostmanager.bandalarm.log;

import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Bandalarm logging class
 *
 */
public class BALog {

	private static final boolean DEV_MODE = true;

	public static final boolean FILE_WRITE = true;
	private static final String TAG_PREFIX = "BandAlarm-";

	private static String TAG = TAG_PREFIX + "Moden";

    /**
     * Matches four hex pairs, each followed by ':' or '-', so only the first four octets are
     * masked. For example, AA-BB-CC-DD-EE-FF logs as ##:##:##:##:EE-FF, and the replacement always
     * uses ':'.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

	/**
	 * 
	 * @param tag Name of class from where this method is getting called
	 * @param msg Log message to be displayed
	 */
	public static void i(String tag, String msg) {
        if(msg != null) {
            Matcher matcher = btAddressPattern.matcher(msg);
            msg = matcher.replaceAll("##:##:##:##:");
        }
		Log.i(TAG, tag + "." + msg);
		LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + msg);
	}
	
	/**
	 * 
	 * @param tag Name of class from where this method is getting called
	 * @param msg Log message to be displayed
	 * @param e Instance of Exception
	 */
	public static void i(String tag, String msg, Throwable e) {
        if(msg != null) {
            Matcher matcher = btAddressPattern.matcher(msg);
            msg = matcher.replaceAll("##:##:##:##:");
        }
		Log.i(TAG, tag + "." + msg, e);
		// e must be non-null, because e.toString() throws otherwise.
		LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + msg + " - " + e.toString());
	}
	
	/**
	 * 
	 * @param tag Name of class from where this method is getting called
	 * @param msg Log message to be displayed
	 */
	public static void e(String tag, String msg) {
        if(msg != null) {
            Matcher matcher = btAddressPattern.matcher(msg);
            msg = matcher.replaceAll("##:##:##:##:");
        }

		// Index 3 is taken as the caller of e(). Calling this through another wrapper shifts the
		// frames and reports the wrong caller.
		StackTraceElement elem = Thread.currentThread().getStackTrace()[3]; 
		String functionName = elem.getMethodName();
		
		Log.e(TAG, tag + ".[e][" + elem.getFileName() + "][" + functionName + "]["+elem.getLineNumber()+"] " + msg);
		// The long-life log gets the masked message at info level, without the caller file, method
		// and line.
		LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + msg);
	}
	
	/**
	 * 
	 * @param tag Name of class from where this method is getting called
	 * @param msg Log message to be displayed
	 * @param e Instance of Exception
	 */
	public static void e(String tag, String msg, Throwable e) {
        if(msg != null) {
            Matcher matcher = btAddressPattern.matcher(msg);
            msg = matcher.replaceAll("##:##:##:##:");
        }
		Log.e(TAG, tag + "." + msg, e);
		// e must be non-null, because e.toString() throws otherwise.
		LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + msg + " - " + e.toString());
	}
	
	/**
	 * 
	 * @param tag Name of class from where this method is getting called
	 * @param functionName Name of function from where this method is called
	 */
	public static void FUNC_BEGIN(String tag, String functionName) {
		Log.i(TAG, tag + "." + functionName + "() beginning ----->");
		LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + functionName + "() beginning ----->");
	}
	
	/**
	 * 
	 * @param tag Name of class from where this method is getting called
	 * @param functionName Name of function from where this method is called
	 */
	public static void FUNC_END(String tag, String functionName) {
		Log.i(TAG, tag + "." + functionName + "() end <-----");
		LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." + functionName + "() end <-----");
	}


	/**
	 * Same as i(), but the long-life log entry is written only on eng builds.
	 */
	public static void i2(String tag, String msg){
        if (msg != null)
        {
            Matcher matcher = btAddressPattern.matcher(msg);
            msg = matcher.replaceAll("##:##:##:##:");
        }
        Log.i(TAG,tag+"."+msg);
        if (isEngBuild())
            LongLifeLogger.info(LongLifeLogger.Category.BAND_ALARM, tag + "." +msg);

    }

    private static boolean isEngBuild(){
        return (Build.TYPE.equals("eng"));
    }

}
