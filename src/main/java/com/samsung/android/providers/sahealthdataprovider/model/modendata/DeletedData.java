/*
 * Adds only a data-type string, under the data_type key, to the fields inherited from
 * CommonTrackerData.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class DeletedData extends CommonTrackerData {
    @SerializedName("data_type")
    private String mDataType;

    public void setDataType(String dataType) {
        this.mDataType = dataType;
    }

    public String getDataType() {
        return mDataType;
    }
}
