package com.samsung.android.weather.serviceinterface;

import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;

/**
 * A source of weather data whose answers arrive through registered callbacks.
 */
public interface INetworkRetriver {

    boolean registerCallback(IWeatherCallback cb);

    boolean unregisterCallback(IWeatherCallback cb);
}
