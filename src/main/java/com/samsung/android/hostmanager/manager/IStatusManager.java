/*
 * Declares reads of host and wearable DeviceInfo, refresh and sync calls that return a boolean, a
 * clear call, and model name and time stamp accessors.
 */
package com.samsung.android.hostmanager.manager;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.status.HostDevice;

/**
 * Host and wearable status of one device.
 */
public interface IStatusManager {

	DeviceInfo getHostStatus();

	boolean isChangedHostStatus();

	boolean refreshWearableDevices();

	DeviceInfo getWearableStatus();

	boolean syncWearableStatus();

	void clear();

	boolean hasWearableStatus();

	HostDevice getHostDevice();

	void setModelName(String modelName);

	String getTimeStamp();

	void setTimeStamp(String timeStamp);
}
