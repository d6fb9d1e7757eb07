/*
 * Wraps android.util.Log so that each tag carries a fixed app prefix. v, d and i all log at info
 * level; w and e keep their own levels.
 */
package com.samsung.android.providers.saalarm.Utils;

import android.util.Log;

public class ALog {

    /**
     * Joined with no separator, so the tag "X" becomes "ModenClockAlarm$X".
     */
    private static final String APP_TAG = "ModenClockAlarm$";

    public static void v(String tag, String content) {
        Log.i(APP_TAG.concat(tag), content);
    }

    public static void d(String tag, String content) {
        Log.i(APP_TAG.concat(tag), content);
    }

    public static void i(String tag, String content) {
        Log.i(APP_TAG.concat(tag), content);
    }

    public static void w(String tag, String content) {
        Log.w(APP_TAG.concat(tag), content);
    }

    public static void e(String tag, String content) {
        Log.e(APP_TAG.concat(tag), content);
    }
}
