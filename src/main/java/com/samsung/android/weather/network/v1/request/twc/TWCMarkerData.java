/*
 * Builds the aggregated request for map-marker data, covering location point, current observation,
 * daily and link data, for one place id or several, and parses it into BriefInfo. In multi mode an
 * array reply fills a list; otherwise a single object fills one BriefInfo. If TWCParser returns
 * false, the result becomes null. getNextRequest follows with a geo-based marker request only when
 * every parsed name is a non-empty digit string, and it passes the collected coordinates.
 */
package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.TWCParser;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCMarkerDataGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TWCMarkerData extends AbsTWCRequestHelper<BriefInfo> {

    private final String mLocation;
    private final String mLanguage;

    private final boolean mIsMultiRequest;

    /**
     * Single mode: location is sent as is in the placeid parameter.
     */
    public TWCMarkerData(final Context context, final String location, final String language) {
        super(context);
        mLocation = location;
        mLanguage = language;
        mIsMultiRequest = false;
    }

    public TWCMarkerData(final Context context, final List<String> list, final String language) {
        super(context);
        String location = null;
        // Ids are joined with ";" in list order, e.g. ["a","b","c"] gives "a;b;c"; an empty list
        // leaves the location null.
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

        // The module set matches the local-weather request except for the hourly forecast, so this
        // reply covers only the data the marker needs.
        builder.appendMethod("v3-location-point").appendSubMethod("v3-wx-observations-current")
                .appendSubMethod("v2fcstdaily7s").appendSubMethod("v3-links");

        // The plural parameter carries the ";"-joined ids, and the singular one carries a single
        // id.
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
        // Multi mode expects a JSON array and fills a new list, which is kept only when the parser
        // returns true.
        if (mIsMultiRequest) {
            final ArrayList<BriefInfo> infoList = new ArrayList<>();
            final ArrayList<TWCMarkerDataGSon> response = new JsonParser<ArrayList<TWCMarkerDataGSon>>() {}.fromJson(result);
            if (TWCParser.getMarkerData(getAppContext(), infoList, response)) {
                setResult(infoList);
            } else {
                setResult(null);
            }
        } else {
            // Single mode expects one JSON object; the new BriefInfo is kept only when the parser
            // returns true.
            final TWCMarkerDataGSon response = new JsonParser<TWCMarkerDataGSon>() {}.fromJson(result);
            final BriefInfo info = new BriefInfo();
            if (TWCParser.getMarkerData(getAppContext(), info, response)) {
                setResult(info);
            } else {
                setResult(null);
            }
        }
    }

    @Override
    public IRequestHelper getNextRequest() {
        if (mIsMultiRequest) {
            // Remains true unless some name is empty or contains a non-digit, so an empty result
            // list still produces a geo request with no coordinates.
            boolean isAllKeyCodeType = true;
            final List geoList = new ArrayList<>();
            for (final BriefInfo info : (List<BriefInfo>) getResult()) {
                // Emptiness is checked first because isDigitsOnly accepts an empty string. For
                // example, the names "123" and "456" collect two latitude and longitude pairs,
                // while "Paris" stops the loop and leads to null.
                if (TextUtils.isEmpty(info.getName()) || !TextUtils.isDigitsOnly(info.getName())) {
                    isAllKeyCodeType = false;
                    break;
                } else {
                    geoList.add(new Pair(info.getLatitude(), info.getLongitude()));
                }
            }
            if (isAllKeyCodeType) {
                return new TWCGeoMarkerData(getAppContext(), geoList, mLanguage);
            } else {
                return null;
            }
        } else {
            final BriefInfo briefInfo = (BriefInfo) getResult();
            // Double negation of the multi-branch test: chain only when the single name is
            // non-empty and made only of digits.
            if (!(TextUtils.isEmpty(briefInfo.getName()) || !TextUtils.isDigitsOnly(briefInfo.getName()))) {
                return new TWCGeoMarkerData(getAppContext(), briefInfo.getLatitude(), briefInfo.getLongitude(), mLanguage);
            }
        }
        return null;
    }

    @Override
    public String getTag() {
        return "TAG_MARKERINFO";
    }
}
