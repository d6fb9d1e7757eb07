/*
 * Gson writes this as a single support flag, which the constructor always sets to true.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class AppCapaConnectivity {
    /*
     * "health_connectivity" : { "support" : true }
     */
    @SerializedName("support")
    private boolean support;

    public AppCapaConnectivity() {
        support = true;
    }
}
