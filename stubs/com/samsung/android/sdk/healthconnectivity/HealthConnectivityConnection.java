package com.samsung.android.sdk.healthconnectivity;

import android.content.Context;

// Stand-in for the health connectivity SDK's service connection: binds to the stand-in health app (HealthAppStandIn).
public class HealthConnectivityConnection {
    public static void connectService(Context context, ServiceConnectionListener listener) {
        HealthAppStandIn.bind(listener);
    }

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisConnected();
    }
}
