package com.samsung.android.sdk.healthconnectivity;

import android.os.RemoteException;

// Stand-in for the health connectivity SDK's application session: opens a session with the stand-in health app (HealthAppStandIn) for an application.
public class HealthConnectivityApplicationSession {
    public static void openSession(String application, HealthConnectivitySession.SessionListener sessionListener,
            HealthConnectivityCapability.CapabilityListener capabilityListener, HealthConnectivityDevice.DeviceListener deviceListener,
            HealthConnectivityMessage.MessageListener messageListener) throws RemoteException {
        HealthAppStandIn.openSession(application, sessionListener, capabilityListener, deviceListener, messageListener);
    }
}
