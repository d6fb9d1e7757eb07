package com.sec.android.diagmonagent.log.provider;

import android.content.Context;

// Stand-in for the diagnostics SDK: accepts its configuration and drops it; no crash logging is installed.
public class DiagMonSDK {
    public static void setDefaultConfiguration(Context context, String serviceId) {
    }

    public static void enableUncaughtExceptionLogging(Context context) {
    }
}
