/*
 * Breathing session row: the common tracker fields plus an integer duration and an integer cycle,
 * both write-only.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class StressBreathing extends CommonTrackerData {

    @SerializedName("duration")
    private Integer mDuration;

    @SerializedName("cycle")
    private Integer mCycle;

    public void setDuration(Integer duration) {
        mDuration = duration;
    }

    public void setCycle(Integer cycle) {
        mCycle = cycle;
    }
}
