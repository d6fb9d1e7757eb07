/*
 * Holds one preference entry as four strings (file type, name, type and value), all set by the
 * constructor and replaceable through the setters.
 */
package com.samsung.android.modenplugin.suota.utils;

public class FotaPreferenceValues {
    private String mPreferenceFileType;
    private String mPreferenceName;
    private String mType;
    private String mValue;

    public String getPreferenceFileType() {
        return mPreferenceFileType;
    }

    public void setPreferenceFileType(String preferenceFileType) {
        this.mPreferenceFileType = preferenceFileType;
    }

    public String getPreferenceName() {
        return mPreferenceName;
    }

    public void setPreferenceName(String preferenceName) {
        this.mPreferenceName = preferenceName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    /**
     * Stores the arguments exactly as given, nulls included; nothing here checks that the value
     * fits the type.
     */
    public FotaPreferenceValues(String preferencefiletype, String preferencename, String type, String value) {
        this.mPreferenceFileType = preferencefiletype;
        this.mPreferenceName = preferencename;
        this.mType = type;
        this.mValue = value;
    }
}
