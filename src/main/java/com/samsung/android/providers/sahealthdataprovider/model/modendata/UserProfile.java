/*
 * Profile entry row: the common tracker fields plus a key and its value, stored as text and as a
 * float string, with getters and setters. getParams reports which of two fields are set.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserProfile extends CommonTrackerData {

    @SerializedName("key")
    private String mKey;

    @SerializedName("text_value")
    private String mTextValue;

    /**
     * Named for a float but held as a String, so any number must be formatted before storing and
     * parsed after reading.
     */
    @SerializedName("float_value")
    private String mFloatValue;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getTextValue() {
        return mTextValue;
    }

    public void setTextValue(String textValue) {
        mTextValue = textValue;
    }

    public String getFloatValue() {
        return mFloatValue;
    }

    public void setFloatValue(String floatValue) {
        mFloatValue = floatValue;
    }

    // Parameter keys of the fields that hold a value
    public ArrayList<Integer> getParams() {
        // Entries are added in a fixed order: update time, then key. For example, both set gives
        // [5, 161], only key gives [161], and neither gives an empty list. Text and float values
        // are not checked.
        ArrayList<Integer> params = new ArrayList<Integer>();
        if (getUpdateTime() != null) {
            params.add(5);
        }
        if (getKey() != null) {
            params.add(161);
        }
        return params;
    }
}
