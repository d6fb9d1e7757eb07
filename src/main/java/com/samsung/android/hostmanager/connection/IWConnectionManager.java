/*
 * Declares the connection operations a host-side manager offers for wearables: scanning,
 * connecting, cancelling and disconnecting, SAP listener registration, EULA and account handling,
 * auto-switch and AC mode control, and queries of connection state, addresses and sockets. Most
 * actions take a wearable type or a Bluetooth address plus an event number and return an int
 * result code. Several of them declare InvalidBTAddressException for an address that cannot be
 * used.
 */
package com.samsung.android.hostmanager.connection;

import com.samsung.android.hostmanager.exception.InvalidBTAddressException;

import java.util.Map;

public  interface IWConnectionManager {

    public  void startScan();

    /**
     * Takes a wearable type rather than an address, together with an event number; the returned
     * int is a result code decided by the implementation.
     */
    public  int connectWearable(String wearableType, int eventNumber) throws InvalidBTAddressException;

    public  int unregisterSAPListener(ISAPConnectionListener listener);

    public  int registerSAPListener(ISAPConnectionListener listener);

    public  int manageConnectionInfo(String msg, int eventId) throws InvalidBTAddressException;
    public  boolean checkBondedList(String connectToServiceWithoutDiscoveryAddr);

    public  int cancelConnect(String wearableType, int eventNumber) throws InvalidBTAddressException;

    public  int disconnectWearable(String address, int eventNumber) throws InvalidBTAddressException;

    public  boolean shutdown();

    public  boolean isConnected(String type);
    /**
     * Sockets come back in a map keyed by String; IWSocketManager redeclares this same method.
     */
    public  Map<String, HMSAPSASocket> getSASockets();


    public  void handleEulaCompleted(String wearableType);

    public  void blockConnection(boolean isRegistered, String btAddr);

    public  boolean getEulaStatus();

    public  void startCallService(String btAddr);

    public  void deleteController();

    public  boolean hasProxy();

    public  void setAccount(String accessToken,
                                  String deviceId,
                                  String DeviceName,
                                  String email,
                                  boolean hasNowOnTap,
                                  int phoneType,
                                  String extraData);

    public  String getConnectedBTAddress();

    public  void onBandReset(boolean isBandReset);

    public  void setAutoSwitchOffOn(String address, boolean mAccessoryOn);

    public  int turnOffACMode(String address, boolean reason);

    public  String getACModeDeviceAddress();

    public  String getLastConnectedBtAddress();

    boolean startGetConnectdCMProxyState();

    int proxyInit(String wearableType, int eventNumber);

    boolean unregisterDevice(String wearableType);

    int getMaxAllowedMessageSize();

}
