/*
 * A Parcelable report type with no fields: writeToParcel writes nothing and readFromParcel reads
 * nothing, so an instance crosses processes as an empty payload.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Battery usage report of a wearable, handed from the service to its listeners.
 */
public class WearableBatteryUsageInfo implements Parcelable {

    /**
     * This is the only constructor and it takes a Parcel, so code outside this package and its
     * subclasses gets instances through CREATOR.
     */
    protected WearableBatteryUsageInfo(Parcel in) {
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

    public static final Parcelable.Creator<WearableBatteryUsageInfo> CREATOR = new Parcelable.Creator<WearableBatteryUsageInfo>() {
        public WearableBatteryUsageInfo createFromParcel(Parcel in) {
            return new WearableBatteryUsageInfo(in);
        }

        public WearableBatteryUsageInfo[] newArray(int size) {
            return new WearableBatteryUsageInfo[size];
        }
    };
}
