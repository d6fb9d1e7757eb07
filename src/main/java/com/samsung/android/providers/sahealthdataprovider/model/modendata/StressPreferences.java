/*
 * Stress preferences row: the common tracker fields plus one string under "blob_value", which this
 * class stores without interpreting.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class StressPreferences extends CommonTrackerData {

    @SerializedName("blob_value")
    private String mBlob_value;

    public String getBlob_value() {
        return mBlob_value;
    }

    public void setBlob_value(String blob_value) {
        mBlob_value = blob_value;
    }
}
