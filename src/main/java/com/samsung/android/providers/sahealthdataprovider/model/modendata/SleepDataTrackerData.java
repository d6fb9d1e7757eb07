/*
 * Sleep tracker row: the common tracker fields plus two strings, a sleep uuid and a sleep status.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepDataTrackerData extends CommonTrackerData {

    @SerializedName("sleep_uuid")
    private String mSleepUuid;

    /**
     * The status is kept as plain text under "sleep_status", so any structured status has to be
     * turned into a string before it is passed to the setter.
     */
    @SerializedName("sleep_status")
    private String mSleepStatusTrackerData;

    public void setSleepUuid(String sleepUuid) {
        mSleepUuid = sleepUuid;
    }

    public void setSleepStatusTrackerData(String sleepStatusTrackerData) {
        mSleepStatusTrackerData = sleepStatusTrackerData;
    }
}
