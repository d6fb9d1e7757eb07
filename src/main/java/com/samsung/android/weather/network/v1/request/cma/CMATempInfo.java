/*
 * Requests the hourly data for the area id or ids handed on by the previous CMA step. It passes
 * the parsed array to CMAParser.getTempInfo, which appends hourly entries to the matching infos
 * found by area id. Those infos are the objects received in the constructor, so earlier steps'
 * data stays on them. The result is the list in multi mode and the single info otherwise, and no
 * further step is defined in this class.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Last step of the CMA request chain: it adds the hourly temperatures to the infos.
 */
public class CMATempInfo<T> extends AbsCMARequestHelper<T> {

    /**
     * The references from the previous step; the infos are changed in place.
     */
    private final List<WeatherInfo> mInfoList = new ArrayList<>();

    /**
     * The areaid query value, carried over from the step before.
     */
    private final String mLocation;

    private final boolean mIsMultiRequest;

    public CMATempInfo(final Context context, final WeatherInfo baseInfo, final String previousLocation) {
        super(context);
        mInfoList.add(baseInfo);
        mLocation = previousLocation;
        mIsMultiRequest = false;
    }

    public CMATempInfo(final Context context, final List<WeatherInfo> list, final String previousLocation) {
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
        // Same host and path as the forecast step; only the type parameter differs.
        builder.appendParam("type", "hourly");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(final int statusCode, final Map<String, String> headers,
                             final String result) {
        // A JSON array is expected for one area or many alike.
        final List<CMACommonLocalGSon> response = new JsonParser<ArrayList<CMACommonLocalGSon>>() {}.fromJson(result);
        CMAParser.getTempInfo(mInfoList, response);

        setStatusCode(statusCode);
        setHeader(headers);
        if (mIsMultiRequest) {
            setResult(mInfoList);
        } else if (!mInfoList.isEmpty()) {
            // In single mode the list holds exactly the base info, so that info becomes the
            // result.
            setResult(mInfoList.get(0));
        }
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
