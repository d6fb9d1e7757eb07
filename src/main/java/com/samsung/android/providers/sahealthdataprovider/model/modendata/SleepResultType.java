/*
 * One string, written only through its setter and serialized under "sleep_result_type"; no getter
 * reads it back.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepResultType {

    @SerializedName("sleep_result_type")
    private String mSleep_result_type;

    public void setSleep_result_type(String sleep_result_type) {
        mSleep_result_type = sleep_result_type;
    }
}
