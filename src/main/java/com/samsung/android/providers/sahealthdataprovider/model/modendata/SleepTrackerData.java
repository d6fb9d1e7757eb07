/*
 * Sleep session row: the common tracker fields plus a float efficiency, an integer has_sleep_data
 * value and extra data kept as a string.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepTrackerData extends CommonTrackerData {

    @SerializedName("efficiency")
    private Float mEfficiency;

    /**
     * Held as an Integer, not a Boolean, so it serializes as a number rather than true or false.
     */
    @SerializedName("has_sleep_data")
    private Integer mHasSleepData;

    @SerializedName("extra_data")
    private String mExtra_data;

    public void setEfficiency(Float efficiency) {
        mEfficiency = efficiency;
    }

    public void setHasSleepData(Integer hasSleepData) {
        mHasSleepData = hasSleepData;
    }

    public void setExtra_data(String extra_data) {
        mExtra_data = extra_data;
    }
}
