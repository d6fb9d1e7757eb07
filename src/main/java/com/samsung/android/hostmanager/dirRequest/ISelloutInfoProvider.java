/*
 * Reads and writes DIR registration state: a sellout flag per band id, connection and time-stamp
 * dates per Bluetooth address, and a single heartbeat record. The heartbeat record, its alarm
 * interval and its next alarm time in milliseconds take no device key. AccessoryUtil writes the
 * interval and alarm time through methods of these names.
 */
package com.samsung.android.hostmanager.dirRequest;

import java.util.Date;

public interface ISelloutInfoProvider {

    boolean updateSelloutStatus(String bandID, boolean selloutStatus);

    boolean getSelloutStatus(String bandID);

    boolean updateDeviceHeartBeat(DeviceHeartBeat deviceHeartBeat);

    boolean updateAccessorryConnectionDateTime(String btAddress, Date accessorryConnectionDate);

    boolean updateAccessorryTimeStamp(String btAddress, Date accessorryTimeStamp);

    boolean updateNextHeartBeatAlarmTime(long timeInMs);

    boolean updateHeartBeatAlarmInterval(long timeInMs);

    boolean resetSellOutData(String bandID);

    DeviceHeartBeat getDeviceHeartBeat();

    Date getAccessorryConnectionDateTime(String btAddress);

    Date getAccessorryTimeStamp(String btAddress);

    long getNextHeartBeatAlarmTime();

    long getHeartBeatAlarmInterval();
}
