/*
 * Gson model holding a start time, speed, cadence, distance, heart rate and elapsed time. Each
 * value is boxed and stays null until set, so every getter may return null and callers must check
 * before unboxing.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ExerciseLiveData {

    @SerializedName("start_time")
    private Long mStartTime;

    @SerializedName("speed")
    private Float mSpeed;

    @SerializedName("cadence")
    private Float mCadence;

    @SerializedName("distance")
    private Float mDistance;

    /**
     * Serialized as heart_rate but read and written through getHr and setHr. It is an Integer,
     * unlike the Float speed, cadence and distance.
     */
    @SerializedName("heart_rate")
    private Integer mHr;

    /**
     * Serialized as elapsed_time and reached through getElapsedTime and setElapsedTime; like the
     * start time it is a Long.
     */
    @SerializedName("elapsed_time")
    private Long mElapsed_time;

    public Long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public Float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(Float mSpeed) {
        this.mSpeed = mSpeed;
    }

    public Float getCadence() {
        return mCadence;
    }

    public void setCadence(Float mCadence) {
        this.mCadence = mCadence;
    }

    public Float getDistance() {
        return mDistance;
    }

    public void setDistance(Float mDistance) {
        this.mDistance = mDistance;
    }

    public Integer getHr() {
        return mHr;
    }

    public void setHr(Integer mHr) {
        this.mHr = mHr;
    }

    public Long getElapsedTime() {
        return mElapsed_time;
    }

    public void setElapsedTime(Long elapsed_time) {
        this.mElapsed_time = elapsed_time;
    }

}
