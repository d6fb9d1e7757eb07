/*
 * Gson model holding an elapsed time, a segment number and a start time, each boxed, null until
 * set, and mapped to its annotated key.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ExerciseLiveDataInternal {

    @SerializedName("elapsed_time")
    private Long mElapsedTime;

    /**
     * The segment is an Integer while both times are Longs, and each getter returns null for a
     * value never set.
     */
    @SerializedName("segment")
    private Integer mSegment;

    @SerializedName("start_time")
    private Long mStartTime;

    public Long getElapsedTime() {
        return mElapsedTime;
    }

    public void setElapsedTime(Long mElapsedTime) {
        this.mElapsedTime = mElapsedTime;
    }

    public Integer getSegment() {
        return mSegment;
    }

    public void setSegment(Integer mSegment) {
        this.mSegment = mSegment;
    }

    public Long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
    }

}
