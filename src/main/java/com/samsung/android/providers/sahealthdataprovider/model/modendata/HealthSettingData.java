package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * One setting row: a key plus one field per value type. Nothing here requires exactly one value
 * field to be set; several or none may be non-null.
 */
public class HealthSettingData extends CommonTrackerData {

    @SerializedName("key")
    private String mKey;

    @SerializedName("text_value")
    private String mTextValue;

    /**
     * A JSON blob_value is read only as a string, so binary content reaches this model in text
     * form.
     */
    @SerializedName("blob_value")
    private String mBlobValue;

    @SerializedName("int_value")
    private Integer mIntValue;

    @SerializedName("float_value")
    private Float mFloatValue;

    /**
     * Long and Double are kept apart from Integer and Float, so a caller must read the getter that
     * matches how the value was sent.
     */
    @SerializedName("long_value")
    private Long mLongValue;

    @SerializedName("double_value")
    private Double mDoubleValue;

    /**
     * Get mKey of health_setting_table.
     *
     * @return mKey.
     */
    public String getKey() {
        return mKey;
    }

    /**
     * Set mKey of health_setting_table.
     *
     * @param key to be mKey.
     */
    public void setKey(String key) {
        this.mKey = key;
    }

    /**
     * Get mTextValue of health_setting_table.
     *
     * @return mTextValue.
     */
    public String getTextValue() {
        return mTextValue;
    }

    /**
     * Set mTextValue of health_setting_table.
     *
     * @param textValue to be mTextValue.
     */
    public void setTextValue(String textValue) {
        this.mTextValue = textValue;
    }

    /**
     * Get mBlobValue of health_setting_table.
     *
     * @return mBlobValue.
     */
    public String getBlobValue() {
        return mBlobValue;
    }

    /**
     * Set mBlobValue of health_setting_table.
     *
     * @param floatValue to be mBlobValue.
     */
    public void setBlobValue(String floatValue) {
        this.mBlobValue = floatValue;
    }

    /**
     * Get mIntValue of health_setting_table.
     *
     * @return mIntValue.
     */
    public Integer getIntValue() {
        return mIntValue;
    }

    /**
     * Set mIntValue of health_setting_table.
     *
     * @param intValue to be mIntValue.
     */
    public void setIntValue(Integer intValue) {
        this.mIntValue = intValue;
    }

    /**
     * Set mFloatValue of health_setting_table.
     *
     * @param floatValue to be mFloatValue.
     */
    public void setFloatValue(Float floatValue) {
        this.mFloatValue = floatValue;
    }

    /**
     * Get mFloatValue of health_setting_table.
     *
     * @return mFloatValue.
     */
    public Float getFloatValue() {
        return mFloatValue;
    }

    /**
     * Get mLongValue of health_setting_table.
     *
     * @return mLongValue.
     */
    public Long getLongValue() {
        return mLongValue;
    }

    /**
     * Set mLongValue of health_setting_table.
     *
     * @param longValue to be mLongValue.
     */
    public void setLongValue(Long longValue) {
        this.mLongValue = longValue;
    }

    /**
     * Get mDoubleValue of health_setting_table.
     *
     * @return mDoubleValue.
     */
    public Double getDoubleValue() {
        return mDoubleValue;
    }

    /**
     * Set mDoubleValue of health_setting_table.
     *
     * @param doubleValue to be mDoubleValue.
     */
    public void setDoubleValue(Double doubleValue) {
        this.mDoubleValue = doubleValue;
    }

    /**
     * Appends only the non-null fields, each starting with a space. For key "k" and int 5 the
     * result is " key : k int_value : 5". When every field is null it returns an empty string.
     */
    @Override
    public String toString() {
        String out = "";

        if (this.mKey != null) {
            out += " key : " + this.mKey;
        }
        if (this.mTextValue != null) {
            out += " text_value : " + this.mTextValue;
        }
        if (this.mBlobValue != null) {
            out += " blob_value : " + this.mBlobValue;
        }
        if (this.mIntValue != null) {
            out += " int_value : " + this.mIntValue;
        }
        if (this.mFloatValue != null) {
            out += " float_value : " + this.mFloatValue;
        }
        if (this.mLongValue != null) {
            out += " long_value : " + this.mLongValue;
        }
        if (this.mDoubleValue != null) {
            out += " double_value : " + this.mDoubleValue;
        }

        return out;
    }
}
