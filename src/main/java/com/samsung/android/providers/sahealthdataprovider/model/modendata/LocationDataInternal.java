/*
 * Gson model pairing a start_time with an elapsed_time and a segment number, all boxed and null
 * when their key is absent.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class LocationDataInternal {

    @SerializedName("start_time")
    private Long    mStart_time;

    @SerializedName("elapsed_time")
    private Long  mElapsed_time;

    @SerializedName("segment")
    private Integer mSegment;

    public Long getStart_time() {
        return mStart_time;
    }

    public void setStart_time(Long start_time) {
        this.mStart_time = start_time;
    }

    public Long getElapsed_time() {
        return mElapsed_time;
    }

    public void setElapsed_time(Long elapsed_time) {
        this.mElapsed_time = elapsed_time;
    }

    /**
     * The segment is read through getSegmentn, whose name does not match its setter setSegment.
     */
    public Integer getSegmentn() {
        return mSegment;
    }

    public void setSegment(Integer segment) {
        this.mSegment = segment;
    }
}
