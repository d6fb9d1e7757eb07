/*
 * Sleep-stage row: the common tracker fields plus the string under "sleep_id" and an integer
 * stage, both set only through setters.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepStageTrackerData extends CommonTrackerData {

    @SerializedName("sleep_id")
    private String mSleepId;

    @SerializedName("stage")
    private Integer mStage;

    public void setSleepId(String sleepId) {
        mSleepId = sleepId;
    }

    public void setStage(Integer stage) {
        mStage = stage;
    }
}
