/*
 * Wraps android.util.Log so every tag carries the APP_TAG prefix. The d, i, w and e levels also
 * copy the message, as "tag: msg", into LongLifeLogger under the CS category, while v goes to
 * logcat only. pii masks text for logs by keeping both ends visible and starring the middle,
 * except on eng builds, where it returns the text unchanged.
 */
package com.samsung.android.providers.sacall.utils;

import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.log.LongLifeLogger;

public class CSLog {
    public static final boolean FILE_WRITE = true;
    private static final String APP_TAG = "ModenCall$";
    private static final String TAG = "CSLog";

    public static void v(String tag, String msg) {
        Log.v(APP_TAG + tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(APP_TAG + tag, msg);
        LongLifeLogger.info(LongLifeLogger.Category.CS, tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(APP_TAG + tag, msg);
        LongLifeLogger.info(LongLifeLogger.Category.CS, tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(APP_TAG + tag, msg);
        LongLifeLogger.info(LongLifeLogger.Category.CS, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(APP_TAG + tag, msg);
        LongLifeLogger.info(LongLifeLogger.Category.CS, tag + ": " + msg);
    }

    private static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    /**
     * Masks the middle of the given text with '*' unless this is an eng build.
     *
     * @param text input text
     * @return processed text
     */
    public static String pii(String text) {
        String rtnText = "<Empty>";
        // Null and empty input both yield "<Empty>", so a log line does not show which of the two
        // it was.
        if (text == null || text.equals("")) {
            return rtnText;
        } else {
            if (isEngBuild() == true) {
                return text;
            }
            int length = text.length();
            // Each end keeps 3 characters when the length is 11 or more, otherwise (length + 1) /
            // 4. For example, length 10 keeps 2 at each side with 6 stars, length 3 gives "a*c",
            // and lengths 1 and 2 keep none, so every character becomes a star.
            int skipVisibleNum = (length >= 11) ? 3 : ((length + 1) / 4);
            return getStarNumber(text, skipVisibleNum);
        }
    }

    private static String getStarNumber(String data, int skipVisibleNum) {
        int dataLength = data.length();
        int starNumberLength = dataLength - (2 * skipVisibleNum);
        StringBuilder star = new StringBuilder();
        star.append(data.substring(0, skipVisibleNum));
        for (int count = 0; count < starNumberLength; count++) {
            star.append("*");
        }
        star.append(data.substring(dataLength - skipVisibleNum, dataLength));
        return star.toString();
    }
}
