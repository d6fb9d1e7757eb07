/*
 * Gson model holding a heart_rate value, its heart_rate_max and heart_rate_min, and a start_time
 * and end_time, all boxed so absent keys read back as null. Values are stored as given; no check
 * ties the minimum, value and maximum together or orders the two times.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class HeartRateBinningData {

    @SerializedName("heart_rate")
    private Integer  mHeartRate;

    @SerializedName("heart_rate_max")
    private Integer  mMaxHeartRate;

    @SerializedName("heart_rate_min")
    private Integer  mMinHeartRate;

    @SerializedName("start_time")
    private Long     mStartTime;

    @SerializedName("end_time")
    private Long     mEndTime;

    public Integer getHeartRate() {
        return mHeartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.mHeartRate = heartRate;
    }

    /**
     * The maximum is read through getmMaxHeartRate, so code looking for a getMaxHeartRate accessor
     * will not find one.
     */
    public Integer getmMaxHeartRate() {
        return mMaxHeartRate;
    }

    public void setMaxHeartRate(Integer mMaxHeartRate) {
        this.mMaxHeartRate = mMaxHeartRate;
    }

    public Integer getMinHeartRate() {
        return mMinHeartRate;
    }

    public void setMinHeartRate(Integer mMinHeartRate) {
        this.mMinHeartRate = mMinHeartRate;
    }

    public Long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public Long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(Long mEndTime) {
        this.mEndTime = mEndTime;
    }
}
