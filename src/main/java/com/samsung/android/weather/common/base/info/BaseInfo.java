/*
 * A place's fields are parceled as one JSON string that Gson writes. Each subclass therefore needs
 * only its own CREATOR from creator(type) to rebuild itself, extra fields included. Coordinates
 * are kept as strings, exactly as set, and nothing here checks or converts any field.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A place: its key in the city list, the provider's location id, names and position. Infos cross
 * process and bundle boundaries as their JSON form.
 */
public class BaseInfo implements Parcelable {
    private String mKey;
    private String mLocation;
    private String mName;
    private String mNameEng;
    private String mState;
    private String mStateEng;
    private String mCountry;
    private String mCountryEng;
    private String mLatitude;
    private String mLongitude;
    private String mThemeCode;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNameEng() {
        return mNameEng;
    }

    public void setNameEng(String nameEng) {
        mNameEng = nameEng;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getStateEng() {
        return mStateEng;
    }

    public void setStateEng(String stateEng) {
        mStateEng = stateEng;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getCountryEng() {
        return mCountryEng;
    }

    public void setCountryEng(String countryEng) {
        mCountryEng = countryEng;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getThemeCode() {
        return mThemeCode;
    }

    public void setThemeCode(String themeCode) {
        mThemeCode = themeCode;
    }

    @Override
    public String toString() {
        // Returns the same JSON text that writeToParcel writes.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson walks the runtime class, so a subclass's own fields, such as BriefInfo's
        // temperature and icon, go into this one string; flags are not used.
        dest.writeString(new Gson().toJson(this));
    }

    protected static <T extends BaseInfo> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                // Reads back the single string from writeToParcel and lets Gson build an object of
                // the given subclass, so the fields of that class come back too.
                return new Gson().fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // A generic T[] cannot be created directly, so reflection builds an array whose
                // component type is the subclass; the unchecked cast holds for that reason.
                return (T[]) java.lang.reflect.Array.newInstance(type, size);
            }
        };
    }

    /**
     * Each subclass declares its own CREATOR through creator with its own class, so that
     * unparceling yields that subclass and not a plain BaseInfo.
     */
    public static final Creator<BaseInfo> CREATOR = creator(BaseInfo.class);
}
