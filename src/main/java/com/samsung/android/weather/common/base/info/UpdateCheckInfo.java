/*
 * Carries one package's update-check result between components as a Parcelable. writeToParcel
 * writes the name, the flag and the version code, and CREATOR reads them back in that order to
 * rebuild an immutable instance.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app store's answer for one package: whether a newer version is offered, and which.
 */
public class UpdateCheckInfo implements Parcelable {
    private final String mPackageName;
    private final boolean mUpdateAvailable;
    private final int mVersionCode;

    public UpdateCheckInfo(String packageName, boolean updateAvailable, int versionCode) {
        mPackageName = packageName;
        mUpdateAvailable = updateAvailable;
        mVersionCode = versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackageName);
        // The flag goes out as 1 or 0, because createFromParcel rebuilds it by testing for 1.
        dest.writeInt(mUpdateAvailable ? 1 : 0);
        dest.writeInt(mVersionCode);
    }

    public static final Creator<UpdateCheckInfo> CREATOR = new Creator<UpdateCheckInfo>() {
        @Override
        public UpdateCheckInfo createFromParcel(Parcel source) {
            // Arguments are evaluated left to right, so the reads follow the write order;
            // reordering them would swap values.
            return new UpdateCheckInfo(source.readString(), source.readInt() == 1, source.readInt());
        }

        @Override
        public UpdateCheckInfo[] newArray(int size) {
            return new UpdateCheckInfo[size];
        }
    };
}
