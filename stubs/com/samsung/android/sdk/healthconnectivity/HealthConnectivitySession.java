package com.samsung.android.sdk.healthconnectivity;

// Stand-in for the health connectivity SDK's session: the listener that hears a session open and close.
public class HealthConnectivitySession {
    public interface SessionListener {
        void onConnected(String sessionId);

        void onDisConnected(String sessionId);
    }
}
