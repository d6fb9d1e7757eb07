/*
 * Logs notification host-manager messages both to logcat and to LongLifeLogger under the NS_HM
 * category. Before logging, the info, warning and error methods replace any run of four colon- or
 * dash-separated hex pairs, so the first four octets of a Bluetooth-style address are masked. One
 * error overload prefixes the logcat line with the caller's file, method and line number, taken
 * from the thread's stack trace. The begin and end markers are logged without masking.
 */
package com.samsung.android.hostmanager.notification.util;

import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

import java.util.regex.Pattern;

public class NSHMLog {
    /**
     * "Neat" contains no "Gear", so the tag resolves to "NS_HM_Neat".
     */
    private static final String TAG="NS_HM_"+"Neat".replace("Gear", "");
    public static final boolean FILE_WRITE = true;

    /**
     * Matches four hex pairs in a row, each followed by ':' or '-'. For example,
     * "AA:BB:CC:DD:EE:FF" becomes "##:##:##:##:EE:FF", and a dashed address is also rewritten with
     * colons.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    public static void i(String className, String msg)
    {
        String newMsg = msg != null ? msg : msg;
        if (newMsg != null)
        {
            newMsg = btAddressPattern.matcher(newMsg).replaceAll("##:##:##:##:");
        }
        Log.i(TAG, className + "." + newMsg);
        // The persistent copy is logged at info level even though the logcat entry here is at info
        // level. The warning and error methods below also use info for their persistent copy.
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "." + newMsg);
    }

    public static void w(String className, String functionName, String message)
    {
        // This overload always sends the message to the persistent log as well.
        w(className, functionName, message, true);
    }

    public static void w(String className, String functionName, String msg, boolean doLongLifeLog) {
        String newMsg = msg != null ? msg : msg;
        if (newMsg != null) newMsg = btAddressPattern.matcher(newMsg).replaceAll("##:##:##:##:");
        String finalMsg = className + "." + functionName + "-" + newMsg;
        Log.w(TAG, finalMsg);
        if (doLongLifeLog)
        {
            LongLifeLogger.info(LongLifeLogger.Category.NS_HM, finalMsg);
        }
    }

    public static void w(String className, String msg)
    {
        String newMsg = msg != null ? msg : msg;
        if (newMsg != null)
        {
            newMsg = btAddressPattern.matcher(newMsg).replaceAll("##:##:##:##:");
        }
        Log.w(TAG, className + "." + newMsg);
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "." + newMsg);
    }

    public static void e(String className, String msg)
    {
        String newMsg = msg != null ? msg : msg;
        if (newMsg != null)
            newMsg = btAddressPattern.matcher(newMsg).replaceAll("##:##:##:##:");
        // Frame 3 is read as the calling site, after counting the frames of getStackTrace and this
        // method. If another wrapper is placed between the caller and this method, the frame
        // reported shifts to that wrapper.
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        String functionName = ste[3].getMethodName();
        Log.e(TAG, className +".[e][" + ste[3].getFileName() + "][" + functionName + "][" + ste[3].getLineNumber() + "] "+ newMsg);
        // The persistent copy leaves out the file, method and line prefix that logcat gets.
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "." + newMsg);
    }

    public static void e(String className, String msg, Throwable e)
    {
        String newMsg = msg != null ? msg : msg;
        if (newMsg != null)
            newMsg = btAddressPattern.matcher(newMsg).replaceAll("##:##:##:##:");
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "." + newMsg);
        // Unlike the other methods, this one uses className as the logcat tag instead of TAG. The
        // throwable is passed only to logcat, not to LongLifeLogger.
        Log.e(className, newMsg, e);
    }

    /**
     * A NoSuchMethodError is logged at verbose level, and the method then reports false.
     */
    public static boolean DEBUGGABLE() {
        boolean build = false;
        try {
            build =  isEngBuild();
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }
        return build;
    }

    private static boolean isEngBuild() {
        // True only when Build.TYPE is exactly "eng". A "userdebug" or "user" build gives false.
        return Build.TYPE.equals("eng");
    }

    public static void FUNC_BEGIN(String className, String functionName)
    {
        Log.i(TAG, className + "."+functionName +"() beginning ----->");
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "."+functionName +"() beginning ----->");
    }

    public static void FUNC_END(String className, String functionName)
    {
        Log.i(TAG, className + "."+functionName +"() end <-----");
        LongLifeLogger.info(LongLifeLogger.Category.NS_HM, className + "."+functionName +"() end <-----");
    }
}
