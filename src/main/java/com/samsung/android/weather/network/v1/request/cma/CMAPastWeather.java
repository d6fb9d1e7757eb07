/*
 * Builds the past-weather request for one or several weather entries and writes the parsed history
 * back into those entries. getUrl selects the entries whose country equals a fixed string, records
 * them in mRequestList and joins their locations into the areaid parameter. parseGSon passes that
 * same list to CMAParser.getPastWeather, so getUrl has to be called first. The input entries, as a
 * list or as the first one, become the result and feed a temperature-info request, which receives
 * the same previous location.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMAPastWeatherGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMAPastWeather<T> extends AbsCMARequestHelper<T> {

    /**
     * Every entry given to a constructor, whether it qualifies or not; this list, or its first
     * element, is what gets returned as the result.
     */
    private final List<WeatherInfo> mInfoList = new ArrayList<>();

    /**
     * The entries actually named in the URL, kept in the same order as their locations, so the
     * parser can pair them with the response.
     */
    private final List<WeatherInfo> mRequestList = new ArrayList<>();

    /**
     * Used as areaid when no entry qualifies, and also forwarded to the next request.
     */
    private final String mLocation;

    private final boolean mIsMultiRequest;

    public CMAPastWeather(final Context context, final WeatherInfo baseInfo,
                          final String previousLocation) {
        super(context);
        mInfoList.add(baseInfo);
        mLocation = previousLocation;
        mIsMultiRequest = false;
    }

    public CMAPastWeather(final Context context, final List<WeatherInfo> list,
                          final String previousLocation) {
        super(context);
        mInfoList.addAll(list);
        mLocation = previousLocation;
        mIsMultiRequest = true;
    }

    private String getPastWeatherLocations() {
        // Reset on each call so that repeated getUrl calls do not duplicate entries.
        mRequestList.clear();

        String locations = null;
        for (final WeatherInfo info : mInfoList) {
            if (info != null && "\u4e2d\u56fd".equals(info.getCountry())) {
                if (TextUtils.isEmpty(locations)) {
                    locations = info.getLocation();
                } else {
                    locations += "%7C" + info.getLocation();
                }
                mRequestList.add(info);
            }
        }

        // With no qualifying entry, the previous location is requested instead, which may be null,
        // and mRequestList stays empty.
        if (TextUtils.isEmpty(locations)) {
            locations = mLocation;
        }
        return locations;
    }

    @Override
    public String getUrl(final UrlC.Builder builder) {
        builder.setHost("webapi.weather.com.cn");
        builder.appendMethod("data/");
        builder.appendParam("areaid", getPastWeatherLocations());
        builder.appendParam("type", "pastweather");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(final int statusCode, final Map<String, String> headers,
                             final String result) {

        // Turn the concatenated response objects into a JSON array
        final String parseResult = "[" + result + "]";
        // A closing brace followed by one or more closing brackets and a comma becomes "}]},{", so
        // both "}]," and "}]]," turn into "}]},{".
        final String modifiedResult = parseResult.replaceAll("\\}\\]+,", "}]},{");

        final List<CMAPastWeatherGSon> response = new JsonParser<ArrayList<CMAPastWeatherGSon>>() {}.fromJson(modifiedResult);
        // The parsed data is written into the entries of mRequestList, which getUrl filled.
        CMAParser.getPastWeather(mRequestList, response);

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
        // The cast matches what parseGSon stored: a list in multi mode, one entry otherwise.
        if (mIsMultiRequest) {
            return new CMATempInfo<>(getAppContext(), (List) getResult(), mLocation);
        } else {
            return new CMATempInfo<>(getAppContext(), (WeatherInfo) getResult(), mLocation);
        }
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
