/*
 * Parcelable holding one file path. It is built from a parcel through CREATOR, writes and reads
 * the path as a single string, and exposes it through getFilePath.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One backup of wearable data, stored as a file on the phone.
 */
public class BackupInfo implements Parcelable {

    private String filePath;

    protected BackupInfo(Parcel in) {
        readFromParcel(in);
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null path round-trips as null, because writeString and readString both accept it.
        dest.writeString(filePath);
    }

    public void readFromParcel(Parcel in) {
        filePath = in.readString();
    }

    public static final Parcelable.Creator<BackupInfo> CREATOR = new Parcelable.Creator<BackupInfo>() {
        public BackupInfo createFromParcel(Parcel in) {
            return new BackupInfo(in);
        }

        public BackupInfo[] newArray(int size) {
            return new BackupInfo[size];
        }
    };
}
