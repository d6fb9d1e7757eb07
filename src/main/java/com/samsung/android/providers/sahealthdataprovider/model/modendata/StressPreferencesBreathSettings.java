/*
 * Breathing settings: an inhale time and an exhale time in seconds plus a target cycle count, each
 * an Integer under its snake_case key, with a getter and a setter for each.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class StressPreferencesBreathSettings {

    /**
     * A setting absent from parsed JSON stays null, so a caller unboxing a getter's result to int
     * must check it first.
     */
    @SerializedName("inhale_sec")
    private Integer mInhaleSec;

    @SerializedName("exhale_sec")
    private Integer mExhaleSec;

    @SerializedName("target_cycle")
    private Integer mTargetCycle;

    public Integer getInhaleSec() {
        return mInhaleSec;
    }

    public void setInhaleSec(Integer inhaleSec) {
        mInhaleSec = inhaleSec;
    }

    public Integer getExhaleSec() {
        return mExhaleSec;
    }

    public void setExhaleSec(Integer exhaleSec) {
        mExhaleSec = exhaleSec;
    }

    public Integer getTargetCycle() {
        return mTargetCycle;
    }

    public void setTargetCycle(Integer targetCycle) {
        mTargetCycle = targetCycle;
    }
}
