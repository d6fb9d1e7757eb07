/*
 * Abstract contract for checking, opening and releasing a connection, with an optional callback
 * invoked on success.
 */
package com.samsung.accessory.fotaprovider.controller;

abstract public class ConnectionController {

    public interface ConnectionResultCallback {
        void onSuccess();
    }

    abstract public boolean isConnected();
    abstract public void makeConnection(ConnectionResultCallback callback);
    abstract public void makeConnection();
    abstract public void releaseConnection();
}
