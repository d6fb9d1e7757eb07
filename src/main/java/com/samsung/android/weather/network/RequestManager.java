package com.samsung.android.weather.network;

/**
 * The request manager chosen when the network part was initialised.
 */
public class RequestManager {

    private RequestManager() {
    }

    public static IRequestManager getInstance() {
        return WeatherSDKNetwork.getRequestManager();
    }
}
