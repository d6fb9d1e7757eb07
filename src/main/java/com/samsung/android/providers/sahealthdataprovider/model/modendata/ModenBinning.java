/*
 * Holds two Integer values, pedometer and sleep; with no SerializedName, Gson's default naming
 * uses the field names themselves as JSON keys.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

public class ModenBinning {

    private Integer pedometer;
    private Integer sleep;

    public Integer getPedometer() {
        return pedometer;
    }

    public void setPedometer(final Integer pedometer) {
        this.pedometer = pedometer;
    }

    public Integer getSleep() {
        return sleep;
    }

    public void setSleep(final Integer sleep) {
        this.sleep = sleep;
    }
}
