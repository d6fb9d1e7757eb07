package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one pace setter element. All fields are wrappers, so any key absent from the JSON
 * reads back as null.
 */
public class ExercisePacesetterElement {
    /**
     * Held as Short here, while ExercisePacesetter holds activity_type as Integer.
     */
    @SerializedName("activity_type")
    private Short mActivityType;

    @SerializedName("deprecated")
    private Integer mDeprecated;

    @SerializedName("distance")
    private Float mDistance;

    @SerializedName("time")
    private Integer mTime;

    @SerializedName("id")
    private Integer mId;

    @SerializedName("level")
    private Integer mLevel;

    /**
     * This key is camel case ("paceInfoId"), unlike the snake case keys around it. The annotation
     * must keep it exactly as written for incoming data to match.
     */
    @SerializedName("paceInfoId")
    private Integer mPaceInfoId;

    @SerializedName("phase")
    private Integer mPhase;

    @SerializedName("speed")
    private Float mSpeed;

    /**
     * Set mActivityType of ExercisePacesetterElement
     *
     * @param activityType to be set as mActivityType.
     */
    public void setActivityType(short activityType) {
        // Takes a primitive short, so the field cannot be reset to null through this setter.
        this.mActivityType = activityType;
    }

    /**
     * Get mActivityType of ExercisePacesetterElement
     *
     * @return mActivityType
     */
    public Short getActivityType() {
        return mActivityType;
    }

    /**
     * Set mDeprecated of ExercisePacesetterElement
     *
     * @param deprecated to be set as mDeprecated.
     */
    public void setDeprecated(Integer deprecated) {
        this.mDeprecated = deprecated;
    }

    /**
     * Get mDeprecated of ExercisePacesetterElement
     *
     * @return mDeprecated
     */
    public Integer getDeprecated() {
        return mDeprecated;
    }

    /**
     * Set mDistance of ExercisePacesetterElement
     *
     * @param distance to be set as mDistance.
     */
    public void setDistance(Float distance) {
        this.mDistance = distance;
    }

    /**
     * Get mDistance of ExercisePacesetterElement
     *
     * @return mDistance
     */
    public Float getDistance() {
        return mDistance;
    }

    /**
     * Set mTime of ExercisePacesetterElement
     *
     * @param time to be set as mTime.
     */
    public void setTime(Integer time) {
        this.mTime = time;
    }

    /**
     * Get mTime of ExercisePacesetterElement
     *
     * @return mTime
     */
    public Integer getTime() {
        return mTime;
    }

    /**
     * Set mId of ExercisePacesetterElement
     *
     * @param id to be set as mId.
     */
    public void setId(Integer id) {
        this.mId = id;
    }

    /**
     * Get mId of ExercisePacesetterElement
     *
     * @return mId
     */
    public Integer getId() {
        return mId;
    }

    /**
     * Set mLevel of ExercisePacesetterElement
     *
     * @param level to be set as mLevel.
     */
    public void setLevel(Integer level) {
        this.mLevel = level;
    }

    /**
     * Get mLevel of ExercisePacesetterElement
     *
     * @return mLevel
     */
    public Integer getLevel() {
        return mLevel;
    }

    /**
     * Set mPaceInfoId of ExercisePacesetterElement
     *
     * @param id to be set as mPaceInfoId.
     */
    public void setPaceInfoId(Integer id) {
        this.mPaceInfoId = id;
    }

    /**
     * Get mPaceInfoId of ExercisePacesetterElement
     *
     * @return mPaceInfoId
     */
    public Integer getPaceInfoId() {
        return mPaceInfoId;
    }

    /**
     * Set mPhase of ExercisePacesetterElement
     *
     * @param phase to be set as mPhase.
     */
    public void setPhase(Integer phase) {
        this.mPhase = phase;
    }

    /**
     * Get mPhase of ExercisePacesetterElement
     *
     * @return mPhase
     */
    public Integer getPhase() {
        return mPhase;
    }

    /**
     * Set mSpeed of ExercisePacesetterElement
     *
     * @param speed to be set as mSpeed.
     */
    public void setSpeed(Float speed) {
        this.mSpeed = speed;
    }

    /**
     * Get mSpeed of ExercisePacesetterElement
     *
     * @return mSpeed
     */
    public Float getSpeed() {
        return mSpeed;
    }

    /**
     * Prints every field, including unset ones as "null". A newline before mLevel splits the text
     * over two lines, so log output of one element spans two lines.
     */
    @Override
    public String toString() {
        return "mActivityType : " + this.mActivityType + " mDeprecated : " + this.mDeprecated + " mDistance : " + this.mDistance
               + " mTime : " + this.mTime + " mId : " + this.mId + "\n mLevel : " + this.mLevel + " mPaceInfoId : " + this.mPaceInfoId
               + " mPhase : " + this.mPhase + " mSpeed : " + this.mSpeed;
    }
}
