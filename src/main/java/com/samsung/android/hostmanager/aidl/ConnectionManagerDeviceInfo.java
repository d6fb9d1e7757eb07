package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wearable known to the connection manager, passed between the service and its clients.
 */
public class ConnectionManagerDeviceInfo implements Parcelable {

    protected ConnectionManagerDeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public void readFromParcel(Parcel in) {
    }

    public static final Parcelable.Creator<ConnectionManagerDeviceInfo> CREATOR = new Parcelable.Creator<ConnectionManagerDeviceInfo>() {
        public ConnectionManagerDeviceInfo createFromParcel(Parcel in) {
            return new ConnectionManagerDeviceInfo(in);
        }

        public ConnectionManagerDeviceInfo[] newArray(int size) {
            return new ConnectionManagerDeviceInfo[size];
        }
    };
}
