package com.samsung.android.weather.network.v1.response.gson.twc;

import com.google.gson.annotations.SerializedName;

/**
 * One place in the answer of the TWC aggregate call for map markers: like the local weather, but
 * without the hourly forecast.
 */
public class TWCMarkerDataGSon {
    @SerializedName("id")
    public String id;
    @SerializedName("v3-location-point")
    public TWCCommonLocalGSon.LocationPoint locationPoint;
    @SerializedName("v3-wx-observations-current")
    public TWCCommonLocalGSon.Observation observation;
    @SerializedName("v2fcstdaily7s")
    public TWCCommonLocalGSon.DailyForecast dailyForecast;
    @SerializedName("v3-links")
    public TWCCommonLocalGSon.Links links;
}
