/*
 * Swimming summary: a total distance and duration, a pool length with its unit string, and a list
 * of per-length entries. Unlike the scalar fields, the lengths are nested SwimmingLength objects,
 * so Gson writes them as a JSON array of objects under "lengths".
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwimmingExtra {

    @SerializedName("total_distance")
    private Float mTotal_distance;

    @SerializedName("total_duration")
    private Integer mTotal_duration;

    @SerializedName("pool_length")
    private Integer mPool_length;

    @SerializedName("pool_length_unit")
    private String mPool_length_unit;

    /**
     * The list is stored by reference. A null list leaves the key out under default Gson settings,
     * while an empty list is written as [].
     */
    @SerializedName("lengths")
    private List<SwimmingLength> mSwimmingLengthList;

    public void setTotal_distance(Float total_distance) {
        mTotal_distance = total_distance;
    }

    public void setTotal_duration(Integer total_duration) {
        mTotal_duration = total_duration;
    }

    public void setPool_length(Integer pool_length) {
        mPool_length = pool_length;
    }

    public void setPool_length_unit(String pool_length_unit) {
        mPool_length_unit = pool_length_unit;
    }

    public void setSwimmingLengthList(List<SwimmingLength> swimmingLengthList) {
        mSwimmingLengthList = swimmingLengthList;
    }
}
