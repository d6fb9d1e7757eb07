/*
 * Gson model whose only field, an Integer, is written and read under the JSON key "version" even
 * though the Java field has a longer name.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepMessage {

    @SerializedName("version")
    private Integer mSleepMessageVersion;

    public Integer getSleepMessageVersion() {
        return mSleepMessageVersion;
    }

    public void setSleepMessageVersion(Integer sleepMessageVersion) {
        mSleepMessageVersion = sleepMessageVersion;
    }
}
