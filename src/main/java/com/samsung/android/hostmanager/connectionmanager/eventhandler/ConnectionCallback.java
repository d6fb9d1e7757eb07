package com.samsung.android.hostmanager.connectionmanager.eventhandler;

/**
 * Reports connection changes and errors, each tagged with the hmServiceName it concerns.
 */
public interface ConnectionCallback {

    /**
     * Callback method, notify Connected
     */
    void onConnected(final String hmServiceName);

    /**
     * Callback method, notify Disconnected
     */
    void onDisconnected(final String hmServiceName);

    /**
     * Callback method, notify Error
     *
     * @param error Error code
     */
    void onError(final String hmServiceName, final int error);
}
