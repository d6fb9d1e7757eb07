/*
 * Mirrors the nesting of the TWC aggregate answer, and the annotations bind each class to its
 * hyphenated or versioned JSON key. Renaming a Java field is harmless, but changing a key breaks
 * the mapping. TWCMarkerDataGSon reuses LocationPoint, Observation, DailyForecast and Links.
 * Absent objects and strings stay null, while absent primitive numbers read as 0 and cannot be
 * told apart from a real zero; TWCParser checks only the objects for null.
 */
package com.samsung.android.weather.network.v1.response.gson.twc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One place in the answer of the TWC aggregate call: location point, current observation, daily
 * and hourly forecasts and links. Times are epoch seconds, temperatures centigrade.
 */
public class TWCCommonLocalGSon {
    @SerializedName("id")
    public String id;
    /**
     * TWCParser treats a missing location point, location or placeId as a failed parse.
     */
    @SerializedName("v3-location-point")
    public LocationPoint locationPoint;
    @SerializedName("v3-wx-observations-current")
    public Observation observation;
    @SerializedName("v2fcstdaily7s")
    public DailyForecast dailyForecast;
    @SerializedName("v2fcsthourly24")
    public HourlyForecast hourlyForecast;
    @SerializedName("v3-links")
    public Links links;

    public static class LocationPoint {
        @SerializedName("location")
        public Location location;
    }

    public static class Location {
        /**
         * An absent coordinate reads as 0.0, which TWCParser stores as text.
         */
        @SerializedName("latitude")
        public double latitude;
        @SerializedName("longitude")
        public double longitude;
        @SerializedName("city")
        public String city;
        @SerializedName("adminDistrict")
        public String adminDistrict;
        @SerializedName("country")
        public String country;
        /**
         * setPlace stores this as the time zone, and setCurrent uses it to decide daylight saving.
         */
        @SerializedName("ianaTimeZone")
        public String ianaTimeZone;
        @SerializedName("placeId")
        public String placeId;
    }

    public static class Observation {
        @SerializedName("temperature")
        public float temperature;
        @SerializedName("temperatureMax24Hour")
        public float temperatureMax24Hour;
        @SerializedName("temperatureMin24Hour")
        public float temperatureMin24Hour;
        @SerializedName("temperatureFeelsLike")
        public float temperatureFeelsLike;
        @SerializedName("relativeHumidity")
        public int relativeHumidity;
        @SerializedName("uvIndex")
        public int uvIndex;
        @SerializedName("iconCode")
        public int iconCode;
        @SerializedName("wxPhraseLong")
        public String wxPhraseLong;
        @SerializedName("dayOrNight")
        public String dayOrNight;
        /**
         * These three times are epoch seconds; TWCParser multiplies each by 1000.
         */
        @SerializedName("validTimeUtc")
        public long validTimeUtc;
        @SerializedName("sunriseTimeUtc")
        public long sunriseTimeUtc;
        @SerializedName("sunsetTimeUtc")
        public long sunsetTimeUtc;
    }

    public static class DailyForecast {
        @SerializedName("forecasts")
        public List<Day> forecasts;
    }

    public static class Day {
        /**
         * Epoch seconds, converted to millis by TWCParser.
         */
        @SerializedName("fcst_valid")
        public long fcstValid;
        @SerializedName("max_temp")
        public float maxTemp;
        @SerializedName("min_temp")
        public float minTemp;
        /**
         * Either part may be null; TWCParser then takes the icon from the other part or falls back
         * to -1.
         */
        @SerializedName("day")
        public DayPart day;
        @SerializedName("night")
        public DayPart night;
    }

    public static class DayPart {
        @SerializedName("icon_code")
        public int iconCode;
        @SerializedName("pop")
        public int pop;
        /**
         * TWCParser recognises "rain", "snow" and "hail"; null or any other value fills only the
         * general precipitation fields.
         */
        @SerializedName("precip_type")
        public String precipType;
        @SerializedName("qpf")
        public double qpf;
    }

    public static class HourlyForecast {
        @SerializedName("forecasts")
        public List<Hour> forecasts;
    }

    public static class Hour {
        @SerializedName("fcst_valid")
        public long fcstValid;
        @SerializedName("temp")
        public float temp;
        @SerializedName("icon_code")
        public int iconCode;
        /**
         * Read from the JSON key "phrase_32char".
         */
        @SerializedName("phrase_32char")
        public String phrase;
        @SerializedName("pop")
        public int pop;
        @SerializedName("wspd")
        public int windSpeed;
        @SerializedName("rh")
        public int humidity;
        /**
         * TWCParser treats only "N" as night.
         */
        @SerializedName("day_ind")
        public String dayInd;
    }

    public static class Links {
        @SerializedName("web")
        public String web;
    }
}
