package com.samsung.context.sdk.samsunganalytics;

import android.content.Context;

import java.util.Map;

// Stand-in for the analytics SDK: accepts the configuration and logs, and drops them.
public class SamsungAnalytics {
    private static final SamsungAnalytics sInstance = new SamsungAnalytics();

    public static void setConfiguration(Context context, Configuration configuration) {
    }

    public static SamsungAnalytics getInstance() {
        return sInstance;
    }

    public void sendLog(Map<String, String> log) {
    }
}
