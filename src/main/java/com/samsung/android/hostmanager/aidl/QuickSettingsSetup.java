/*
 * Describes a quick-settings app for setup by its name, ID and image file name, and carries these
 * three strings over binder as a Parcelable. Values come from the three-argument constructor or
 * the setters. writeToParcel and readFromParcel move them in the order name, ID, image file name,
 * and CREATOR relies on that order through the Parcel constructor.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickSettingsSetup implements Parcelable{

    private String mAppName;
    private String mAppID;
    private String mImageFileName;
    
    public static final String TAG_APP_NAME = "AppName";
    public static final String TAG_APP_ID = "AppID";
    public static final String TAG_IMAGE_FILE_NAME = "ImageFileName";
    
    public QuickSettingsSetup() {
    	
    }
    
    public QuickSettingsSetup(Parcel parcel){
        readFromParcel(parcel);
    }
    
    /**
     * Arguments come in the same order as the parcel layout, name first and image file name last.
     */
    public QuickSettingsSetup(String appName, String appID, String ImageFileName){
        this.mAppName = appName;
        this.mAppID = appID;
        this.mImageFileName = ImageFileName;
    }

    public String getmAppName() {
        return this.mAppName;
    }
    
    public void setmAppName(String appName) {
        this.mAppName = appName;
    }
    
    public void setmAppID(String appID) {
        this.mAppID = appID;
    }

    public String getmAppID() {
        return mAppID;
    }
    
    public String getmImageFileName() {
        return this.mImageFileName;
    }
    
    public void setmImageFileName(String imageFileName) {
        this.mImageFileName = imageFileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mAppName);
        out.writeString(mAppID);
        out.writeString(mImageFileName);
    }

    /**
     * Reads the strings back in the order they were written; a field left null on the sending side
     * comes back as null.
     */
    public void readFromParcel(Parcel in) {
        mAppName = in.readString();
        mAppID = in.readString();
        mImageFileName = in.readString();
    }


    public static final Parcelable.Creator<QuickSettingsSetup> CREATOR = new Parcelable.Creator<QuickSettingsSetup>() {
        public QuickSettingsSetup createFromParcel(Parcel in) {
            return new QuickSettingsSetup(in);
        }

        public QuickSettingsSetup[] newArray(int size) {
            return new QuickSettingsSetup[size];
        }
    };

}
