/*
 * One entry of SwimmingExtra's "lengths" array: Integer duration, stroke count and interval, and a
 * stroke type string.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SwimmingLength {

    @SerializedName("duration")
    private Integer mDuration;

    @SerializedName("stroke_count")
    private Integer mStroke_count;

    @SerializedName("interval")
    private Integer mInterval;

    /**
     * Any string is accepted here; no set of allowed stroke types is checked.
     */
    @SerializedName("stroke_type")
    private String mStroke_type;

    public void setDuration(Integer duration) {
        mDuration = duration;
    }

    public void setStroke_count(Integer stroke_count) {
        mStroke_count = stroke_count;
    }

    public void setInterval(Integer interval) {
        mInterval = interval;
    }

    public void setStroke_type(String stroke_type) {
        mStroke_type = stroke_type;
    }
}
