/*
 * Gson model for a height entry with a datauuid, create, update and start times, a time offset and
 * the height value. It extends nothing, so it declares the identifier and time fields itself.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class Height {

    @SerializedName("datauuid")
    private String mDatauuid;

    @SerializedName("create_time")
    private Long   mCreateTime;

    @SerializedName("update_time")
    private Long   mUpdateTime;

    @SerializedName("start_time")
    private Long   mStartTime;

    @SerializedName("time_offset")
    private Long   mTimeOffset;

    /**
     * A primitive float, unlike the boxed Long fields: when Gson finds no height key this stays
     * 0.0 instead of null, so a missing height looks the same as a zero one.
     */
    @SerializedName("height")
    private float  mHeight;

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

    /**
     * Returns a primitive, so callers need no null check here, but a 0 may mean the value was
     * never set.
     */
    public float getHeight() {
        return mHeight;
    }

    public void setHeight(float mHeight) {
        this.mHeight = mHeight;
    }

}
