package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether one application is hidden from the wearable's app list.
 */
public class HideAppsSetup implements Parcelable {

    private String packageName;
    private String className;
    private boolean hideState;

    public HideAppsSetup(String packageName, String className, boolean hideState) {
        this.packageName = packageName;
        this.className = className;
        this.hideState = hideState;
    }

    protected HideAppsSetup(Parcel in) {
        readFromParcel(in);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public boolean getHideState() {
        return hideState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeInt(hideState ? 1 : 0);
    }

    public void readFromParcel(Parcel in) {
        packageName = in.readString();
        className = in.readString();
        hideState = in.readInt() != 0;
    }

    public static final Parcelable.Creator<HideAppsSetup> CREATOR = new Parcelable.Creator<HideAppsSetup>() {
        public HideAppsSetup createFromParcel(Parcel in) {
            return new HideAppsSetup(in);
        }

        public HideAppsSetup[] newArray(int size) {
            return new HideAppsSetup[size];
        }
    };
}
