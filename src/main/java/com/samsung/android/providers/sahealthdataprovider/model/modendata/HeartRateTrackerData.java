package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Summary heart rate record. binning_data is kept as one raw string, not as HeartRateBinningData
 * objects, so bins need separate parsing.
 */
public class HeartRateTrackerData extends CommonTrackerData {

    @SerializedName("binning_data")
    private String  mHeartRateBinningData;

    @SerializedName("heart_rate")
    private Integer mHeartRate;

    /**
     * The JSON key is "tag_id" while the accessors use getTag and setTag.
     */
    @SerializedName("tag_id")
    private Integer mTag;

    /**
     * The keys here are plain "max" and "min", not the "heart_rate_max" and "heart_rate_min" used
     * by HeartRateBinningData.
     */
    @SerializedName("max")
    private Integer mMax;

    @SerializedName("min")
    private Integer mMin;

    @SerializedName("heart_beat_count")
    private Integer mHeartBeatCount;

    public String getHeartRateBinningData() {
        return mHeartRateBinningData;
    }

    public void setHeartRateBinningData(String heartRateBinningData) {
        this.mHeartRateBinningData = heartRateBinningData;
    }

    /**
     * Get heart rate.
     *
     * @return heart rate
     */
    public Integer getHeartRate() {
        return mHeartRate;
    }

    /**
     * Set heart rate.
     */
    public void setHeartRate(Integer heartRate) {
        this.mHeartRate = heartRate;
    }

    /**
     * Get tag.
     *
     * @return tag
     */
    public Integer getTag() {
        return mTag;
    }

    /**
     * Set tag.
     */
    public void setTag(Integer tag) {
        this.mTag = tag;
    }

    /**
     * Get max.
     *
     * @return max
     */
    public Integer getMax() {
        return mMax;
    }

    /**
     * Set max.
     */
    public void setMax(Integer max) {
        this.mMax = max;
    }

    /**
     * Get min.
     *
     * @return min
     */
    public Integer getMin() {
        return mMin;
    }

    /**
     * Set min.
     */
    public void setMin(Integer min) {
        this.mMin = min;
    }

    /**
     * Get heart beat count.
     *
     * @return heart beat count
     */
    public Integer getHeartBeatCount() {
        return mHeartBeatCount;
    }

    /**
     * Set heart beat count.
     */
    public void setHeartBeatCount(Integer heartBeatCount) {
        this.mHeartBeatCount = heartBeatCount;
    }
}
