package com.samsung.android.sdk.healthconnectivity;

import android.content.Context;

import java.util.Arrays;

// Stand-in for the health connectivity SDK's launcher: opens the stand-in health app (HealthAppStandIn), which keeps what it was opened with.
public class HealthConnectivityLaunch {
    public static void launchSamsungHealth(Context context, String packageName, String componentName, String destination,
            String deviceId, String key, String value) {
        HealthAppStandIn.receiveLaunch(Arrays.asList(packageName, componentName, destination, deviceId, key, value));
    }
}
