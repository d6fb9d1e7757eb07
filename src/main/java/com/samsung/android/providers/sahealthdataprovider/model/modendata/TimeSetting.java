/*
 * Time of day as hour, minute and second ints, taken by the constructor without range checks.
 * Because the fields are primitives, a key missing from parsed JSON reads as 0 rather than null.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class TimeSetting {

    @SerializedName("hour")
    private int mHour;

    @SerializedName("min")
    private int mMin;

    @SerializedName("sec")
    private int mSec;

    public TimeSetting(int hour, int min, int sec) {
        mHour = hour;
        mMin = min;
        mSec = sec;
    }

    public int getHour() {
        return mHour;
    }

    public int getMin() {
        return mMin;
    }

    public int getSec() {
        return mSec;
    }
}
