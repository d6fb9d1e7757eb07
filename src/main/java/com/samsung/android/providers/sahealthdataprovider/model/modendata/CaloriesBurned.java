/*
 * Extends CommonTrackerData with a day time, three calorie components (active, rest and tef) and
 * an active time, each mapped by Gson to the key in its annotation.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class CaloriesBurned extends CommonTrackerData {

    /**
     * Every field here is boxed and starts null, so each getter returns null for a value never set
     * and callers must check before unboxing.
     */
    @SerializedName("day_time")
    private Long mDayTime;

    @SerializedName("active_calorie")
    private Float mActiveCalorie;

    @SerializedName("rest_calorie")
    private Float mRestCalorie;

    @SerializedName("tef_calorie")
    private Float mTefCalorie;

    @SerializedName("active_time")
    private Integer mActiveTime;

    public Long getDayTime() {
        return mDayTime;
    }

    public void setDayTime(Long mDayTime) {
        this.mDayTime = mDayTime;
    }

    public Float getActiveCalorie() {
        return mActiveCalorie;
    }

    public void setActiveCalorie(Float mActiveCalorie) {
        this.mActiveCalorie = mActiveCalorie;
    }

    public Float getRestCalorie() {
        return mRestCalorie;
    }

    public void setRestCalorie(Float mRestCalorie) {
        this.mRestCalorie = mRestCalorie;
    }

    public Float getTefCalorie() {
        return mTefCalorie;
    }

    public void setTefCalorie(Float mTefCalorie) {
        this.mTefCalorie = mTefCalorie;
    }

    public Integer getActiveTime() {
        return mActiveTime;
    }

    public void setActiveTime(Integer mActiveTime) {
        this.mActiveTime = mActiveTime;
    }

}
