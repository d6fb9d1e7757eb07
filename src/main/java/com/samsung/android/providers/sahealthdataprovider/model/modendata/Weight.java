/*
 * Gson model of one weight record: a datauuid string, create, update and start times plus a time
 * offset, all as nullable Long, and the weight as a primitive float.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class Weight {

    @SerializedName("datauuid")
    private String mDatauuid;
    @SerializedName("create_time")
    private Long mCreateTime;
    @SerializedName("update_time")
    private Long mUpdateTime;
    @SerializedName("start_time")
    private Long mStartTime;
    @SerializedName("time_offset")
    private Long mTimeOffset;
    /**
     * Primitive float, so it reads 0.0 when the JSON has no weight key, unlike the Long fields,
     * which stay null.
     */
    @SerializedName("weight")
    private float mWeight;

    public String getDatauuid() {
        return mDatauuid;
    }

    public void setDatauuid(String mDatauuid) {
        this.mDatauuid = mDatauuid;
    }

    public Long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(Long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public Long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(Long mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }

    public Long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public Long getTimeOffset() {
        return mTimeOffset;
    }

    public void setTimeOffset(Long mTimeOffset) {
        this.mTimeOffset = mTimeOffset;
    }

    public float getWeight() {
        return mWeight;
    }

    /**
     * Writes mWeight, the value serialized under the weight key, and is the only setter for it.
     */
    public void setHeight(float mWeight) {
        this.mWeight = mWeight;
    }

}
