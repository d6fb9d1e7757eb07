package com.samsung.android.hostmanager.dirRequest;

/**
 * What the DIR server answers to a device registration or heartbeat: the token the next heartbeat
 * carries and how long to wait before it. Stored as JSON by SelloutInfoProvider.
 */
public class DeviceHeartBeat {
    public String accessToken;
    public long heartBeatIntervalInMs;
}
