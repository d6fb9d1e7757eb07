package com.samsung.android.weather.network.v1.response.gson.cmaweather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One area in the CMA past-weather answer: the temperatures of the last hours.
 */
public class CMAPastWeatherGSon {
    @SerializedName("areaid")
    public String areaId;
    @SerializedName("pastweather")
    public List<Past> pastWeather;

    public static class Past {
        @SerializedName("time")
        public String time;
        @SerializedName("temp")
        public String temp;
    }
}
