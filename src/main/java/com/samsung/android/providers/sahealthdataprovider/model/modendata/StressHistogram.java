/*
 * Stress histogram row: the common tracker fields plus a decay time, the histogram and base_hr,
 * each with a getter and setter.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class StressHistogram extends CommonTrackerData {

    @SerializedName("decay_time")
    private Long mDecayTime;

    /**
     * The histogram is kept as a string; this class does not parse it into
     * StressHistogramHistogram's version-and-values form.
     */
    @SerializedName("histogram")
    private String mHistogram;

    @SerializedName("base_hr")
    private Integer mBaseHr;

    public Long getDecayTime() {
        return mDecayTime;
    }

    public void setDecayTime(Long decayTime) {
        mDecayTime = decayTime;
    }

    public String getHistogram() {
        return mHistogram;
    }

    public void setHistogram(String histogram) {
        mHistogram = histogram;
    }

    public Integer getBaseHr() {
        return mBaseHr;
    }

    public void setBaseHr(Integer baseHr) {
        mBaseHr = baseHr;
    }
}
