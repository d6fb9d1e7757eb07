/*
 * Pairs a ringtone name with a user tone string and carries both over binder as a Parcelable. It
 * has no readFromParcel: the protected Parcel constructor reads the two strings directly, so
 * writeToParcel must keep the same name-then-tone order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class RingTone implements Parcelable{
    private String mName = null;
    private String mUserTone = null;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getUserTone() {
        return mUserTone;
    }

    public void setUserTone(String mUserTone) {
        this.mUserTone = mUserTone;
    }

    public RingTone(String name, String tone) {
        this.mName = name;
        this.mUserTone = tone;
    }

    /**
     * Reads the name first and then the tone, matching writeToParcel; a null written for either
     * comes back as null.
     */
    protected RingTone(Parcel in) {
        mName = in.readString();
        mUserTone = in.readString();
    }

    public static final Creator<RingTone> CREATOR = new Creator<RingTone>() {
        @Override
        public RingTone createFromParcel(Parcel in) {
            return new RingTone(in);
        }

        @Override
        public RingTone[] newArray(int size) {
            return new RingTone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mName);
        dest.writeString(mUserTone);

    }


}
