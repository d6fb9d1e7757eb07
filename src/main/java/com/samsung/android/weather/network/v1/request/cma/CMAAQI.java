/*
 * Builds the air-quality request for one or several weather entries and merges the parsed reply
 * back into those same entries. getUrl picks the entries whose country equals a fixed string,
 * keeps them in mRequestList and joins their locations into the areaid parameter. parseGSon later
 * hands that list to CMAParser.getAQI, so getUrl must run before parseGSon. The full input, as a
 * list or as its first entry, becomes the result, and getNextRequest passes it to a past-weather
 * request along with the same previous location.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAAQI<T> extends AbsCMARequestHelper<T> {

    /**
     * Every entry given to a constructor, including ones that are null or from another country;
     * this list, or its first element, is what becomes the result.
     */
    private final List<WeatherInfo> mInfoList = new ArrayList<>();

    /**
     * Only the entries whose locations went into the URL, in URL order; it is rebuilt on each
     * getUrl call and read by parseGSon.
     */
    private final List<WeatherInfo> mRequestList = new ArrayList<>();

    /**
     * Fallback areaid for when no entry qualifies; it is also handed on unchanged to the next
     * request.
     */
    private final String mLocation;

    private final boolean mIsMultiRequest;

    public CMAAQI(final Context context, final WeatherInfo baseInfo,
                  final String previousLocation) {
        super(context);
        mInfoList.add(baseInfo);
        mLocation = previousLocation;
        mIsMultiRequest = false;
    }

    public CMAAQI(final Context context, final List<WeatherInfo> list,
                  final String previousLocation) {
        super(context);
        mInfoList.addAll(list);
        mLocation = previousLocation;
        mIsMultiRequest = true;
    }

    private String getAQILocations() {
        // Cleared first so that calling getUrl again does not add the same entries twice.
        mRequestList.clear();

        String locations = null;
        for (final WeatherInfo info : mInfoList) {
            if (info != null && "\u4e2d\u56fd".equals(info.getCountry())) {
                if (TextUtils.isEmpty(locations)) {
                    locations = info.getLocation();
                } else {
                    // Locations are joined with %7C, e.g. two qualifying entries "a" and "b" give
                    // "a%7Cb".
                    locations += "%7C" + info.getLocation();
                }
                mRequestList.add(info);
            }
        }

        // If no entry qualifies, e.g. every entry is null or from another country, the previous
        // location is sent instead, and mRequestList stays empty.
        if (TextUtils.isEmpty(locations)) {
            locations = mLocation;
        }
        return locations;
    }

    @Override
    public String getUrl(final UrlC.Builder builder) {
        builder.setHost("webapi.weather.com.cn");
        builder.appendMethod("data/");
        builder.appendParam("areaid", getAQILocations());
        builder.appendParam("type", "air");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(final int statusCode, final Map<String, String> headers,
                             final String result) {
        // Turn the concatenated response objects into a JSON array
        final String parseResult = "[" + result + "]";
        // Every run of one or more closing braces followed by a comma becomes exactly "}},{", so
        // both "}," and "}}}," turn into "}},{" before the array is parsed.
        final String modifiedResult = parseResult.replaceAll("\\}+,", "}},{");

        final List<CMACommonLocalGSon> response = new JsonParser<ArrayList<CMACommonLocalGSon>>() {}.fromJson(modifiedResult);
        CMAParser.getAQI(mRequestList, response);

        setStatusCode(statusCode);
        setHeader(headers);
        // Multi mode returns the whole input list; single mode returns its first entry, and no
        // result is set if the list is empty.
        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else {
            if (!mInfoList.isEmpty()) {
                setResult(mInfoList.get(0));
            }
        }
    }

    @Override
    public IRequestHelper getNextRequest() {
        // The cast matches the mode, because parseGSon stored a list in multi mode and a single
        // entry otherwise.
        if (mIsMultiRequest) {
            return new CMAPastWeather<>(getAppContext(), (List) getResult(), mLocation);
        } else {
            return new CMAPastWeather<>(getAppContext(), (WeatherInfo) getResult(), mLocation);
        }
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
