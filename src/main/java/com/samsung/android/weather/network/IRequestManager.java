/*
 * Declares the weather server requests the app makes; each one reports back through a
 * RequestListener instead of a return value. WeatherSDKNetwork.INITIALIZE stores either the plugin
 * named in its config or RequestManagerV1 as the implementation, and RequestManager.getInstance
 * hands out that object.
 */
package com.samsung.android.weather.network;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * The weather server's requests. Every answer comes back through the listener: a payload bundle
 * (RetrieverData.DATA) or an error code.
 */
public interface IRequestManager {

    interface RequestListener {
        void onResponse(Bundle response);

        void onError(int errorCode);
    }

    String getNetworkAPIVersion();

    /**
     * Three overloads fetch weather: by GPS position, by one location id, or by several ids in one
     * call.
     */
    void getLocalWeather(Context context, String gpsLatitude, String gpsLongtitude, String countryCode, RequestListener listener);

    void getLocalWeather(String locationId, String countryCode, RequestListener listener);

    void getLocalWeather(List<String> locationIdList, String countryCode, RequestListener listener);

    void search(String query, String countryCode, RequestListener listener);

    void getAutoComplete(String query, String countryCode, RequestListener listener);

    void getBriefData(List<String> locationId, String countryCode, int pinColumn, RequestListener listener);

    void getMarkerData(List<String> userAddressList, String countryCode, RequestListener listener);

    void getGeoMarkerData(Context context, String latitude, String longitude, String countryCode, RequestListener listener);

    void getThemeCategories(String mcc, String mdpi, String language, String countryCode, RequestListener listener);

    void getWeatherBroadcast(RequestListener listener);

    void checkAppsUpdate(Context context, RequestListener listener);

    /**
     * Reports a city the user says is wrong, with its id, name, coordinates, reason and comment.
     */
    void sendReportWrongCity(String userCityId, String userCityName, String userLat, String userLon, String reportReason, String reportComment, RequestListener listener);

    void getRecommendedCities(RequestListener listener);
}
