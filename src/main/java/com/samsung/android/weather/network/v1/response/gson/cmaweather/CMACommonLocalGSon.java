/*
 * Holds one area as Gson reads it. Top-level fields carry identity, local and English place names,
 * coordinates and time zone; four nested parts carry current observation, day forecasts, air
 * quality and hourly values. Any part missing from the answer stays null, and because every value
 * is a String, absent numbers are null rather than 0.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One area in a CMA answer. Each step of the CMA request chain fills its own part: observe,
 * forecast, air or hourly. Numbers come as text; times are epoch millis.
 */
public class CMACommonLocalGSon {
    /**
     * The annotation sets the JSON key, so the Java name can change but the key must stay
     * "areaid".
     */
    @SerializedName("areaid")
    public String areaId;
    @SerializedName("name")
    public String name;
    @SerializedName("nameEn")
    public String nameEn;
    @SerializedName("prov")
    public String prov;
    @SerializedName("provEn")
    public String provEn;
    @SerializedName("country")
    public String country;
    @SerializedName("countryEn")
    public String countryEn;
    /**
     * Coordinates are text here too, unlike the double coordinates of the TWC answer.
     */
    @SerializedName("lat")
    public String lat;
    @SerializedName("lon")
    public String lon;
    @SerializedName("timezone")
    public String timeZone;
    @SerializedName("observe")
    public Observe observe;
    /**
     * One entry per forecast day.
     */
    @SerializedName("forecast")
    public List<Forecast> forecast;
    @SerializedName("air")
    public Air air;
    @SerializedName("hourly")
    public List<Hourly> hourly;

    public static class Observe {
        @SerializedName("time")
        public String time;
        @SerializedName("temp")
        public String temp;
        /**
         * The JSON key is "hum"; only the Java field is spelled out.
         */
        @SerializedName("hum")
        public String humidity;
        @SerializedName("weather")
        public String weather;
        @SerializedName("windDirection")
        public String windDirection;
        @SerializedName("windSpeed")
        public String windSpeed;
    }

    public static class Forecast {
        @SerializedName("time")
        public String time;
        @SerializedName("high")
        public String high;
        @SerializedName("low")
        public String low;
        @SerializedName("weather")
        public String weather;
        @SerializedName("sunrise")
        public String sunrise;
        @SerializedName("sunset")
        public String sunset;
    }

    public static class Air {
        /**
         * The air index and particle values are all kept as text.
         */
        @SerializedName("aqi")
        public String aqi;
        @SerializedName("pm25")
        public String pm25;
        @SerializedName("pm10")
        public String pm10;
    }

    public static class Hourly {
        @SerializedName("time")
        public String time;
        @SerializedName("temp")
        public String temp;
        @SerializedName("weather")
        public String weather;
    }
}
