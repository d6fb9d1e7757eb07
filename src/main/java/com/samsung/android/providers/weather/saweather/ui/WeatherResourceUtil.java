/*
 * Holds one static table of city-list weather icon drawable ids; the final class with a private
 * constructor serves only as a holder for that constant.
 */
package com.samsung.android.providers.weather.saweather.ui;

import com.samsung.android.hostmanager.R;

public final class WeatherResourceUtil {
    /**
     * Icons are picked by array position, from sunny at 0 to hurricane at 22 across 23 entries, so
     * a caller's index must follow this order and stay in that range to avoid
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ICONS_FOR_LIST = new int[]{R.drawable.weather_citylist_ic_40_sunny_mtrl, R.drawable.weather_citylist_ic_40_clear_mtrl, R.drawable.weather_citylist_ic_40_partlysunny_mtrl, R.drawable.weather_citylist_ic_40_mostlyclear_mtrl, R.drawable.weather_citylist_ic_40_cloudy_mtrl, R.drawable.weather_citylist_ic_40_fog_mtrl, R.drawable.weather_citylist_ic_40_rain_mtrl, R.drawable.weather_citylist_ic_40_shower_mtrl, R.drawable.weather_citylist_ic_40_partlysunnywithshower_mtrl, R.drawable.weather_citylist_ic_40_thunderstorm_mtrl, R.drawable.weather_citylist_ic_40_partlysunnywiththundershower_mtrl, R.drawable.weather_citylist_ic_40_flurries_mtrl, R.drawable.weather_citylist_ic_40_partlysunnywithflurries_mtrl, R.drawable.weather_citylist_ic_40_snow_mtrl, R.drawable.weather_citylist_ic_40_rainandsnowmixed_mtrl, R.drawable.weather_citylist_ic_40_ice_mtrl, R.drawable.weather_citylist_ic_40_hot_mtrl, R.drawable.weather_citylist_ic_40_cold_mtrl, R.drawable.weather_citylist_ic_40_windy_mtrl, R.drawable.weather_citylist_ic_40_hail_mtrl, R.drawable.weather_citylist_ic_40_heavyrain_mtrl, R.drawable.weather_citylist_ic_40_sandstorm_mtrl, R.drawable.weather_citylist_ic_40_hurricane_mtrl};

    /**
     * Private so the class cannot be instantiated.
     */
    private WeatherResourceUtil() {
    }
}
