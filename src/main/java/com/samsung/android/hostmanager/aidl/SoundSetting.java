/*
 * Holds two vibration settings as strings and carries them over binder as a Parcelable. The Parcel
 * constructor reads them in the order writeToParcel writes them, vibration first and then long
 * vibration, and CREATOR uses that constructor to rebuild objects. The public constructor logs the
 * vibration value each time it runs.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.uhm.framework.appregistry.Log;

/**
 * This class is used to describe the extra info with sound:
 * the vibration and the long vibration setting.
 */
public class SoundSetting implements Parcelable{

    private String mVibration;
    private String mLongVibration;

    /**
     * Reads vibration first and long vibration second, matching writeToParcel; reordering either
     * side would swap the two values.
     */
    protected SoundSetting(Parcel parcel){
        mVibration = parcel.readString();
        mLongVibration = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mVibration);
        parcel.writeString(mLongVibration);
    }

    /**
     * The log line shows only the vibration argument, and nothing is logged when an object is
     * rebuilt from a parcel.
     */
    public SoundSetting(String vibration, String LongVibration){
        Log.d("SoundSetting", "vibration :: "+vibration);
        this.mVibration = vibration;
        this.mLongVibration = LongVibration;
    }

    public String getIsVibration(){
        return mVibration;
    }

    public void setIsVibration(String isVibration){
        this.mVibration = isVibration;
    }
    
    public String getmLongVibration(){
    	return mLongVibration;
    }
    
    public void setmLongVibration(String isLongVibration){
    	this.mLongVibration = isLongVibration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "";
    }

    public static final Parcelable.Creator<SoundSetting> CREATOR
            = new Parcelable.Creator<SoundSetting>() {
        public SoundSetting createFromParcel(Parcel in) {
            return new SoundSetting(in);
        }

        public SoundSetting[] newArray(int size) {
            return new SoundSetting[size];
        }
    };
}
