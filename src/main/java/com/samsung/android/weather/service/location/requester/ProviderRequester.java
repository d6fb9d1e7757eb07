/*
 * Location requester that asks the network provider and GPS for one fix each, using whichever of
 * the two is enabled. Both requests report to the same stored listener, and removeUpdates cancels
 * them together with the fallback timer.
 */
package com.samsung.android.weather.service.location.requester;

import android.content.Context;
import android.location.LocationManager;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.IWeatherLocationListener;

class ProviderRequester extends LocationRequester {

    protected ProviderRequester(Context context) {
        super(context);
        SLog.d("WeatherLocation", "* Provider");
    }

    @Override
    public void requestLocationUpdates(Context context, IWeatherLocationListener listener) {
        super.requestLocationUpdates(context, listener);

        // When both providers are enabled, the GPS block runs last and restarts the timer, so the
        // fallback waits 40000 ms and the label is GPS. With only the network provider it waits
        // 15000 ms. With neither enabled, no request or timer is started.
        if (locationManager != null &&
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            SLog.d("WeatherLocation", "requestLocationUpdates : LocationManager.NETWORK_PROVIDER");
            setCurrentProvider(LocationManager.NETWORK_PROVIDER);
            stopTimer();
            // The request uses mListener, just stored by super, and the looper of the context the
            // requester was built with, not the context argument.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mListener, mContext.getMainLooper());
            startTimer(15000L);
        } else {
            SLog.d("WeatherLocation", "requestLocationUpdates : NLP is unavailable");
        }

        if (locationManager != null &&
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            SLog.d("WeatherLocation", "requestLocationUpdates : LocationManager.GPS_PROVIDER");
            setCurrentProvider(LocationManager.GPS_PROVIDER);
            stopTimer();
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mListener, mContext.getMainLooper());
            startTimer(40000L);
        } else {
            SLog.d("WeatherLocation", "requestLocationUpdates : GPS is unavailable");
        }

    }

    @Override
    public void removeUpdates() {
        stopTimer();
        // One removeUpdates call cancels the requests to both providers, since both were made with
        // the same listener. It runs before super clears mListener.
        if (locationManager != null)
            locationManager.removeUpdates(mListener);
        super.removeUpdates();
    }

    @Override
    public TYPE getType() {
        return TYPE.REQUEST_PROVIDER;
    }
}
