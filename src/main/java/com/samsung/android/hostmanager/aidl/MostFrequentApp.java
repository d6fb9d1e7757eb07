/*
 * Holds a user id, a package name and a received count for one app, and carries them across Binder
 * through Parcel. The package name has the only setter.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MostFrequentApp implements Parcelable {
    public static final Creator<MostFrequentApp> CREATOR = new Creator<MostFrequentApp>() {
        public MostFrequentApp createFromParcel(Parcel in) {
            return new MostFrequentApp(in);
        }

        public MostFrequentApp[] newArray(int size) {
            return new MostFrequentApp[size];
        }
    };
    private String packageName;
    private int receivedTotalCount;
    private int userId;

    /**
     * Values are stored as given; a null package name is allowed and is written to parcels as
     * null.
     */
    public MostFrequentApp(int userId, String packageName, int receivedTotalCount) {
        this.userId = userId;
        this.packageName = packageName;
        this.receivedTotalCount = receivedTotalCount;
    }

    protected MostFrequentApp(Parcel in) {
        readFromParcel(in);
    }

    public int getUserId() {
        return this.userId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getReceivedTotalCount() {
        return this.receivedTotalCount;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "{userId: " + this.userId + ", packageName: " + this.packageName + ", receivedTotalCount: " + this.receivedTotalCount + "}";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int, a string and an int; readFromParcel reads them back in this same order, so
     * the two methods must change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.packageName);
        dest.writeInt(this.receivedTotalCount);
    }

    public void readFromParcel(Parcel in) {
        this.userId = in.readInt();
        this.packageName = in.readString();
        this.receivedTotalCount = in.readInt();
    }
}
