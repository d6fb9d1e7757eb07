/*
 * Parcelable record with public mutable fields and a full constructor. writeToParcel and
 * readFromParcel must keep the same order: the two strings, the two ints, the scan filter bytes,
 * and finally the features string.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wearable that may be switched to automatically: its Bluetooth address, fixed name, category,
 * type, the BLE scan filter that finds it and its feature string.
 */
public class AutoSwitchData implements Parcelable {

    public String deviceId;
    public String deviceFixedName;
    public int category;
    public int type;
    public byte[] scanFilter;
    public String features;

    public AutoSwitchData(String deviceId, String deviceFixedName, int category, int type, byte[] scanFilter, String features) {
        this.deviceId = deviceId;
        this.deviceFixedName = deviceFixedName;
        this.category = category;
        this.type = type;
        // The constructor stores the caller's array, not a copy, so later changes to it show up
        // here.
        this.scanFilter = scanFilter;
        this.features = features;
    }

    protected AutoSwitchData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceFixedName);
        dest.writeInt(category);
        dest.writeInt(type);
        // writeByteArray records the length before the bytes, and a null array is written so that
        // it reads back as null.
        dest.writeByteArray(scanFilter);
        dest.writeString(features);
    }

    public void readFromParcel(Parcel in) {
        deviceId = in.readString();
        deviceFixedName = in.readString();
        category = in.readInt();
        type = in.readInt();
        // createByteArray is the matching read for writeByteArray and returns a new array of the
        // written length.
        scanFilter = in.createByteArray();
        features = in.readString();
    }

    public static final Parcelable.Creator<AutoSwitchData> CREATOR = new Parcelable.Creator<AutoSwitchData>() {
        public AutoSwitchData createFromParcel(Parcel in) {
            return new AutoSwitchData(in);
        }

        public AutoSwitchData[] newArray(int size) {
            return new AutoSwitchData[size];
        }
    };
}
