/*
 * Stands alone rather than extending CommonTrackerData: a float status and its own start time,
 * both write-only and visible only in serialized output.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepStatusTrackerData {

    @SerializedName("status")
    private Float mStatus;

    @SerializedName("start_time")
    private Long mStartTime;

    public void setStatus(Float status) {
        mStatus = status;
    }

    public void setStartTime(Long startTime) {
        mStartTime = startTime;
    }
}
