package com.samsung.android.weather.common.base.utils;

import android.os.Build;
import android.util.Log;

import com.samsung.android.weather.common.WeatherSDKCommon;

/**
 * The weather library's log. Every tag starts with the debug tag prefix of the SDK config, so one
 * filter shows all weather logs of an app.
 */
public class SLog {
    private static final String DEFAULT_PREFIX = "Weather";

    private SLog() {
    }

    private static String tag(String tag) {
        WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
        String prefix = (config != null && config.getDebugTagPrefix() != null) ? config.getDebugTagPrefix() : DEFAULT_PREFIX;
        return (tag == null || tag.isEmpty()) ? prefix : prefix + "_" + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), String.valueOf(msg), tr);
    }

    /**
     * Logged only on engineering builds.
     */
    public static void eng(String tag, String msg) {
        if ("eng".equals(Build.TYPE)) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }
}
