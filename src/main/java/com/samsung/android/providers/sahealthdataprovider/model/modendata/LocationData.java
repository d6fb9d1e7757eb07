/*
 * Gson model for one location sample with start_time, latitude, longitude, altitude, accuracy and
 * version, each boxed so a missing key gives null.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class LocationData {

    @SerializedName("start_time")
    private Long    mStartTime;

    /**
     * Coordinates are kept as Float, which holds about seven significant digits; a longitude of
     * 127.123456 therefore keeps only about five decimal places.
     */
    @SerializedName("latitude")
    private Float   mLatitude;

    @SerializedName("longitude")
    private Float   mLongitude;

    @SerializedName("altitude")
    private Float   mAltitude;

    @SerializedName("accuracy")
    private Float   mAccuracy;

    /**
     * Stored and returned as given; nothing in this class reads or acts on its value.
     */
    @SerializedName("version")
    private Integer mVersion;

    public Long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public Float getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Float latitude) {
        this.mLatitude = latitude;
    }

    public Float getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Float longitude) {
        this.mLongitude = longitude;
    }

    public Float getAltitude() {
        return mAltitude;
    }

    public void setAltitude(Float altitude) {
        this.mAltitude = altitude;
    }

    public Float getAccuracy() {
        return mAccuracy;
    }

    public void setAccuracy(Float accuracy) {
        this.mAccuracy = accuracy;
    }

    public Integer getVersion() {
        return mVersion;
    }

    public void setVersion(Integer version) {
        this.mVersion = version;
    }
}
