/*
 * Builds the IRequestHelper objects that the network layer sends, so callers never construct
 * request classes themselves. Only the local weather lookups check DeviceUtil.isCMA(): on CMA
 * devices they return the first step of the CMA chain, and elsewhere the TWC aggregate call. Geo,
 * search, autocomplete, brief and marker requests always build TWC helpers. The methods that
 * return lists wrap a single helper, except getMultiBriefDataHelper, which splits the ids into
 * batches. Theme list, video, report and recommend requests throw UnsupportedOperationException on
 * every call, so callers must not route those requests here.
 */
package com.samsung.android.weather.network.v1.request;

import android.content.Context;

import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.network.v1.request.cma.CMALocalWeather;
import com.samsung.android.weather.network.v1.request.twc.TWCGeoLocalWeather;
import com.samsung.android.weather.network.v1.request.twc.TWCGeoMarkerData;
import com.samsung.android.weather.network.v1.request.twc.TWCLocalWeather;
import com.samsung.android.weather.network.v1.request.twc.TWCMarkerData;
import com.samsung.android.weather.network.v1.request.twc.TWCSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the request for the device's CP type. The CMA chain serves local weather on CMA devices;
 * every other request, and every other CP type, goes to the TWC server.
 */
public class RequestHelperFactory {

    /**
     * Holds only static factory methods, so it is never instantiated.
     */
    private RequestHelperFactory() {
    }

    public static IRequestHelper getLocalWeatherHelper(Context context, String locationId, String language) {
        if (DeviceUtil.isCMA()) {
            // The type argument is WeatherInfo because a single id yields a single info.
            return new CMALocalWeather<WeatherInfo>(context, locationId);
        }
        return new TWCLocalWeather(context, locationId, language);
    }

    public static List<IRequestHelper> getMultiLocalWeatherHelper(Context context, List<String> locationIds, String language) {
        List<IRequestHelper> helpers = new ArrayList<>();
        if (DeviceUtil.isCMA()) {
            // All ids go into one CMA chain that yields an ArrayList of infos, so the returned
            // list always holds exactly one helper.
            helpers.add(new CMALocalWeather<ArrayList<WeatherInfo>>(context, locationIds));
        } else {
            helpers.add(new TWCLocalWeather(context, locationIds, language));
        }
        return helpers;
    }

    public static IRequestHelper getGeoPositionHelper(Context context, String latitude, String longitude, String language) {
        return new TWCGeoLocalWeather(context, latitude, longitude, language);
    }

    public static IRequestHelper getSearchHelper(Context context, String query, String language) {
        // Search and autocomplete share TWCSearch; the last argument picks the mode, and the mode
        // also decides the request tag.
        return new TWCSearch(context, query, language, false);
    }

    public static IRequestHelper getAutoCompleteHelper(Context context, String query, String language) {
        return new TWCSearch(context, query, language, true);
    }

    public static IRequestHelper getBriefDataHelper(Context context, List<String> locationIds, String language, int pinColumn) {
        return new TWCMarkerData(context, locationIds, language);
    }

    /**
     * Splits the places into requests of at most batchSize places; null when one request can
     * carry them all.
     */
    public static List<IRequestHelper> getMultiBriefDataHelper(Context context, List<String> locationIds, String language,
                                                               int pinColumn, int batchSize) {
        // A null return tells the caller to send one request, for example through
        // getBriefDataHelper, so callers must check for null before iterating. A list exactly
        // batchSize long also returns null.
        if (locationIds.size() <= batchSize) {
            return null;
        }
        List<IRequestHelper> helpers = new ArrayList<>();
        // With 7 ids and batchSize 3, i takes the values 0, 3 and 6, giving sublists [0,3), [3,6)
        // and [6,7), so three helpers of 3, 3 and 1 ids.
        for (int i = 0; i < locationIds.size(); i += batchSize) {
            // subList is only a view backed by the caller's list, so each batch is copied and
            // later changes to locationIds do not reach the helpers.
            helpers.add(new TWCMarkerData(context, new ArrayList<>(locationIds.subList(i, Math.min(i + batchSize, locationIds.size()))), language));
        }
        return helpers;
    }

    public static List<IRequestHelper> getMarkerDataHelper(Context context, List<String> locationIds, String language) {
        List<IRequestHelper> helpers = new ArrayList<>();
        helpers.add(new TWCMarkerData(context, locationIds, language));
        return helpers;
    }

    public static IRequestHelper getGeoMarkerDataHelper(Context context, String latitude, String longitude, String language) {
        return new TWCGeoMarkerData(context, latitude, longitude, language);
    }

    public static IRequestHelper getThemeListHelper(Context context, String mcc, String mdpi, String language) {
        // The message names the current CP type, which shows in logs where the request was made.
        throw new UnsupportedOperationException("theme list: no such service for " + DeviceUtil.getCPType());
    }

    public static IRequestHelper getVideoHelper(Context context) {
        throw new UnsupportedOperationException("weather broadcast: no such service for " + DeviceUtil.getCPType());
    }

    public static IRequestHelper getReportHelper(Context context, String cityId, String cityName, String latitude,
                                                 String longitude, String reason, String comment) {
        throw new UnsupportedOperationException("wrong city report: no such service for " + DeviceUtil.getCPType());
    }

    public static IRequestHelper getRecommendHelper(Context context) {
        throw new UnsupportedOperationException("recommended cities: no such service for " + DeviceUtil.getCPType());
    }
}
