/*
 * Holds one clock entry's descriptive fields and passes them between processes as an Android
 * Parcelable. The fields are names, image and setting file names, version, category, type and four
 * flags. An object is filled by the twelve-argument constructor, by the empty constructor plus
 * setters, or from a Parcel: CREATOR calls the protected constructor, which calls readFromParcel.
 * A Parcel carries no field names, so writeToParcel and readFromParcel must handle the twelve
 * fields in exactly the same order and types. toString gives a multi-line dump for logs.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ClocksSetup implements Parcelable {
    /**
     * String keys, one named after each stored attribute; nothing in this class reads them, and
     * they are public for use by other code.
     */
    public static final String TAG_CLOCK_TYPE = "ClockType";
    public static final String TAG_APP_NAME = "AppName";
    public static final String TAG_PACKAGE_NAME = "PackageName";
    public static final String TAG_CLASS_NAME = "ClassName";
    public static final String TAG_IMAGE_FILE_NAME = "ImageFileName";
    public static final String TAG_PRELOAD = "PreLoad";
    public static final String TAG_SETTING_FILE_NAME = "SettingFileName";
    public static final String TAG_VERSION = "Version";
    public static final String TAG_IS_SHOWN = "IsShown";
    public static final String TAG_APP_CATEGORY = "AppCategory";
    public static final String TAG_PUSH_PRIVILEGE = "PushPrivilege";
    public static final String TAG_SUPPORT_AOD = "supportAOD";

    private String mClockName;
    private String mPackageName;
    private String mClassName;
    private String mClockImageName;
    private String mSettingFileName;
    private boolean mPreloadedState;
    private String mVersion;
    private boolean mShownState;
    private String mAppCategory;
    private boolean mPushPrivilege;
    private String mClockType;
    private boolean mIsSupportAOD;

    /**
     * Parcelable factory that the framework finds through the static field name CREATOR;
     * createFromParcel rebuilds one instance from the stream, and newArray allocates typed arrays
     * when lists are unmarshalled.
     */
    public static final Creator<ClocksSetup> CREATOR = new Creator<ClocksSetup>() {
        @Override
        public ClocksSetup createFromParcel(Parcel in) {
            return new ClocksSetup(in);
        }

        @Override
        public ClocksSetup[] newArray(int size) {
            return new ClocksSetup[size];
        }
    };

    /**
     * Reached from CREATOR; it leaves all field decoding to readFromParcel, so the read order is
     * kept in one place.
     */
    protected ClocksSetup(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Leaves every String null and every boolean false, so an object built here parcels as null
     * strings and 0 bytes unless setters run first.
     */
    public ClocksSetup() {
        // Nothing Initialized;
    }

    /**
     * Near the end the argument order differs from the field declaration order: appCategory,
     * clockType, pushPrivilege, then isSupportAOD, so positional callers must follow this
     * signature, not the field list.
     */
    public ClocksSetup(String mClockName, String mPackageName, String mClassName, String mClockImageName, String mSettingFileName, boolean mPreloadedState, String mVersion, boolean mShownState, String mAppCategory, String mClockType, boolean mPushPrivilege, boolean mIsSupportAOD) {
        this.mClockName = mClockName;
        this.mPackageName = mPackageName;
        this.mClassName = mClassName;
        this.mClockImageName = mClockImageName;
        this.mSettingFileName = mSettingFileName;
        this.mPreloadedState = mPreloadedState;
        this.mVersion = mVersion;
        this.mShownState = mShownState;
        this.mAppCategory = mAppCategory;
        this.mClockType = mClockType;
        this.mPushPrivilege = mPushPrivilege;
        this.mIsSupportAOD = mIsSupportAOD;
    }


    public void setClockName(String mClockName) {
        this.mClockName = mClockName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    public void setClockImageName(String mClockImageName) {
        this.mClockImageName = mClockImageName;
    }

    public void setSettingFileName(String mSettingFileName) {
        this.mSettingFileName = mSettingFileName;
    }

    /**
     * Pairs with getPreloadedState; both use mPreloadedState.
     */
    public void setPreloadedClock(boolean mPreloadedState) {
        this.mPreloadedState = mPreloadedState;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public void setShownState(boolean mShownState) {
        this.mShownState = mShownState;
    }

    public void setAppCategory(String mAppCategory) {
        this.mAppCategory = mAppCategory;
    }

    public void setClockType(String mClockType) {
        this.mClockType = mClockType;
    }

    public void setPushPrivilege(boolean mPushPrivilege) {
        this.mPushPrivilege = mPushPrivilege;
    }

    public void setSupportAOD(boolean isSupportAOD) {
        this.mIsSupportAOD = isSupportAOD;
    }

    public String getClockName() {
        return this.mClockName;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public String getClassName() {
        return this.mClassName;
    }

    public String getClockImageName() {
        return this.mClockImageName;
    }

    public String getSettingFileName() {
        return this.mSettingFileName;
    }

    public boolean getPreloadedState() {
        return this.mPreloadedState;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public boolean getShownState() {
        return this.mShownState;
    }

    public String getAppCategory() {
        return this.mAppCategory;
    }

    public String getClockType() {
        return this.mClockType;
    }

    public boolean getPushPrivilege() {
        return this.mPushPrivilege;
    }

    public boolean isSupportAOD() {
        return this.mIsSupportAOD;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve values in a fixed sequence: five strings, the preload byte, the version
     * string, the shown byte, the category and type strings, then the push and AOD bytes.
     * readFromParcel mirrors this sequence, so adding or reordering a field means changing both
     * together; otherwise every later field is decoded from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClockName);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mClockImageName);
        dest.writeString(mSettingFileName);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mPreloadedState ? 1 : 0));
        dest.writeString(mVersion);
        dest.writeByte((byte) (mShownState ? 1 : 0));
        dest.writeString(mAppCategory);
        dest.writeString(mClockType);
        dest.writeByte((byte) (mPushPrivilege ? 1 : 0));
        dest.writeByte((byte) (mIsSupportAOD ? 1 : 0));
    }

    /**
     * Declared final so the call from the constructor cannot dispatch to a subclass override,
     * which would run before the subclass's own fields are initialised; being public, it can also
     * refill an existing instance.
     */
    public final void readFromParcel(Parcel in) {
        mClockName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mClockImageName = in.readString();
        mSettingFileName = in.readString();
        // Only a byte equal to 1 becomes true. writeToParcel emits only 0 or 1, so a round trip
        // keeps each flag, while any other byte, such as 2, would read as false.
        mPreloadedState = in.readByte() == 1;
        mVersion = in.readString();
        mShownState = in.readByte() == 1;
        mAppCategory = in.readString();
        mClockType = in.readString();
        mPushPrivilege = in.readByte() == 1;
        mIsSupportAOD = in.readByte() == 1;
    }

    @Override
    public String toString() {

        // Null fields appear as the text null through string concatenation, so this never throws
        // on an empty object.
        String log = "\nDB::[-- ClocksSetup --]"
                + "\nClockName : " + this.mClockName
                + "\nPackageName : " + this.mPackageName
                + "\nClassName : " + this.mClassName
                + "\nClockImageName : " + this.mClockImageName
                + "\nSettingFileName : " + this.mSettingFileName
                + "\nPreloadedState : " + this.mPreloadedState
                + "\nVersion : " + this.mVersion
                + "\nShownState : " + this.mShownState
                + "\nAppCategory : " + this.mAppCategory
                + "\nClockType : " + this.mClockType
                + "\nPushPrivilege : " + this.mPushPrivilege
                + "\nsupportAOD : " + this.mIsSupportAOD
                + "\n-------------------------";

        return log;
    }
}
