package com.samsung.android.hostmanager.connection;

/**
 * Hears the service connection to a wearable come up and go down.
 */
public interface ISAPConnectionListener {

    void onSAPConnected(String deviceId);

    void onSAPDisconnected(String deviceId);
}
