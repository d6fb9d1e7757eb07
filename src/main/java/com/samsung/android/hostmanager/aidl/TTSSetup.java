/*
 * Wraps one engine name so it can pass between processes, and the parcel form is that single
 * string.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text-to-speech engine of the wearable, by name.
 */
public class TTSSetup implements Parcelable {

    private String name;

    public TTSSetup(String name) {
        this.name = name;
    }

    /**
     * Called by CREATOR to rebuild an instance, with readFromParcel doing the work.
     */
    protected TTSSetup(Parcel in) {
        readFromParcel(in);
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public void readFromParcel(Parcel in) {
        // Mirrors writeToParcel, so a null name written there reads back as null.
        name = in.readString();
    }

    public static final Parcelable.Creator<TTSSetup> CREATOR = new Parcelable.Creator<TTSSetup>() {
        public TTSSetup createFromParcel(Parcel in) {
            return new TTSSetup(in);
        }

        public TTSSetup[] newArray(int size) {
            return new TTSSetup[size];
        }
    };
}
