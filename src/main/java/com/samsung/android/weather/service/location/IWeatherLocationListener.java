package com.samsung.android.weather.service.location;

import android.location.LocationListener;

/**
 * A location listener that also hears when a requester's timers run out.
 */
public interface IWeatherLocationListener extends LocationListener {

    void onPendingTimerExpired(String provider);

    void onTimerExpired(String provider);
}
