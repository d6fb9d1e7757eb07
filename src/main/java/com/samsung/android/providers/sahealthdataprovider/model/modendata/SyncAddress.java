/*
 * Holds one string under "common_sync". There is no setter, so the value comes from the
 * constructor or from Gson.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SyncAddress {

    @SerializedName("common_sync")
    private String mCommonSync;

    public SyncAddress(String commonSync) {
        mCommonSync = commonSync;
    }

    public String getCommonSync() {
        return mCommonSync;
    }
}
