/*
 * Builds one TWC aggregate request that returns location, current observation, 7-day and 24-hour
 * forecast, and links for one coordinate pair or several. The constructor decides the mode: it
 * fixes the geocode string and whether the query key is singular or plural. parseGSon then parses
 * either one JSON object into a WeatherInfo or an array into a list through TWCParser. When the
 * parser reports failure, the result is null instead of a partly filled info.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.util.Pair;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The TWC aggregate local weather call for places given by latitude and longitude.
 */
public class TWCGeoLocalWeather extends AbsTWCRequestHelper<WeatherInfo> {

    /**
     * Either "lat,lon" or several such pairs joined by ';'.
     */
    private final String mGeocode;
    private final String mLanguage;
    private final boolean mIsMultiRequest;

    public TWCGeoLocalWeather(final Context context, final String latitude, final String longitude, final String language) {
        super(context);
        // For example latitude "37.5" and longitude "127.0" give "37.5,127.0".
        mGeocode = latitude + "," + longitude;
        mLanguage = language;
        mIsMultiRequest = false;
    }

    /**
     * Pairs are (latitude, longitude), joined with ';'.
     */
    public TWCGeoLocalWeather(final Context context, final List<Pair<String, String>> list, final String language) {
        super(context);
        StringBuilder geocodes = new StringBuilder();
        for (final Pair<String, String> geo : list) {
            if (geocodes.length() > 0) {
                geocodes.append(';');
            }
            // Pairs (37.5, 127.0) and (35.1, 129.0) give "37.5,127.0;35.1,129.0"; an empty list
            // gives an empty string.
            geocodes.append(geo.first).append(',').append(geo.second);
        }
        mGeocode = geocodes.toString();
        mLanguage = language;
        mIsMultiRequest = true;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost("api.weather.com");
        // Each appendMethod adds its own '/', so the path becomes /v2/aggcommon/v3-location-point
        // followed by the ';'-joined sub-methods.
        builder.appendMethod("v2").appendMethod("aggcommon");
        builder.appendMethod("v3-location-point").appendSubMethod("v3-wx-observations-current")
                .appendSubMethod("v2fcstdaily7s").appendSubMethod("v2fcsthourly24")
                .appendSubMethod("v3-links");
        // The plural key goes with the ';'-joined list; the server must get the key that matches
        // the format.
        builder.appendParam(mIsMultiRequest ? "geocodes" : "geocode", mGeocode);
        builder.appendParam("units", "m");
        // The language and geocode go in unencoded, since appendParam takes values as they are.
        builder.appendParam("language", mLanguage);
        builder.appendParam("format", "json");
        builder.appendParam("par", "samsung_widget");
        builder.appendParam("apiKey", "YOUR_TWC_API_KEY");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(final int statusCode, final Map<String, String> headers, final String result) {
        setStatusCode(statusCode);
        setHeader(headers);
        if (mIsMultiRequest) {
            final ArrayList<WeatherInfo> infoList = new ArrayList<>();
            // Multi mode expects a JSON array of answers, one per geocode.
            final ArrayList<TWCCommonLocalGSon> response = new JsonParser<ArrayList<TWCCommonLocalGSon>>() {}.fromJson(result);
            // The list is returned only when TWCParser reports success; otherwise the result is
            // null.
            setResult(TWCParser.getLocalWeather(getAppContext(), infoList, response) ? infoList : null);
        } else {
            final WeatherInfo info = new WeatherInfo();
            final TWCCommonLocalGSon response = new JsonParser<TWCCommonLocalGSon>() {}.fromJson(result);
            // A failed parse gives null, not an empty WeatherInfo.
            setResult(TWCParser.getLocalWeather(getAppContext(), info, response) ? info : null);
        }
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
