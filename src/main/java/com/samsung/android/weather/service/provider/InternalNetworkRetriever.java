package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.weather.serviceinterface.INetworkRetriver;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;

/**
 * The weather data service inside this process: requests run here and their answers go to the
 * callbacks registered here, each filtered by the types it asked for.
 */
public class InternalNetworkRetriever implements INetworkRetriver {
    private static volatile InternalNetworkRetriever sInstance = null;

    private final InternalNetworkRetriverHelper mHelper;

    private InternalNetworkRetriever(Context context) {
        mHelper = new InternalNetworkRetriverHelper(context, new InternalNetworkRetriverHelper.ServiceBroadcastable());
    }

    public static InternalNetworkRetriever getInstance(Context context) {
        if (sInstance == null) {
            synchronized (InternalNetworkRetriever.class) {
                if (sInstance == null) {
                    sInstance = new InternalNetworkRetriever(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean registerCallback(IWeatherCallback cb) {
        return mHelper.registerCallback(cb);
    }

    @Override
    public boolean unregisterCallback(IWeatherCallback cb) {
        return mHelper.unregisterCallback(cb);
    }

    public void getCurrentLocation(boolean isCurrentLocation) {
        mHelper.getCurrentLocation(isCurrentLocation);
    }

    public void getAutoComplete(String key, String language) {
        mHelper.getAutoComplete(key, language);
    }

    public void search(String key, String language) {
        mHelper.search(key, language);
    }

    public void getGeoPosition(String latitude, String longitude, String language) {
        mHelper.getGeoPosition(latitude, longitude, language);
    }

    public boolean getLocalWeather(String cityId, String language) {
        return mHelper.getLocalWeather(cityId, language);
    }

    public boolean refresh() {
        return mHelper.refresh();
    }

    /**
     * Cancels a current-location request or a running refresh; other types are ignored.
     */
    public void cancel(int request) {
        mHelper.cancel(request);
    }

    /**
     * Hands the bundle to the callbacks of the given type as it is.
     */
    public void notify(int type, Bundle response) {
        mHelper.notify(type, response);
    }
}
