/*
 * Stress measurement row: the common tracker fields plus Integer algorithm, score, min, max and
 * tag id, and binning data kept as a string. All of these fields are write-only.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class StressTrackerData extends CommonTrackerData {

    @SerializedName("algorithm")
    private Integer mAlgorithm;

    @SerializedName("score")
    private Integer mScore;

    @SerializedName("min")
    private Integer mMin;

    @SerializedName("max")
    private Integer mMax;

    @SerializedName("tag_id")
    private Integer mTagId;

    /**
     * Held as a single string rather than a list of StressBinningData, so the bins must already be
     * serialized to text before setStressBinningData is called.
     */
    @SerializedName("binning_data")
    private String mStressBinningData;

    public void setAlgorithm(Integer algorithm) {
        mAlgorithm = algorithm;
    }

    public void setScore(Integer score) {
        mScore = score;
    }

    public void setMin(Integer min) {
        mMin = min;
    }

    public void setMax(Integer max) {
        mMax = max;
    }

    public void setTagId(Integer tagId) {
        mTagId = tagId;
    }

    public void setStressBinningData(String stressBinningData) {
        mStressBinningData = stressBinningData;
    }
}
