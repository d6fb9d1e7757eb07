package com.samsung.android.weather.network.v1.response;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.WeatherInfo;

/**
 * Small checks the v1 parsers share.
 */
public class ParserUtil {

    private ParserUtil() {
    }

    /**
     * True when the info carries both a latitude and a longitude.
     */
    public static boolean hasGeoPosition(WeatherInfo info) {
        return info != null && !TextUtils.isEmpty(info.getLatitude()) && !TextUtils.isEmpty(info.getLongitude());
    }
}
