/*
 * Adds a comment, custom text, an amount and a unit amount to the fields inherited from
 * CommonTrackerData, each mapped to its annotated JSON key.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class CaffeineIntakeTrackerData extends CommonTrackerData {
    @SerializedName("comment")
    private String comment;
    @SerializedName("custom")
    private String custom;
    /**
     * Both Float fields are boxed and start null, so getAmount and getUnitAmount may return null
     * and must be checked before unboxing.
     */
    @SerializedName("amount")
    private Float amount;
    @SerializedName("unit_amount")
    private Float unitAmount;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getCustom() {
        return custom;
    }

    public String getComment() {
        return comment;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getUnitAmount() {
        return unitAmount;
    }

    public void setUnitAmount(Float unitAmount) {
        this.unitAmount = unitAmount;
    }

}
