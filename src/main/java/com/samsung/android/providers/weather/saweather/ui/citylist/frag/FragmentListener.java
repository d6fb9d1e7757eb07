/*
 * Callbacks a city list uses to report city selection, deletion, reordering, refresh and
 * current-location requests, and to look up a city by ID and read the settings.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.frag;

import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.List;

public interface FragmentListener {
    void onSelectCity(WeatherInfo city);

    void onDeleteCities(List<WeatherInfo> city);

    void onChangeOrder(List<WeatherInfo> cities);

    void onRefresh();

    void onFindCurrentLocation();

    WeatherInfo getCity(String cityId);

    SettingInfo getSettingInfo();
}
