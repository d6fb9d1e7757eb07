/*
 * Gson model of band setting capabilities: three boxed support flags and an automatic-measure
 * value. Each stays null until its setter is called, so getters may return null and callers must
 * check before unboxing. The setters take primitives, which are autoboxed when stored.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class BandSettings {

    /**
     * Serialized under the key hrm_period_set_support, not under the field's name; its getter and
     * setter use the Frequent name.
     */
    @SerializedName("hrm_period_set_support")
    private Boolean hrm_frequent_support;

    @SerializedName("hrm_low_hr_alerts_support")
    private Boolean hrm_low_hr_alerts_support;

    @SerializedName("target_pace_setter_support")
    private Boolean target_pace_setter_support;

    @SerializedName("hrm_auto_measure_value")
    private Integer hrm_auto_measure_value;

    public Boolean getFrequentSupport() {
        return hrm_frequent_support;
    }

    public void setFrequentSupport(boolean support) {
        this.hrm_frequent_support = support;
    }

    public Boolean getLowHrAlertsSupport() {
        return hrm_low_hr_alerts_support;
    }

    public void setLowHrAlertsSupport(boolean support) {
        this.hrm_low_hr_alerts_support = support;
    }

    public Boolean getPaceSetterSupport() {
        return target_pace_setter_support;
    }

    public void setPaceSetterSupport(boolean support) {
        this.target_pace_setter_support = support;
    }

    public void setHRMAutoMeasureValue(int value) {
        this.hrm_auto_measure_value = value;
    }

    public Integer getHRMAutoMeasureValue() {
        return hrm_auto_measure_value;
    }
}
