/*
 * Gson model for one pacesetter exercise record, adding the keys deprecated, distance, duration,
 * pace_element, activity_type, pace_goal_type, pace_type and info_id to CommonTrackerData. Each
 * field is read and written only through its plain getter and setter, and nothing is computed or
 * checked. All fields are boxed, so a key absent from the JSON leaves its field null and the
 * matching getter returns null.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ExercisePacesetter extends CommonTrackerData {
    @SerializedName("deprecated")
    private Integer mDeprecated;

    @SerializedName("distance")
    private Float mDistance;

    @SerializedName("duration")
    private Integer mDuration;

    /**
     * Holds the single JSON key pace_element as one String, stored and returned unchanged.
     */
    @SerializedName("pace_element")
    private String paceElements;

    @SerializedName("activity_type")
    private Integer mActivityType;

    @SerializedName("pace_goal_type")
    private Integer mPaceGoalType;

    @SerializedName("pace_type")
    private Integer mPaceType;

    @SerializedName("info_id")
    private Integer mInfoId;

    public Integer getInfoId() {
        return mInfoId;
    }

    public void setInfoId(Integer infoId) {
        mInfoId = infoId;
    }

    public Integer getActivityType() {
        return mActivityType;
    }

    /**
     * Takes a primitive int, so this setter can never clear the field to null; the same holds for
     * setDuration and setDistance.
     */
    public void setActivityType(int activityType) {
        mActivityType = activityType;
    }

    public Integer getPaceGoalType() {
        return mPaceGoalType;
    }

    public void setPaceGoalType(Integer paceGoalType) {
        mPaceGoalType = paceGoalType;
    }

    public Integer getPaceType() {
        return mPaceType;
    }

    public void setPaceType(Integer paceType) {
        mPaceType = paceType;
    }

    public Integer getDeprecated() {
        return mDeprecated;
    }

    public void setDeprecated(Integer deprecated) {
        this.mDeprecated = deprecated;
    }

    public String getPaceElements() {
        return paceElements;
    }

    public void setPaceElements(String paceElements) {
        this.paceElements = paceElements;
    }

    public Integer getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public Float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        this.mDistance = distance;
    }
}
