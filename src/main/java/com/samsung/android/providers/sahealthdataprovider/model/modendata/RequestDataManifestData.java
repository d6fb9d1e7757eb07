/*
 * Gson model with one Integer under "duration"; it stays null when the key is absent or never set.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class RequestDataManifestData {

    @SerializedName("duration")
    private Integer mDuration;

    public Integer getDuration() {
        return mDuration;
    }

    public void setDuration(Integer duration) {
        mDuration = duration;
    }
}
