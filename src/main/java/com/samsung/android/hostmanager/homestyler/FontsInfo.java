/*
 * Holds the description of one font package: its names, image and setting file, version, family,
 * and preload and shown flags. It is filled through the constructor or the setters. It travels
 * between processes as a Parcelable. writeToParcel and readFromParcel use one fixed field order,
 * and CREATOR rebuilds an instance from a Parcel through the Parcel constructor. The class also
 * implements BPackageInfo. Only getAppCategory returns real data for that interface; getGroup
 * returns a fixed string and getAppType throws.
 */
package com.samsung.android.hostmanager.homestyler;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.hostmanager.br.BPackageInfo;
import com.samsung.android.hostmanager.utils.Log;

public class FontsInfo implements Parcelable, BPackageInfo {
	private String mFontName;
    private String mPackageName;
    private String mClassName;
    private String mFontImageName;
    private String mSettingFileName;
    private boolean mPreloadFont;
    private String mVersion;
    private boolean mShownState;
    private String mFamilyName;
    /**
     * The parcel methods don't write or read this field, so after a parcel round trip it is null
     * until setAppCategory is called.
     */
    private String mAppCategory;

	private static final String TAG = FontsInfo.class.getName();

	/**
	 * The font name is stored in mFontName even though the parameter is called appName.
	 */
	public void setName(String appName) {
		mFontName = appName;
	}

	/**
	 * Despite the parameter name, the value is stored as the package name.
	 */
	public void setPackageName(String appName) {
		mPackageName = appName;
	}

	public void setClassName(String className) {
		this.mClassName = className;
	}

	public void setImageName(String appImageName) {
		this.mFontImageName = appImageName;
	}

	public void setSettingFileName(String settingFileName) {
		this.mSettingFileName = settingFileName;
	}

	public void setPreloadState(boolean isPreload) {
		this.mPreloadFont = isPreload;
	}

    public void setVersion(String version) {
    	this.mVersion = version;
    }

    public void setShownState(boolean isShown) {
    	this.mShownState = isShown;
    }

    public void setFamilyName(String familyName) {
    	this.mFamilyName = familyName;
    }

	public String getName() {
		return mFontName;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getClassName() {
		return mClassName;
	}

	public String getImageName() {
		return mFontImageName;
	}

	public String getSettingFileName() {
		return mSettingFileName;
	}

	public boolean getPreloadState() {
		return mPreloadFont;
	}

	public String getVersion() {
		return mVersion;
	}

	public boolean getShownState() {
		return mShownState;
	}

	public String getFamilyName() {
		return mFamilyName;
	}

	public FontsInfo() {
    }

	/**
	 * Reads fields in the order writeToParcel wrote them; the Parcel must be positioned at the
	 * start of that record.
	 */
	public FontsInfo(Parcel in)
	{
		this.readFromParcel(in);
	}

	public FontsInfo(String appName, String packageName, String className, String appImageName,
	  String settingFileName, boolean isPreload, String version, boolean isShown,
			String familyName) {
		this.mFontName = appName;
		this.mPackageName = packageName;
		this.mClassName = className;
		this.mFontImageName = appImageName;
		this.mSettingFileName = settingFileName;
		this.mPreloadFont = isPreload;
		this.mVersion = version;
		this.mShownState = isShown;
		this.mFamilyName = familyName;

	}

    @Override
	public int describeContents() {
		return 0;
	}

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each string and flag written here must stay in the same position as in readFromParcel;
		// adding or moving a field in only one method shifts every later read.
		Log.v(TAG, "writeToParcel..."+flags);
		dest.writeString(mFontName);
		dest.writeString(mPackageName);
		dest.writeString(mClassName);
		dest.writeString(mFontImageName);
		dest.writeString(mSettingFileName);
		// Booleans travel as one byte, 1 or 0, because readFromParcel compares with 1.
		dest.writeByte((byte) (mPreloadFont ? 1 : 0));
		dest.writeString(mVersion);
		dest.writeByte((byte) (mShownState ? 1 : 0));
		dest.writeString(mFamilyName);
	}

    public static final Parcelable.Creator<FontsInfo> CREATOR = new Parcelable.Creator<FontsInfo>() {
		public FontsInfo createFromParcel(Parcel in) {
			return new FontsInfo(in);
		}

		public FontsInfo[] newArray(int size) {
			return new FontsInfo[size];
		}
	};

	public final void readFromParcel(Parcel in) {
		mFontName = in.readString();
		mPackageName = in.readString();
		mClassName = in.readString();
		mFontImageName = in.readString();
		mSettingFileName = in.readString();
		// Only a byte equal to 1 reads back as true; 0 or any other value gives false.
		mPreloadFont = in.readByte() == 1;
		mVersion = in.readString();
		mShownState = in.readByte() == 1;
		mFamilyName = in.readString();
	}

	@Override
	public boolean getAppType() {
		// Callers that use FontsInfo as a BPackageInfo must not call this; it throws for every
		// instance.
		throw new IllegalStateException();
	}

	@Override
	public String getAppCategory() {
		return mAppCategory;
	}

	public String getExplain() {
		// This method always throws, so no font has an explanation text.
		throw new IllegalStateException();
	}

	@Override
	public String getGroup() {
		// Every font reports the same constant group string.
		return "unused";
	}

	public void setAppCategory(String appCategory) {
		mAppCategory = appCategory;
	}
}
