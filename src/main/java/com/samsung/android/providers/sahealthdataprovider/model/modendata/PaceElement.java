/*
 * Holds one pace entry as Gson-bound fields: id, phase, activity type, time, distance, speed, a
 * paceInfoId and a deprecated value. Every field is boxed, so any absent JSON key reads back as
 * null, and the accessors do no checking.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class PaceElement {

    @SerializedName("id")
    private Integer mId;

    @SerializedName("phase")
    private Integer mPhase;

    @SerializedName("activity_type")
    private Integer mActivityType;

    @SerializedName("time")
    private Integer mTime;

    /**
     * Distance and speed are Float rather than Integer, so they can carry fractions; each is null
     * when its key is missing.
     */
    @SerializedName("distance")
    private Float mDistance;

    @SerializedName("speed")
    private Float mSpeed;

    @SerializedName("paceInfoId")
    private Integer mPaceInfoId;

    @SerializedName("deprecated")
    private Integer mDeprecated;

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        mId = id;
    }

    public Integer getPhase() {
        return mPhase;
    }

    public void setPhase(Integer phase) {
        mPhase = phase;
    }

    public Integer getActivityType() {
        return mActivityType;
    }

    public void setActivityType(Integer activityType) {
        mActivityType = activityType;
    }

    public Integer getTime() {
        return mTime;
    }

    public void setTime(Integer time) {
        mTime = time;
    }

    public Float getDistance() {
        return mDistance;
    }

    public void setDistance(Float distance) {
        mDistance = distance;
    }

    public Float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(Float speed) {
        mSpeed = speed;
    }

    public Integer getPaceInfoId() {
        return mPaceInfoId;
    }

    /**
     * Takes int, so this setter can't store null; setDeprecated works the same way, while the
     * other setters accept null.
     */
    public void setPaceInfoId(int paceInfoId) {
        mPaceInfoId = paceInfoId;
    }

    public Integer getDeprecated() {
        return mDeprecated;
    }

    public void setDeprecated(int deprecated) {
        mDeprecated = deprecated;
    }
}
