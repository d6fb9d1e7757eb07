/*
 * Holds the description of one TTS app: its name, package, class, version, voice type, image and
 * setting file, and installed and preload flags. It is filled through the constructor or the
 * setters. It travels between processes as a Parcelable, with writeToParcel and readFromParcel
 * sharing one fixed field order. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.samsung.android.hostmanager.homestyler;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.hostmanager.utils.Log;

public class TTSAppsInfo implements Parcelable {
	private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mVersion;
    private String mVoiceType;
    private boolean mIsInstalled;
	private boolean mIsPreload;
    private String mImageFileName;
    private String mSettingFileName;
    /**
     * This field is not parceled and is not set by the field constructor; after a round trip or
     * construction it stays null until setAppCategory.
     */
    private String mAppCategory;

	private static final String TAG = TTSAppsInfo.class.getName();

	public void setName(String appName) {
		mAppName = appName;
	}

	/**
	 * The parameter is called appName but holds the package name.
	 */
	public void setPackageName(String appName) {
		mPackageName = appName;
	}

	public void setClassName(String className) {
		this.mClassName = className;
	}

    public void setVersion(String version) {
    	this.mVersion = version;
    }

    public void setImageFileName(String tts_app_image_name) {
    	this.mImageFileName = tts_app_image_name;
    }

    public void setSettingFileName(String tts_app_setting_file_name) {
    	this.mSettingFileName = tts_app_setting_file_name;
    }

    public void setInstalledState(boolean isInstalled) {
    	this.mIsInstalled = isInstalled;
    }

    public void setPreloadState(boolean isPreload) {
    	this.mIsPreload = isPreload;
    }

    public void setVoiceType(String voiceType) {
    	this.mVoiceType = voiceType;
    }

	public String getName() {
		return mAppName;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getClassName() {
		return mClassName;
	}

	public String getVersion() {
		return mVersion;
	}

	public String getImageFileName() {
		return mImageFileName;
	}

	public String getSettingFileName() {
		return mSettingFileName;
	}

	public boolean getInstalledState() {
		return mIsInstalled;
	}

	public boolean getPreloadState() {
		return mIsPreload;
	}

	public String getVoiceType() {
		return mVoiceType;
	}

	public String getAppCategory() {
		return mAppCategory;
	}

	public void setAppCategory(String appCategory) {
		mAppCategory = appCategory;
	}

	public TTSAppsInfo() {
    }

	public TTSAppsInfo(Parcel in)
	{
		// The Parcel must be positioned at a record written by writeToParcel, since fields are
		// read back in the same order.
		this.readFromParcel(in);
	}

	/**
	 * The installed flag comes before the preload flag here, which matches the order used in the
	 * parcel methods.
	 */
	public TTSAppsInfo(String appName, String packageName, String className, String version, String imageFileName,
	  String settingFileName, boolean isInstalled, boolean isPreloaded, String voiceType) {
		this.mAppName = appName;
		this.mPackageName = packageName;
		this.mClassName = className;
		this.mVersion = version;
		this.mImageFileName = imageFileName;
		this.mSettingFileName = settingFileName;
		this.mIsInstalled = isInstalled;
		this.mIsPreload = isPreloaded;
		this.mVoiceType = voiceType;
	}

    @Override
	public int describeContents() {
		return 0;
	}

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order matters: readFromParcel reads these nine values back in this exact sequence, so a
		// change here must be repeated there.
		Log.v(TAG, "writeToParcel..."+flags);
		dest.writeString(mAppName);
		dest.writeString(mPackageName);
		dest.writeString(mClassName);
		dest.writeString(mVersion);
		dest.writeString(mImageFileName);
		dest.writeString(mSettingFileName);
		// Each boolean is written as a single byte, 1 for true and 0 for false.
		dest.writeByte((byte) (mIsInstalled ? 1 : 0));
		dest.writeByte((byte) (mIsPreload ? 1 : 0));
		dest.writeString(mVoiceType);
	}

    public static final Parcelable.Creator<TTSAppsInfo> CREATOR = new Parcelable.Creator<TTSAppsInfo>() {
		public TTSAppsInfo createFromParcel(Parcel in) {
			return new TTSAppsInfo(in);
		}

		public TTSAppsInfo[] newArray(int size) {
			return new TTSAppsInfo[size];
		}
	};

	/**
	 * This method is also called from the Parcel constructor, so every field it sets is
	 * overwritten on construction from a Parcel.
	 */
	public void readFromParcel(Parcel in) {
		mAppName = in.readString();
		mPackageName = in.readString();
		mClassName = in.readString();
		mVersion = in.readString();
		mImageFileName = in.readString();
		mSettingFileName = in.readString();
		// A byte equal to 1 gives true; any other byte gives false.
		mIsInstalled = in.readByte() == 1;
		mIsPreload = in.readByte() == 1;
		mVoiceType = in.readString();
	}
}
