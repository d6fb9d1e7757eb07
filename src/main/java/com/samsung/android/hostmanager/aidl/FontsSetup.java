/*
 * Holds one font entry and passes it between processes as a Parcelable. Its fields are the app
 * name, package and class names, image and setting file names, preload and shown flags, version,
 * family name and category. An instance comes from the empty constructor plus setters, from the
 * ten-argument constructor, or from a Parcel through CREATOR. CREATOR uses the public Parcel
 * constructor, which leaves decoding to readFromParcel. writeToParcel and readFromParcel handle
 * eight strings and two bytes in matching positions, so the two must always change together.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class FontsSetup implements Parcelable {
    private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mAppImageName;
    private String mSettingFileName;
    private boolean mPreload;
    private String mVersion;
    private boolean mShown;
    private String mFamilyName;
    private String mAppCategory;

    public static final Creator<FontsSetup> CREATOR = new Creator<FontsSetup>() {
        @Override
        public FontsSetup createFromParcel(Parcel in) {
            return new FontsSetup(in);
        }

        @Override
        public FontsSetup[] newArray(int size) {
            return new FontsSetup[size];
        }
    };

    public FontsSetup() {

    }

    /**
     * Decodes by calling readFromParcel, so the Parcel must be positioned at the first value that
     * writeToParcel wrote for this object.
     */
    public FontsSetup(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The arguments follow the field declaration order, with the shown flag coming before the
     * family name and category.
     */
    public FontsSetup(String mAppName, String mPackageName, String mClassName, String mAppImageName, String mSettingFileName, boolean mPreload, String mVersion, boolean mShown, String mFamilyName, String mAppCategory) {
        this.mAppName = mAppName;
        this.mPackageName = mPackageName;
        this.mClassName = mClassName;
        this.mAppImageName = mAppImageName;
        this.mSettingFileName = mSettingFileName;
        this.mPreload = mPreload;
        this.mVersion = mVersion;
        this.mShown = mShown;
        this.mFamilyName = mFamilyName;
        this.mAppCategory = mAppCategory;
    }

    public void setupFontsSetupInfor() {

    }

    /**
     * setName and getName use mAppName, and setImageName and getImageName use mAppImageName, so
     * the accessor names differ from the field names.
     */
    public void setName(String mAppName) {
        this.mAppName = mAppName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    public void setImageName(String mImageFileName) {
        this.mAppImageName = mImageFileName;
    }

    public void setSettingFileName(String mSettingFileName) {
        this.mSettingFileName = mSettingFileName;
    }

    public void setPreloadState(boolean mPreload) {
        this.mPreload = mPreload;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public void setShownState(boolean mShown) {
        this.mShown = mShown;
    }

    public void setFamilyName(String mFamilyName) {
        this.mFamilyName = mFamilyName;
    }

    public void setAppCategory(String mAppCategory) {
        this.mAppCategory = mAppCategory;
    }

    public String getName() {
        return this.mAppName;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public String getClassName() {
        return this.mClassName;
    }

    public String getImageName() {
        return this.mAppImageName;
    }

    public String getSettingFileName() {
        return this.mSettingFileName;
    }

    public boolean getPreloadState() {
        return this.mPreload;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public boolean getShownState() {
        return this.mShown;
    }

    public String getFamilyName() {
        return this.mFamilyName;
    }

    public String getAppCategory() {
        return this.mAppCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: app name, package, class, image, setting file, preload byte, version, shown byte,
     * family name, category; readFromParcel must read in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppName);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mAppImageName);
        dest.writeString(mSettingFileName);
        // Each flag is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mPreload ? 1 : 0));
        dest.writeString(mVersion);
        dest.writeByte((byte) (mShown ? 1 : 0));
        dest.writeString(mFamilyName);
        dest.writeString(mAppCategory);
    }

    /**
     * Overwrites all ten fields from the current Parcel position. Each readString or readByte
     * advances the Parcel, so a skipped or reordered call shifts every later field into the wrong
     * member.
     */
    public void readFromParcel(Parcel in) {
        mAppName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mAppImageName = in.readString();
        mSettingFileName = in.readString();
        // Only a byte equal to 1 counts as true, so any other byte, such as 2, reads as false.
        mPreload = in.readByte() == 1;
        mVersion = in.readString();
        mShown = in.readByte() == 1;
        mFamilyName = in.readString();
        mAppCategory = in.readString();
    }
}
