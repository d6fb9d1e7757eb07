/*
 * Requests current observations for one location or several joined locations, parses them into
 * fresh WeatherInfo entries, and then chains to a daily-forecast request. In single mode the first
 * parsed entry becomes the result, taking its latitude and longitude from the base info when that
 * info has a position. In multi mode the whole parsed list is the result. The location string sent
 * in the URL is passed on as the previous location for the next step.
 */
package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v1.request.IRequestHelper;
import com.samsung.android.weather.network.v1.request.UrlC;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.JsonParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMALocalWeather<T> extends AbsCMARequestHelper<T> {
    /**
     * Not final because the list constructor builds it up step by step; it stays null if that list
     * is empty.
     */
    private String mLocation;

    private final boolean mIsMultiRequest;

    private final WeatherInfo mBaseInfo;

    public CMALocalWeather(final Context context, final String location) {
        super(context);
        mLocation = location;
        mIsMultiRequest = false;
        mBaseInfo = null;
    }

    /**
     * baseInfo must be non-null here, because its location is read at once.
     */
    public CMALocalWeather(final Context context, final WeatherInfo baseInfo) {
        super(context);
        mLocation = baseInfo.getLocation();
        mIsMultiRequest = false;
        mBaseInfo = baseInfo;
    }

    public CMALocalWeather(final Context context, final List<String> list) {
        super(context);
        // Ids are joined in list order with %7C, e.g. ["a","b","c"] gives "a%7Cb%7Cc".
        for (final String loc : list) {
            if (mLocation == null) {
                mLocation = loc;
            } else {
                mLocation += "%7C" + loc;
            }
        }
        mIsMultiRequest = true;
        mBaseInfo = null;
    }

    @Override
    public String getUrl(final UrlC.Builder builder) {
        builder.setHost("webapi.weather.com.cn");

        builder.appendMethod("data/");
        builder.appendParam("areaid", mLocation);
        builder.appendParam("type", "observe");
        return builder.build().getUrl();
    }

    @Override
    protected void parseGSon(final int statusCode, final Map<String, String> headers,
                             final String result) {
        final List<CMACommonLocalGSon> response = new JsonParser<ArrayList<CMACommonLocalGSon>>() {}.fromJson(result);
        // A new list is handed to the parser to fill; nothing from the caller is reused apart from
        // the base coordinates.
        final List<WeatherInfo> infoList = new ArrayList<>();
        CMAParser.getLocalWeather(infoList, response);

        setStatusCode(statusCode);
        setHeader(headers);
        if (mIsMultiRequest) {
            setResult(infoList);
        } else {
            // If nothing is parsed in single mode, no result is set.
            if (!infoList.isEmpty()) {
                final WeatherInfo locWeatherInfo = infoList.get(0);
                // Whenever the base info has a position, its coordinates replace the ones in the
                // parsed entry.
                if (ParserUtil.hasGeoPosition(mBaseInfo)) {
                    locWeatherInfo.setLatitude(mBaseInfo.getLatitude());
                    locWeatherInfo.setLongitude(mBaseInfo.getLongitude());
                }
                setResult(locWeatherInfo);
            }
        }
    }

    @Override
    public IRequestHelper getNextRequest() {
        // The cast follows the mode, because parseGSon stored a list in multi mode and one entry
        // otherwise.
        if (mIsMultiRequest) {
            return new CMADailyForecast<>(getAppContext(), (List) getResult(), mLocation);
        } else {
            return new CMADailyForecast<>(getAppContext(), (WeatherInfo) getResult(), mLocation);
        }
    }

    @Override
    public String getTag() {
        return "LOCALWEATHER";
    }
}
