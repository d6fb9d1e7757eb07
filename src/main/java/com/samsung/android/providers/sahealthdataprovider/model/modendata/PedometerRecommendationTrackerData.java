/*
 * Adds a set_time Long and a value Integer to the fields inherited from CommonTrackerData. Gson
 * leaves either field null when its key is absent, and both setters accept null.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class PedometerRecommendationTrackerData extends CommonTrackerData {

    @SerializedName("set_time")
    private Long mSetTime;

    @SerializedName("value")
    private Integer mValue;

    public Long getSetTime() {
        return mSetTime;
    }

    public void setSetTime(Long setTime) {
        mSetTime = setTime;
    }

    public Integer getValue() {
        return mValue;
    }

    public void setValue(Integer value) {
        mValue = value;
    }
}
