/*
 * Adds healthy_step and type values to the fields inherited from CommonTrackerData. Both are boxed
 * Integers that stay null when Gson finds no matching key, and their setters accept null.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class PedometerEventTrackerData extends CommonTrackerData {

    @SerializedName("healthy_step")
    private Integer mHealthyStep;

    @SerializedName("type")
    private Integer mType;

    public Integer getHealthyStep() {
        return mHealthyStep;
    }

    public void setHealthyStep(Integer healthyStep) {
        mHealthyStep = healthyStep;
    }

    public Integer getType() {
        return mType;
    }

    public void setType(Integer type) {
        mType = type;
    }
}
