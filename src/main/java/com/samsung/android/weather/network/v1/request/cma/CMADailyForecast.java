/*
 * Second step of the CMA local weather chain. It requests the forecast for the area id or ids
 * carried over from the previous step. CMAParser then adds the days to the infos from that step,
 * finding each one by area id, so the same WeatherInfo objects are updated in place. The
 * constructor used decides whether the result is the whole list or the single info, and
 * getNextRequest passes that same result and area id on to CMAAQI.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Forecast step of the CMA request chain, after the observation. It adds the daily forecast to the infos and hands them on to CMAAQI.
 */
public class CMADailyForecast<T> extends AbsCMARequestHelper<T> {

    /**
     * Holds the references to the infos of the previous step; the parser changes those objects
     * rather than copies of them.
     */
    private final List<WeatherInfo> mInfoList = new ArrayList<>();

    /**
     * Used both as the areaid query value and as the id handed on to the next step.
     */
    private final String mLocation;

    /**
     * Set only by the constructor chosen, it selects the result shape and the CMAAQI constructor.
     */
    private final boolean mIsMultiRequest;

    public CMADailyForecast(final Context context, final WeatherInfo baseInfo, final String previousLocation) {
        super(context);
        mInfoList.add(baseInfo);
        mLocation = previousLocation;
        mIsMultiRequest = false;
    }

    public CMADailyForecast(final Context context, final List<WeatherInfo> list, final String previousLocation) {
        super(context);
        mInfoList.addAll(list);
        mLocation = previousLocation;
        mIsMultiRequest = true;
    }

    @Override
    public String getUrl(final UrlC.Builder builder) {
        builder.setHost("webapi.weather.com.cn");
        builder.appendMethod("data/");
        builder.appendParam("areaid", mLocation);
        builder.appendParam("type", "forecast");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(final int statusCode, final Map<String, String> headers,
                             final String result) {
        // The body is parsed as a JSON array even for a single area.
        final List<CMACommonLocalGSon> response = new JsonParser<ArrayList<CMACommonLocalGSon>>() {}.fromJson(result);
        CMAParser.getDailyForecast(mInfoList, response);

        setStatusCode(statusCode);
        setHeader(headers);
        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else if (!mInfoList.isEmpty()) {
            setResult(mInfoList.get(0));
        }
    }

    @Override
    public IRequestHelper getNextRequest() {
        if (mIsMultiRequest) {
            // getResult must already hold what parseGSon set, so this is meaningful only after the
            // response has been parsed.
            return new CMAAQI<>(getAppContext(), (List) getResult(), mLocation);
        } else {
            return new CMAAQI<>(getAppContext(), (WeatherInfo) getResult(), mLocation);
        }
    }

    @Override
    public String getTag() {
        // The same tag as CMATempInfo and TWCGeoLocalWeather, so all local weather requests share
        // one tag.
        return "LOCALWEATHER";
    }
}
