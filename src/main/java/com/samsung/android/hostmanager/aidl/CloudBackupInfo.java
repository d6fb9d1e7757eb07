/*
 * Parcelable with no fields. Writing and reading both do nothing, so an instance carries no data
 * across processes.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One backup held in the cloud, handed to the screens that offer to restore it.
 */
public class CloudBackupInfo implements Parcelable {

    protected CloudBackupInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here needs a matching read, in the same order, in readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public void readFromParcel(Parcel in) {
    }

    public static final Parcelable.Creator<CloudBackupInfo> CREATOR = new Parcelable.Creator<CloudBackupInfo>() {
        public CloudBackupInfo createFromParcel(Parcel in) {
            return new CloudBackupInfo(in);
        }

        public CloudBackupInfo[] newArray(int size) {
            return new CloudBackupInfo[size];
        }
    };
}
