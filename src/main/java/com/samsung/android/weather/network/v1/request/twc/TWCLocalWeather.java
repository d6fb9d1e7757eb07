/*
 * Builds one aggregated request for location point, current observation, daily, hourly and link
 * data, for one place id or several, and parses the reply into WeatherInfo. In multi mode the
 * reply is read as an array into a list; otherwise it is read as a single object. If TWCParser
 * reports failure, the result is set to null. getNextRequest chains to a geo-based request only
 * when the parsed names are non-empty digit strings, and it passes their latitude and longitude.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCCommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TWCLocalWeather extends AbsTWCRequestHelper<WeatherInfo> {

    private final String mLocation;
    private final String mLanguage;

    private final boolean mIsMultiRequest;

    /**
     * Single mode: location is sent as is in the placeid parameter.
     */
    public TWCLocalWeather(final Context context, final String location, final String language) {
        super(context);
        mLocation = location;
        mLanguage = language;
        mIsMultiRequest = false;
    }

    public TWCLocalWeather(final Context context, final List<String> list, final String language) {
        super(context);
        String location = null;
        // Ids are joined with ";" in list order, e.g. ["a","b"] gives "a;b"; an empty list leaves
        // the location null.
        for (final String id : list) {
            if (location == null) {
                location = id;
            } else {
                location += ";" + id;
            }
        }
        mLocation = location;
        mLanguage = language;
        mIsMultiRequest = true;
    }

    @Override
    public String getUrl(UrlC.Builder builder) {
        builder.setProtocol("https");
        builder.setHost("api.weather.com");
        builder.appendMethod("v2").appendMethod("aggcommon");

        // The location-point module is the main method, and the other modules are added as
        // sub-methods, so one call returns all of them together.
        builder.appendMethod("v3-location-point").appendSubMethod("v3-wx-observations-current")
                .appendSubMethod("v2fcstdaily7s").appendSubMethod("v2fcsthourly24")
                .appendSubMethod("v3-links");
        // Multi mode uses the plural parameter name, because the value holds several ids joined
        // with ";".
        if (mIsMultiRequest) {
            builder.appendParam("placeids", mLocation);
        } else {
            builder.appendParam("placeid", mLocation);
        }
        builder.appendParam("units", "m");
        builder.appendParam("language", mLanguage);
        builder.appendParam("format", "json");
        builder.appendParam("par", "samsung_widget");
        builder.appendParam("apiKey", "YOUR_TWC_API_KEY");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(final int statusCode, final Map<String, String> headers,
                             final String result) {
        setStatusCode(statusCode);
        setHeader(headers);
        // Multi mode parses a JSON array and fills a new list; the list is kept only if the parser
        // returns true.
        if (mIsMultiRequest) {
            final ArrayList<WeatherInfo> infoList = new ArrayList<>();
            final ArrayList<TWCCommonLocalGSon> response = new JsonParser<ArrayList<TWCCommonLocalGSon>>() {}.fromJson(result);
            if (TWCParser.getLocalWeather(getAppContext(), infoList, response)) {
                setResult(infoList);
            } else {
                setResult(null);
            }
        } else {
            // Single mode parses a JSON object into a new WeatherInfo, and keeps it only if the
            // parser returns true.
            final WeatherInfo locWeatherInfo = new WeatherInfo();
            final TWCCommonLocalGSon response = new JsonParser<TWCCommonLocalGSon>() {}.fromJson(result);
            if (TWCParser.getLocalWeather(getAppContext(), locWeatherInfo, response)) {
                setResult(locWeatherInfo);
            } else {
                setResult(null);
            }
        }
    }

    @Override
    public IRequestHelper getNextRequest() {
        if (mIsMultiRequest) {
            // Stays true until a name is empty or not all digits, so an empty result list still
            // chains, with an empty geoList.
            boolean isAllKeyCodeType = true;
            final List geoList = new ArrayList<>();
            for (final WeatherInfo info : (List<WeatherInfo>) getResult()) {
                // The isEmpty test is needed because isDigitsOnly returns true for an empty
                // string. For example, the names "12345" and "67890" give two pairs, while "Seoul"
                // ends the loop and returns null.
                if (TextUtils.isEmpty(info.getName()) || !TextUtils.isDigitsOnly(info.getName())) {
                    isAllKeyCodeType = false;
                    break;
                } else {
                    geoList.add(new Pair(info.getLatitude(), info.getLongitude()));
                }
            }
            if (isAllKeyCodeType) {
                return new TWCGeoLocalWeather(getAppContext(), geoList, mLanguage);
            } else {
                return null;
            }
        } else {
            final WeatherInfo locInfo = (WeatherInfo) getResult();
            // The same test as the multi branch, written as a double negation: the call chains
            // only when the name is non-empty and all digits.
            if (!(TextUtils.isEmpty(locInfo.getName()) || !TextUtils.isDigitsOnly(locInfo.getName()))) {
                return new TWCGeoLocalWeather(getAppContext(), locInfo.getLatitude(), locInfo.getLongitude(), mLanguage);
            }
        }
        return null;
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
