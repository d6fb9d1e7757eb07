/*
 * Parcelable with no fields. writeToParcel writes nothing and readFromParcel reads nothing, so an
 * instance crossing processes carries no data and takes no bytes in the parcel.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Battery card report of a wearable, handed from the service to its listeners.
 */
public class BatteryCardBatteryInformation implements Parcelable {

    protected BatteryCardBatteryInformation(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing. Any field added here needs a matching read, in the same order, in
     * readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public void readFromParcel(Parcel in) {
    }

    public static final Parcelable.Creator<BatteryCardBatteryInformation> CREATOR = new Parcelable.Creator<BatteryCardBatteryInformation>() {
        public BatteryCardBatteryInformation createFromParcel(Parcel in) {
            return new BatteryCardBatteryInformation(in);
        }

        public BatteryCardBatteryInformation[] newArray(int size) {
            return new BatteryCardBatteryInformation[size];
        }
    };
}
