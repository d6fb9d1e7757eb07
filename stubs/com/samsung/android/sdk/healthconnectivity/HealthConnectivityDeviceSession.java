package com.samsung.android.sdk.healthconnectivity;

import android.os.RemoteException;

// Stand-in for the health connectivity SDK's device session: opens a session with the stand-in health app (HealthAppStandIn) for a device.
public class HealthConnectivityDeviceSession {
    public static void openSession(String deviceId, HealthConnectivitySession.SessionListener sessionListener,
            HealthConnectivityCapability.CapabilityListener capabilityListener, HealthConnectivityMessage.MessageListener messageListener)
            throws RemoteException {
        HealthAppStandIn.openSession(deviceId, sessionListener, capabilityListener, null, messageListener);
    }
}
