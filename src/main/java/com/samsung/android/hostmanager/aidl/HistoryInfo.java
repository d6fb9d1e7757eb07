package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the backup and restore history, passed between the service and its clients.
 */
public class HistoryInfo implements Parcelable {

    protected HistoryInfo(Parcel in) {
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

    public static final Parcelable.Creator<HistoryInfo> CREATOR = new Parcelable.Creator<HistoryInfo>() {
        public HistoryInfo createFromParcel(Parcel in) {
            return new HistoryInfo(in);
        }

        public HistoryInfo[] newArray(int size) {
            return new HistoryInfo[size];
        }
    };
}
