/*
 * Water intake row: the common tracker fields plus Float amount and unit amount, each with a
 * getter and setter and null until set.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class WaterIntakeTrackerData extends CommonTrackerData {

    @SerializedName("amount")
    private Float mAmount;

    @SerializedName("unit_amount")
    private Float mUnitAmount;

    public Float getAmount() {
        return mAmount;
    }

    public void setAmount(Float amount) {
        mAmount = amount;
    }

    public Float getUnitAmount() {
        return mUnitAmount;
    }

    public void setUnitAmount(Float unitAmount) {
        mUnitAmount = unitAmount;
    }
}
