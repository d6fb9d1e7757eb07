package com.samsung.android.hostmanager.status;

import android.os.Parcel;

import com.samsung.android.hostmanager.aidl.DeviceInfo;

/**
 * The phone's own status. setHostStatus copies every value of the given DeviceInfo, so later
 * changes to that object do not reach this one.
 */
public class HostStatus extends DeviceInfo {

	public void setHostStatus(DeviceInfo deviceInfo) {
		Parcel parcel = Parcel.obtain();
		try {
			deviceInfo.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			readFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}
}
