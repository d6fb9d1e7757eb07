/*
 * Step-count tracker row: the common tracker fields plus an integer count, integer walk and run
 * steps, and float distance, speed and calorie. Only count can be read back.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class PedometerStepCountTrackerData extends CommonTrackerData {

    /**
     * A count that was never set or parsed stays null, so getCount's result must be checked before
     * unboxing to int.
     */
    @SerializedName("count")
    private Integer mCount;

    @SerializedName("walk_step")
    private Integer mWalkStep;

    @SerializedName("run_step")
    private Integer mRunStep;

    @SerializedName("distance")
    private Float mDistance;

    @SerializedName("speed")
    private Float mSpeed;

    @SerializedName("calorie")
    private Float mCalorie;

    public Integer getCount() {
        return mCount;
    }

    public void setCount(Integer count) {
        mCount = count;
    }

    public void setWalkStep(Integer walkStep) {
        mWalkStep = walkStep;
    }

    public void setRunStep(Integer runStep) {
        mRunStep = runStep;
    }

    public void setDistance(Float distance) {
        mDistance = distance;
    }

    public void setSpeed(Float speed) {
        mSpeed = speed;
    }

    public void setCalorie(Float calorie) {
        mCalorie = calorie;
    }
}
