/*
 * Holds descriptive data for one app entry and carries it across Binder through Parcel. The data
 * is a name, package, class, version, an image file name, a settings file name, a category and two
 * flags. Instances come from the no-argument constructor with everything null or false, from the
 * full constructor, or from CREATOR reading a parcel. Setters and getters then change and read
 * fields one at a time. writeToParcel and readFromParcel must keep the same field order for the
 * data to survive the trip.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class IMESetup implements Parcelable {
    public static final Creator<IMESetup> CREATOR = new Creator<IMESetup>() {
        public IMESetup createFromParcel(Parcel in) {
            return new IMESetup(in);
        }

        public IMESetup[] newArray(int size) {
            return new IMESetup[size];
        }
    };
    private String mAppCategory;
    private String mAppName;
    private String mClassName;
    private String mImageFileName;
    private boolean mIsPreload;
    private boolean mIsShown;
    private String mPackageName;
    private String mSettingFileName;
    private String mVersion;

    /**
     * Every string starts null and both flags false, and the getters return these until a setter
     * runs.
     */
    public IMESetup() {
        this.mAppName = null;
        this.mPackageName = null;
        this.mClassName = null;
        this.mVersion = null;
        this.mImageFileName = null;
        this.mSettingFileName = null;
        this.mIsShown = false;
        this.mAppCategory = null;
        this.mIsPreload = false;
    }

    /**
     * Fills the fields by reading the parcel in writeToParcel's order.
     */
    public IMESetup(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Stores all nine values as given, without checks; the name argument is kept in the app name
     * field.
     */
    public IMESetup(String name, String packageName, String className, String versionName, String imageFileName, String settingFileName, boolean show, String category, boolean preload) {
        this.mAppName = name;
        this.mPackageName = packageName;
        this.mClassName = className;
        this.mVersion = versionName;
        this.mImageFileName = imageFileName;
        this.mSettingFileName = settingFileName;
        this.mIsShown = show;
        this.mAppCategory = category;
        this.mIsPreload = preload;
    }

    public void setName(String name) {
        this.mAppName = name;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public void setImageFileName(String imageFileName) {
        this.mImageFileName = imageFileName;
    }

    public void setSettingFileName(String settingFileName) {
        this.mSettingFileName = settingFileName;
    }

    public void setShownState(boolean show) {
        this.mIsShown = show;
    }

    public void setAppCategory(String category) {
        this.mAppCategory = category;
    }

    public void setPreloadState(boolean preload) {
        this.mIsPreload = preload;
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

    public String getVersion() {
        return this.mVersion;
    }

    public String getImageFileName() {
        return this.mImageFileName;
    }

    public String getSettingFileName() {
        return this.mSettingFileName;
    }

    public boolean getShownState() {
        return this.mIsShown;
    }

    public String getAppCategory() {
        return this.mAppCategory;
    }

    public boolean getPreloadState() {
        return this.mIsPreload;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order is six strings, the shown flag as a byte, the category string, then the preload
     * flag byte. Because the flags sit between strings, moving one shifts every later read. Null
     * strings are written as null and come back null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAppName);
        dest.writeString(this.mPackageName);
        dest.writeString(this.mClassName);
        dest.writeString(this.mVersion);
        dest.writeString(this.mImageFileName);
        dest.writeString(this.mSettingFileName);
        dest.writeByte(this.mIsShown ? (byte) 1 : (byte) 0);
        dest.writeString(this.mAppCategory);
        dest.writeByte(this.mIsPreload ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel in) {
        this.mAppName = in.readString();
        this.mPackageName = in.readString();
        this.mClassName = in.readString();
        this.mVersion = in.readString();
        this.mImageFileName = in.readString();
        this.mSettingFileName = in.readString();
        // Only a byte of exactly 1 is read as true; any other value counts as false.
        this.mIsShown = in.readByte() == (byte) 1;
        this.mAppCategory = in.readString();
        this.mIsPreload = in.readByte() == (byte) 1;
    }

    public void setupTTSSetupInfo() {
    }
}
