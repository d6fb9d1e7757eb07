/*
 * Base record for the tracker rows in this package: a uuid and five timestamps that Gson maps to
 * the snake_case keys in the annotations. Subclasses add their own fields and inherit these keys.
 * All fields are boxed, so any field that was never set, or was absent from parsed JSON, is null.
 * Under default Gson settings a null field is left out of the output.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class CommonTrackerData {

    @SerializedName("datauuid")
    private String mDatauuid;

    /**
     * Every time field here is a Long, not a long, so callers must null-check a getter's result
     * before unboxing or arithmetic.
     */
    @SerializedName("start_time")
    private Long mStartTime;

    @SerializedName("end_time")
    private Long mEndTime;

    @SerializedName("time_offset")
    private Long mTimeOffset;

    @SerializedName("create_time")
    private Long mCreateTime;

    @SerializedName("update_time")
    private Long mUpdateTime;

    public String getDatauuid() {
        return mDatauuid;
    }

    public void setDatauuid(String datauuid) {
        mDatauuid = datauuid;
    }

    public Long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Long startTime) {
        mStartTime = startTime;
    }

    public Long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(Long endTime) {
        mEndTime = endTime;
    }

    public Long getTimeOffset() {
        return mTimeOffset;
    }

    public void setTimeOffset(Long timeOffset) {
        mTimeOffset = timeOffset;
    }

    public Long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(Long createTime) {
        mCreateTime = createTime;
    }

    public Long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(Long updateTime) {
        mUpdateTime = updateTime;
    }
}
