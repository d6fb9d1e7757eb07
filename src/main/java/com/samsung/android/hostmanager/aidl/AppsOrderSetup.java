/*
 * Parcelable pair of a package name and a class name. writeToParcel writes the two strings in that
 * order, and readFromParcel, which CREATOR reaches through the Parcel constructor, reads them back
 * in the same order. There are no setters; only readFromParcel changes the values after
 * construction.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One application in the order the wearable shows them.
 */
public class AppsOrderSetup implements Parcelable {

    private String packageName;
    private String className;

    public AppsOrderSetup(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    protected AppsOrderSetup(Parcel in) {
        readFromParcel(in);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(className);
    }

    public void readFromParcel(Parcel in) {
        // The order must mirror writeToParcel: package name first, then class name.
        packageName = in.readString();
        className = in.readString();
    }

    public static final Parcelable.Creator<AppsOrderSetup> CREATOR = new Parcelable.Creator<AppsOrderSetup>() {
        public AppsOrderSetup createFromParcel(Parcel in) {
            return new AppsOrderSetup(in);
        }

        public AppsOrderSetup[] newArray(int size) {
            return new AppsOrderSetup[size];
        }
    };
}
