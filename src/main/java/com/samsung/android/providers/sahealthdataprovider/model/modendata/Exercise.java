/*
 * Extends CommonTrackerData with an exercise record's totals, speed, cadence, heart-rate, count,
 * altitude, live-data and location fields, each mapped by Gson to the key in its annotation.
 * getSetParams reports as integer keys which fields hold a value, covering some of these fields
 * and the inherited start time, end time and time offset. toStringData renders most of the fields
 * as one log string. Every field is boxed and starts null, so null means the value was never set.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Exercise extends CommonTrackerData {

    @SerializedName("calorie")
    private Float mCalorie;

    @SerializedName("duration")
    private Long mDuration;

    @SerializedName("distance")
    private Float mDistance;

    @SerializedName("exercise_type")
    private Integer mExerciseType;

    @SerializedName("max_speed")
    private Float mMaxSpeed;

    @SerializedName("mean_speed")
    private Float mMeanSpeed;

    @SerializedName("max_cadence")
    private Float mMaxCadence;

    @SerializedName("mean_cadence")
    private Float mMeanCadence;

    @SerializedName("max_heart_rate")
    private Integer mMaxHr;

    @SerializedName("min_heart_rate")
    private Integer mMinHr;

    @SerializedName("mean_heart_rate")
    private Integer mMeanHr;

    @SerializedName("count")
    private Integer mCount;

    @SerializedName("count_type")
    private Integer mCount_type;

    /**
     * Both live-data values are kept as plain strings. mLiveDataInterval is written under the key
     * live_data_internal, while its getter and setter use the Interval name.
     */
    @SerializedName("live_data")
    private String mLiveData;

    @SerializedName("live_data_internal")
    private String mLiveDataInterval;

    @SerializedName("incline_distance")
    private Float mIncline_distance;

    @SerializedName("decline_distance")
    private Float mDecline_distance;

    @SerializedName("max_altitude")
    private Float mMax_altitude;

    @SerializedName("min_altitude")
    private Float mMin_altitude;

    /**
     * Written only through setSourceType, which takes a primitive. No getter reads it in this
     * class; it appears in toStringData and in the serialized output.
     */
    @SerializedName("source_type")
    private Integer mSource_type;

    @SerializedName("additional")
    private String mAdditional;

    @SerializedName("location_data")
    private String mLocationData;

    @SerializedName("location_data_internal")
    private String mLocationDataInternal;

    public Float getCalorie() {
        return mCalorie;
    }

    public void setCalorie(Float mCalorie) {
        this.mCalorie = mCalorie;
    }

    public Long getDuration() {
        return mDuration;
    }

    public void setDuration(Long mDuration) {
        this.mDuration = mDuration;
    }

    public Float getDistance() {
        return mDistance;
    }

    public void setDistance(Float mDistance) {
        this.mDistance = mDistance;
    }

    public Integer getExerciseType() {
        return mExerciseType;
    }

    public void setExerciseType(Integer mExerciseType) {
        this.mExerciseType = mExerciseType;
    }

    public Float getMaxSpeed() {
        return mMaxSpeed;
    }

    public void setMaxSpeed(Float mMaxSpeed) {
        this.mMaxSpeed = mMaxSpeed;
    }

    public Float getMeanSpeed() {
        return mMeanSpeed;
    }

    public void setMeanSpeed(Float mMeanSpeed) {
        this.mMeanSpeed = mMeanSpeed;
    }

    public Float getMaxCadence() {
        return mMaxCadence;
    }

    public void setMaxCadence(Float mMaxCadence) {
        this.mMaxCadence = mMaxCadence;
    }

    public Float getMeanCadence() {
        return mMeanCadence;
    }

    public void setMeanCadence(Float mMeanCadence) {
        this.mMeanCadence = mMeanCadence;
    }

    public Integer getMaxHr() {
        return mMaxHr;
    }

    public void setMaxHr(Integer mMaxHr) {
        this.mMaxHr = mMaxHr;
    }

    public Integer getMinHr() {
        return mMinHr;
    }

    public void setMinHr(Integer mMinHr) {
        this.mMinHr = mMinHr;
    }

    public Integer getMeanHr() {
        return mMeanHr;
    }

    public void setMeanHr(Integer mMeanHr) {
        this.mMeanHr = mMeanHr;
    }

    public String getLiveData() {
        return mLiveData;
    }

    public void setLiveData(String mLiveData) {
        this.mLiveData = mLiveData;
    }

    public String getLiveDataInterval() {
        return mLiveDataInterval;
    }

    public void setLiveDataInterval(String mLiveDataInterval) {
        this.mLiveDataInterval = mLiveDataInterval;
    }

    // Parameter keys of the fields that hold a value
    public ArrayList<Integer> getSetParams() {
        // Keys go into the list in the order of the checks below, not in numeric order, so count
        // (85) and count type (86) come before live data (59) and interval (60). For example, an
        // object with start time, calorie and live data set returns [1, 48, 59], and one with
        // nothing set returns an empty list. Incline, decline, the altitudes, source type,
        // additional and the location fields never add a key.
        ArrayList<Integer> params = new ArrayList<Integer>();
        // getStartTime, getEndTime and getTimeOffset are inherited from CommonTrackerData and map
        // to keys 1, 2 and 3.
        if (getStartTime() != null) {
            params.add(1);
        }
        if (getEndTime() != null) {
            params.add(2);
        }
        if (getTimeOffset() != null) {
            params.add(3);
        }
        if (getCalorie() != null) {
            params.add(48);
        }
        if (getDuration() != null) {
            params.add(49);
        }
        if (getDistance() != null) {
            params.add(50);
        }
        if (getExerciseType() != null) {
            params.add(51);
        }
        if (getMaxSpeed() != null) {
            params.add(52);
        }
        if (getMeanSpeed() != null) {
            params.add(53);
        }
        if (getMaxCadence() != null) {
            params.add(54);
        }
        if (getMeanCadence() != null) {
            params.add(55);
        }
        if (getMaxHr() != null) {
            params.add(56);
        }
        if (getMinHr() != null) {
            params.add(57);
        }
        if (getMeanHr() != null) {
            params.add(58);
        }
        if (getCount() != null) {
            params.add(85);
        }
        if (getCountType() != null) {
            params.add(86);
        }
        if (getLiveData() != null) {
            params.add(59);
        }
        if (getLiveDataInterval() != null) {
            params.add(60);
        }

        // A new list is built on each call and holds no reference to this object's fields, so
        // callers may change it freely.
        return params;
    }

    public void setSourceType(int type) {
        mSource_type = type;
    }

    /**
     * Joins a label and value for each field from calorie through source type, and a field never
     * set prints as null. Incline, decline, the altitudes, additional, the location fields and the
     * inherited fields are not included.
     */
    public String toStringData() {
        String out = "Excercise : ";
        out = out + "  calorie : " + mCalorie;
        out = out + "  duration : " + mDuration;
        out = out + "  distance : " + mDistance;
        out = out + "  exercise_type : " + mExerciseType;
        out = out + "  max_speed : " + mMaxSpeed;
        out = out + "  mean_speed : " + mMeanSpeed;
        out = out + "  max_cadence : " + mMaxCadence;
        out = out + "  mean_cadence : " + mMeanCadence;
        out = out + "  max_heart_rate : " + mMaxHr;
        out = out + "  min_heart_rate : " + mMinHr;
        out = out + "  mean_heart_rate : " + mMeanHr;
        out = out + "  count : " + mCount;
        out = out + "  count_type : " + mCount_type;
        out = out + "  live_data : " + mLiveData;
        out = out + "  live_data_interval : " + mLiveDataInterval;
        out = out + "  source_type : " + mSource_type;

        return out;
    }

    public Float getmIncline_distance() {
        return mIncline_distance;
    }

    public void setIncline_distance(Float mIncline_distance) {
        this.mIncline_distance = mIncline_distance;
    }

    public Float getDecline_distance() {
        return mDecline_distance;
    }

    public void setDecline_distance(Float mDecline_distance) {
        this.mDecline_distance = mDecline_distance;
    }

    /**
     * additional is stored as given and appears in neither getSetParams nor toStringData.
     */
    public String getAdditional() {
        return mAdditional;
    }

    public void setAdditional(String mAdditional) {
        this.mAdditional = mAdditional;
    }

    public Float getMax_altitude() {
        return mMax_altitude;
    }

    public void setMax_altitude(Float mMax_altitude) {
        this.mMax_altitude = mMax_altitude;
    }

    public Float getMin_altitude() {
        return mMin_altitude;
    }

    public void setMin_altitude(Float mMin_altitude) {
        this.mMin_altitude = mMin_altitude;
    }

    /**
     * setCount and setCountType take primitives and autobox them, so once either is called its
     * getter no longer returns null and key 85 or 86 appears in getSetParams.
     */
    public void setCount(int count) {
        this.mCount = count;
    }

    public Integer getCount() {
        return mCount;
    }

    public void setCountType(int type) {
        this.mCount_type = type;
    }

    public Integer getCountType() {
        return mCount_type;
    }

    /**
     * Location data and its internal form are plain strings passed through as set; neither appears
     * in getSetParams or toStringData.
     */
    public String getLocationData() {
        return mLocationData;
    }

    public void setLocationData(String mLocationData) {
        this.mLocationData = mLocationData;
    }

    public String getLocationDataInternal() {
        return mLocationDataInternal;
    }

    public void setLocationDataInternal(String mLocationDataInternal) {
        this.mLocationDataInternal = mLocationDataInternal;
    }

}
