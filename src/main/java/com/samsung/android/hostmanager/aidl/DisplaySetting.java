/*
 * Carries display settings between processes as a Parcelable: a brightness string, a
 * screen-timeout index and a list of timeout entries. The Parcel constructor and writeToParcel
 * both use the order string, int, string list, and they must stay in step. toString renders only
 * the brightness as a small XML document.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DisplaySetting implements Parcelable {

    private String mBrightness;
    private int mTimeoutIndex;
    private ArrayList<String> mScreenTimeoutList;

    public static final Creator<DisplaySetting> CREATOR = new Creator<DisplaySetting>() {
        @Override
        public DisplaySetting createFromParcel(Parcel in) {
            return new DisplaySetting(in);
        }

        @Override
        public DisplaySetting[] newArray(int size) {
            return new DisplaySetting[size];
        }
    };

    protected DisplaySetting(Parcel in) {
        mBrightness = in.readString();
        mTimeoutIndex = in.readInt();
        // A null list written by writeStringList comes back here as null, not as an empty list.
        mScreenTimeoutList = in.createStringArrayList();
    }

    public int getTimeoutIndex() {
        return mTimeoutIndex;
    }

    public void setTimeoutIndex(int mTimeoutIndex) {
        this.mTimeoutIndex = mTimeoutIndex;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<String> getScreenTimeoutList() {
        return mScreenTimeoutList;
    }

    public void setScreenTimeoutList(ArrayList<String> mScreenTimeoutList) {
        this.mScreenTimeoutList = mScreenTimeoutList;
    }


    public DisplaySetting(String brightness, int timeoutIndex, ArrayList<String> screenTimeoutList) {
        mBrightness = brightness;
        mTimeoutIndex = timeoutIndex;
        mScreenTimeoutList = screenTimeoutList;
    }

    @Override
    public String toString() {
        // Only the brightness is placed in the XML; the timeout index and timeout list are left
        // out.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<displaySetting>\n\t<Brightness>" + mBrightness + "</Brightness>\n" + "</displaySetting>";
    }

    public String getBrightness() {
        return mBrightness;
    }

    public void setBrightness(String mBrightness) {
        this.mBrightness = mBrightness;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBrightness);
        dest.writeInt(mTimeoutIndex);
        dest.writeStringList(mScreenTimeoutList);
    }
}
