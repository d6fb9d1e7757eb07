/*
 * Carries one widget entry across a Binder call as a Parcelable: six values come from the public
 * constructor and a placed count starts at zero until setmCurrentCount changes it. writeToParcel
 * and readFromParcel move all seven fields in one fixed order, and CREATOR rebuilds an instance
 * through the protected Parcel constructor, so the write and read lists must stay in step.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A widget the wearable offers: its names, image file, how many may be placed (mMaxCount) and how
 * many are placed now (mCurrentCount).
 */
public class MyWidgetsSetup implements Parcelable {

    private String mWidgetName;
    private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mImageFileName;
    private int mMaxCount;
    private int mCurrentCount;

    /**
     * mCurrentCount is not a parameter, so a new entry reports 0 placed. Package, class, image
     * file and max count have no setter, so they keep the values given here unless readFromParcel
     * overwrites them.
     */
    public MyWidgetsSetup(String mWidgetName, String mAppName, String mPackageName, String mClassName, String mImageFileName, int mMaxCount) {
        this.mWidgetName = mWidgetName;
        this.mAppName = mAppName;
        this.mPackageName = mPackageName;
        this.mClassName = mClassName;
        this.mImageFileName = mImageFileName;
        this.mMaxCount = mMaxCount;
    }

    protected MyWidgetsSetup(Parcel in) {
        readFromParcel(in);
    }

    public String getmWidgetName() {
        return mWidgetName;
    }

    public String getmAppName() {
        return mAppName;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public String getmClassName() {
        return mClassName;
    }

    public String getmImageFileName() {
        return mImageFileName;
    }

    public int getmMaxCount() {
        return mMaxCount;
    }

    public int getmCurrentCount() {
        return mCurrentCount;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public void setmWidgetName(String mWidgetName) {
        this.mWidgetName = mWidgetName;
    }

    public void setmCurrentCount(int mCurrentCount) {
        this.mCurrentCount = mCurrentCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mWidgetName);
        dest.writeString(mAppName);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mImageFileName);
        dest.writeInt(mMaxCount);
        dest.writeInt(mCurrentCount);
    }

    public void readFromParcel(Parcel in) {
        mWidgetName = in.readString();
        mAppName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mImageFileName = in.readString();
        mMaxCount = in.readInt();
        mCurrentCount = in.readInt();
    }

    /**
     * newArray only sizes an array of nulls for the framework's typed-array reads;
     * createFromParcel does the real decoding.
     */
    public static final Parcelable.Creator<MyWidgetsSetup> CREATOR = new Parcelable.Creator<MyWidgetsSetup>() {
        public MyWidgetsSetup createFromParcel(Parcel in) {
            return new MyWidgetsSetup(in);
        }

        public MyWidgetsSetup[] newArray(int size) {
            return new MyWidgetsSetup[size];
        }
    };
}
