/*
 * Carries one wearable's registration record between processes. The constructor sets all five
 * fields and the getters only read them. writeToParcel writes the fields in a fixed order, and
 * readFromParcel, which is public and overwrites every field, must read them back in that same
 * order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A registered wearable: its plug-in package, connection state, Bluetooth address and name, and
 * whether it reports its status.
 */
public class WearableConnectInfo implements Parcelable {

    private String packageName;
    private int connectStatus;
    private String deviceId;
    private String btName;
    private boolean supportWearableStatus;

    public WearableConnectInfo(String packageName, int connectStatus, String deviceId, String btName, boolean supportWearableStatus) {
        this.packageName = packageName;
        this.connectStatus = connectStatus;
        this.deviceId = deviceId;
        this.btName = btName;
        this.supportWearableStatus = supportWearableStatus;
    }

    protected WearableConnectInfo(Parcel in) {
        readFromParcel(in);
    }

    public String getPackageName() {
        return packageName;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBtName() {
        return btName;
    }

    public boolean isSupportWearableStatus() {
        return supportWearableStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout: string, int, string, string, int. Reordering one
        // side without the other shifts every later field.
        dest.writeString(packageName);
        dest.writeInt(connectStatus);
        dest.writeString(deviceId);
        dest.writeString(btName);
        // The boolean is stored as an int, 1 for true and 0 for false, and readFromParcel treats
        // any nonzero int as true.
        dest.writeInt(supportWearableStatus ? 1 : 0);
    }

    /**
     * Reads in the exact order writeToParcel wrote. packageName, deviceId and btName are all
     * strings, so swapping two of them would still parse but would put values in the wrong fields.
     */
    public void readFromParcel(Parcel in) {
        packageName = in.readString();
        connectStatus = in.readInt();
        deviceId = in.readString();
        btName = in.readString();
        supportWearableStatus = in.readInt() != 0;
    }

    public static final Parcelable.Creator<WearableConnectInfo> CREATOR = new Parcelable.Creator<WearableConnectInfo>() {
        public WearableConnectInfo createFromParcel(Parcel in) {
            return new WearableConnectInfo(in);
        }

        public WearableConnectInfo[] newArray(int size) {
            return new WearableConnectInfo[size];
        }
    };
}
