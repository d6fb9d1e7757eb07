/*
 * Extends the connection contract with socket-level operations: sending a string plus a byte
 * payload over a socket, listing the sockets, and broadcasting a device's SAP connection state.
 */
package com.samsung.android.hostmanager.connection;

import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.exception.InvalidSocketException;

import java.util.Map;

public interface IWSocketManager extends IWConnectionManager{
    public  int sendDataInSocket(String data, byte[] payload) throws InvalidSocketException, InvalidBTAddressException;

    public  Map<String, HMSAPSASocket> getSASockets();

    public  void broadcastSAPConnectionStatus(String deviceId, int state);
}
