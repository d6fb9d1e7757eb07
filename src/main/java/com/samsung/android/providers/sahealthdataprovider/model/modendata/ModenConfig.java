/*
 * Gson model holding one string under the JSON key "os", null until set.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class ModenConfig {

    @SerializedName("os")
    private String mOs;

    public String getOs() {
        return mOs;
    }

    public void setOs(String os) {
        mOs = os;
    }
}
