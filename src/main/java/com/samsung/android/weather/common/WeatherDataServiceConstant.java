package com.samsung.android.weather.common;

/**
 * Request types of the weather data service. A response bundle carries its type as the ordinal,
 * so both ends must use this one order.
 */
public class WeatherDataServiceConstant {

    private WeatherDataServiceConstant() {
    }

    public enum TYPE {
        LOCAL,
        LOCALLIST,
        SEARCH,
        AUTOCOMPLETE,
        GEOPOSITION,
        CURRENTLOC,
        REFRESH,
        REMOVE,
        SETTING,
        PERMISSION,
        OEMGRANT,
        BRIEFDATA,
        MARKERDATA,
        GEOMARKERDATA,
        THEMELIST,
        BROADCASTLIST,
        MARKETVERSION,
        REPORTWRONGCITY,
        RECOMMEND
    }
}
