/*
 * A Parcelable value holder for one app entry: name, package, class, image file and setting file
 * strings, a version and a category string, and eight boolean flags. Instances are filled by
 * setters, by the full constructor, or from a Parcel through CREATOR and the Parcel constructor.
 * writeToParcel and readFromParcel walk the fields in one fixed order that differs from the
 * declaration order, so both must change together or every later field is read from the wrong
 * slot.
 */
package com.samsung.android.hostmanager.aidl;

public class MyAppsSetup implements android.os.Parcelable {

    /**
     * Public name constants, one for each stored attribute and in the same order as the fields
     * below.
     */
    public static final String TAG_APP_NAME = "AppName";
    public static final String TAG_PACKAGE_NAME = "PackageName";
    public static final String TAG_CLASS_NAME = "ClassName";
    public static final String TAG_IMAGE_FILE_NAME = "ImageFileName";
    public static final String TAG_SETTING_FILE_NAME = "SettingFileName";
    public static final String TAG_PRELOAD = "PreLoad";
    public static final String TAG_IS_APPWIDGET = "IsAppWidget";
    public static final String TAG_PRECHECKSETTINGSCONDITION = "PreCheckSettingsCondition";
    public static final String TAG_VERSION = "Version";
    public static final String TAG_APPCATEGORY = "AppCategory";
    public static final String TAG_IS_REMOVABLE = "IsRemovable";
    public static final String TAG_PUSH_PRIVILEGE = "PushPrivilege";
    public static final String TAG_NOTI_PRIVILEGE = "NotiPrivilege";
    public static final String TAG_NO_DISPLAY = "NoDisplay";
    public static final String TAG_IS_HIDDEN = "IsHidden";

    private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mAppImageName;
    private String mSettingFileName;
    /**
     * Flags start false and strings start null, so an entry built with the no-argument constructor
     * has every flag off and every string null.
     */
    private boolean mIsPreloaded = false;
    private boolean mIsAppWidget = false;
    private boolean mPrecheckSettingCondition = false;
    private String mVersion;
    private String mAppCategory;
    private boolean mIsRemovable = false;
    private boolean mPushPrivilege = false;
    private boolean mNotiPrivilege = false;
    private boolean mIsNotDisplayable = false;
    private boolean mIsHidden = false;

    public String getName() {
        return mAppName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getClassName() {
        return mClassName;
    }

    public String getImageName() {
        return mAppImageName;
    }

    public String getSettingFileName() {
        return mSettingFileName;
    }

    public boolean getPreloadState() {
        return mIsPreloaded;
    }

    /**
     * Returns the app-widget flag, not a type code: true means setAppType or the full
     * constructor's appType argument was true.
     */
    public boolean getAppType() {
        return mIsAppWidget;
    }

    public boolean getPreCheckSettingCondition() {
        return mPrecheckSettingCondition;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getAppCategory() {
        return mAppCategory;
    }

    public boolean isRemovable() {
        return mIsRemovable;
    }

    public boolean getPushPrivilege() {
        return mPushPrivilege;
    }

    public boolean getNotiPrivilege() {
        return mNotiPrivilege;
    }

    public boolean isNotDisplayable() {
        return mIsNotDisplayable;
    }

    public boolean getHideState() {
        return mIsHidden;
    }

    public void setName(String appName) {
        this.mAppName = appName;
    }

    public void setPackageName(String pkgName) {
        this.mPackageName = pkgName;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public void setImageName(String imageName) {
        this.mAppImageName = imageName;
    }

    public void setSettingFileName(String settingFileName) {
        this.mSettingFileName = settingFileName;
    }

    public void setPreloadState(boolean state) {
        this.mIsPreloaded = state;
    }

    public void setAppType(boolean appType) {
        this.mIsAppWidget = appType;
    }

    public void setPreCheckSettingCondition(boolean preCheckSettingCondition) {
        this.mPrecheckSettingCondition = preCheckSettingCondition;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public void setAppCategory(String appCategory) {
        this.mAppCategory = appCategory;
    }

    /**
     * Pairs with isRemovable. The setter name differs from the getter, but both use mIsRemovable.
     */
    public void setRemovableState(boolean removableState) {
        this.mIsRemovable = removableState;
    }

    public void setPushPrivilege(boolean pushPrivilege) {
        this.mPushPrivilege = pushPrivilege;
    }

    public void setNotiPrivilege(boolean notiPrivilege) {
        this.mNotiPrivilege = notiPrivilege;
    }

    /**
     * Stores into mIsNotDisplayable, so passing true marks the entry as not displayable.
     * isNotDisplayable returns that same value.
     */
    public void setDisplayState(boolean displayState) {
        this.mIsNotDisplayable = displayState;
    }

    public void setHideState(boolean isHide) {
        this.mIsHidden = isHide;
    }

    public MyAppsSetup() {
    }

    /**
     * The parameter order is not the field order, because appType comes before preload. Each
     * argument is still assigned to its own field, so callers must pass the widget flag sixth and
     * the preload flag seventh.
     */
    public MyAppsSetup(String appName, String pkgName, String className,
            String imageName, String settingFileName, boolean appType,
            boolean preload, boolean preCheckSettingCondition,
            String version, String appCategory, boolean removableState,
            boolean pushPrivilege, boolean notiPrivilege, boolean displayState, boolean hideState) {

        this.mAppName = appName;
        this.mPackageName = pkgName;
        this.mClassName = className;
        this.mAppImageName = imageName;
        this.mSettingFileName = settingFileName;
        this.mIsPreloaded = preload;
        this.mIsAppWidget = appType;
        this.mPrecheckSettingCondition = preCheckSettingCondition;
        this.mVersion = version;
        this.mAppCategory = appCategory;
        this.mIsRemovable = removableState;
        this.mPushPrivilege = pushPrivilege;
        this.mNotiPrivilege = notiPrivilege;
        this.mIsNotDisplayable = displayState;
        this.mIsHidden = hideState;

    }

    /**
     * Used by CREATOR. Every field comes from the parcel in writeToParcel's order, and nothing
     * keeps the field defaults.
     */
    public MyAppsSetup(android.os.Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and bytes are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {

        // The order is five strings, then the widget, preload and precheck bytes, then version and
        // category, then the removable, push, noti, not-displayable and hidden bytes. The widget
        // byte comes before preload, the reverse of the field declarations.
        dest.writeString(mAppName);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mAppImageName);
        dest.writeString(mSettingFileName);
        // Booleans are written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mIsAppWidget ? 1 : 0));
        dest.writeByte((byte) (mIsPreloaded ? 1 : 0));
        dest.writeByte((byte) (mPrecheckSettingCondition ? 1 : 0));
        dest.writeString(mVersion);
        dest.writeString(mAppCategory);
        dest.writeByte((byte) (mIsRemovable ? 1 : 0));
        dest.writeByte((byte) (mPushPrivilege ? 1 : 0));
        dest.writeByte((byte) (mNotiPrivilege ? 1 : 0));
        dest.writeByte((byte) (mIsNotDisplayable ? 1 : 0));
        dest.writeByte((byte) (mIsHidden ? 1 : 0));
    }

    public void readFromParcel(android.os.Parcel in) {
        mAppName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mAppImageName = in.readString();
        mSettingFileName = in.readString();
        // A byte decodes as true only when it equals 1, and any other value reads as false. The
        // reads mirror writeToParcel exactly, including widget before preload.
        mIsAppWidget = in.readByte() == 1;
        mIsPreloaded = in.readByte() == 1;
        mPrecheckSettingCondition = in.readByte() == 1;
        mVersion = in.readString();
        mAppCategory = in.readString();
        mIsRemovable = in.readByte() == 1;
        mPushPrivilege = in.readByte() == 1;
        mNotiPrivilege = in.readByte() == 1;
        mIsNotDisplayable = in.readByte() == 1;
        mIsHidden = in.readByte() == 1;
    }

    /**
     * The Parcelable creator that the platform uses to rebuild entries. newArray returns an array
     * of nulls of the requested size.
     */
    public static final android.os.Parcelable.Creator<MyAppsSetup> CREATOR =
            new android.os.Parcelable.Creator<MyAppsSetup>() {

                @Override
                public MyAppsSetup createFromParcel(android.os.Parcel source) {
                    return new MyAppsSetup(source);
                }

                @Override
                public MyAppsSetup[] newArray(int size) {
                    return new MyAppsSetup[size];
                }

            };
}
