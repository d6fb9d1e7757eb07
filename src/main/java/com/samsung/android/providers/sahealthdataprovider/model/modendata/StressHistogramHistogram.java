/*
 * Gson model of a histogram: an Integer version and a list of Integer values.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StressHistogramHistogram {

    @SerializedName("version")
    private Integer mVersion;

    @SerializedName("values")
    private List<Integer> mValues;

    public Integer getVersion() {
        return mVersion;
    }

    public void setVersion(Integer version) {
        mVersion = version;
    }

    public List<Integer> getValues() {
        return mValues;
    }

    /**
     * The caller's list is stored by reference, so later changes to that list show up here and in
     * serialized output.
     */
    public void setValues(List<Integer> values) {
        mValues = values;
    }
}
