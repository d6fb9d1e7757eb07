package com.samsung.android.weather.network.v1.response.gson.twc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of the TWC location search: one list per field, entry i of each list describing the
 * i-th place found.
 */
public class TWCSearchGSon {
    @SerializedName("location")
    public Locations location;

    public static class Locations {
        @SerializedName("city")
        public List<String> city;
        @SerializedName("adminDistrict")
        public List<String> adminDistrict;
        @SerializedName("country")
        public List<String> country;
        @SerializedName("latitude")
        public List<Double> latitude;
        @SerializedName("longitude")
        public List<Double> longitude;
        @SerializedName("placeId")
        public List<String> placeId;
    }
}
