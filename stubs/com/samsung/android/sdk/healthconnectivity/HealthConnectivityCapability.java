package com.samsung.android.sdk.healthconnectivity;

import java.nio.charset.StandardCharsets;

// Stand-in for the health connectivity SDK's capability exchange: carries capabilities to the stand-in health app (HealthAppStandIn) on an open session.
public class HealthConnectivityCapability {
    public static boolean request(String sessionId, byte[] data) {
        return HealthAppStandIn.receiveCapability(sessionId, new String(data, StandardCharsets.UTF_8));
    }

    public interface CapabilityListener {
        void onReceived(byte[] data, int sequenceNumber);

        void onResponsed(int statusCode, byte[] data, int sequenceNumber);
    }
}
