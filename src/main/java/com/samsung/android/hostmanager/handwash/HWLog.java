/*
 * Writes hand-wash log lines to Android logcat under one shared tag and to the long-life logger's
 * HANDWASH category. Every method puts the given class name in front of the message. i masks
 * Bluetooth-style addresses first. e adds the stack location to the logcat line only. FUNC_BEGIN
 * and FUNC_END mark a function's start and end.
 */
package com.samsung.android.hostmanager.handwash;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HWLog {

    private static final boolean DEV_MODE = true;
    public static final boolean FILE_WRITE = true;

    /**
     * Static, so calling setHWLogTag on any instance changes the tag for every later log call from
     * all classes.
     */
    private static String TAG = "HandWash-Moden";
    private static final String TAG_PREFIX = "HandWash-";
    /**
     * Matches four hex pairs, each followed by ':' or '-'. For example, i turns
     * "AA:BB:CC:DD:EE:FF" into "##:##:##:##:EE:FF", leaving the last two octets.
     */
    private static Pattern btAddressPattern =  Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}"); // taking only first 4 octets for simplicity

    public void setHWLogTag(String name){
        TAG = TAG_PREFIX + name;
    }

    public static void i(String className, String message) {
        // An empty message skips masking and is still logged. A null one is written as the text
        // "null" by the string concatenation.
        if( !TextUtils.isEmpty(message) ){
            Matcher matcher = btAddressPattern.matcher(message);
            message = matcher.replaceAll("##:##:##:##:");
        }

        String msg = className + "." + message;
        Log.i(TAG, msg);
        LongLifeLogger.info(LongLifeLogger.Category.HANDWASH, msg);
    }

    public static void e(String className, String message) {
        // Reads the frame at index 3 of the current thread's stack. Its file, method and line go
        // into the logcat text, while the long-life log gets only className and message.
        StackTraceElement target = Thread.currentThread().getStackTrace()[3];
        String functionTitle = target.getMethodName();
        int lineNumber = target.getLineNumber();

        String log = className + ".[e][" + target.getFileName() + "][" + functionTitle +  "][" + lineNumber + "] " + message;
        Log.e(TAG, log);
        LongLifeLogger.info(LongLifeLogger.Category.HANDWASH, className + "." + message);

    }

    public static void e(String className, String message, Throwable callingException) {
        String msg = className + "." + message;
        Log.e(TAG, msg, callingException);
        LongLifeLogger.info(LongLifeLogger.Category.HANDWASH,
                msg + " - " + callingException.toString());
    }

    public static void FUNC_BEGIN(String className, String functionName) {
        String msgBegin = className + "." + functionName + "() beginning ----->";
        Log.i(TAG, msgBegin);
        LongLifeLogger.info(LongLifeLogger.Category.HANDWASH, msgBegin);
    }
    public static void FUNC_END(String className, String functionName) {
        String msgEnd = className + "." + functionName + "() end <-----";
        Log.i(TAG, msgEnd);
        LongLifeLogger.info(LongLifeLogger.Category.HANDWASH, msgEnd);
    }

}
