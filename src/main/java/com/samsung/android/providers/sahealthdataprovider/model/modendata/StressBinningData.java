/*
 * One stress bin: start and end times, a score with its minimum and maximum, and an integer flag
 * and level, each under its snake_case key. It has its own time fields instead of extending
 * CommonTrackerData, and every field is write-only.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class StressBinningData {

    @SerializedName("start_time")
    private Long mStartTime;

    @SerializedName("end_time")
    private Long mEndTime;

    /**
     * The setters store their values as given; nothing here keeps the score between score_min and
     * score_max.
     */
    @SerializedName("score")
    private Integer mScore;

    @SerializedName("score_max")
    private Integer mScoreMax;

    @SerializedName("score_min")
    private Integer mScoreMin;

    @SerializedName("flag")
    private Integer mFlag;

    @SerializedName("level")
    private Integer mLevel;

    public void setStartTime(Long startTime) {
        mStartTime = startTime;
    }

    public void setEndTime(Long endTime) {
        mEndTime = endTime;
    }

    public void setScore(Integer score) {
        mScore = score;
    }

    public void setScoreMax(Integer scoreMax) {
        mScoreMax = scoreMax;
    }

    public void setScoreMin(Integer scoreMin) {
        mScoreMin = scoreMin;
    }

    public void setFlag(Integer flag) {
        mFlag = flag;
    }

    public void setLevel(Integer level) {
        mLevel = level;
    }
}
