/*
 * Location requester that asks the platform LocationManager for one fix chosen by Criteria rather
 * than by a named provider. Each request uses the high-cost criteria, fine accuracy and high
 * power, and is backed by the base class's 40-second fallback timer. removeUpdates cancels both.
 */
package com.samsung.android.weather.service.location.requester;

import android.content.Context;
import android.location.Criteria;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.IWeatherLocationListener;

class CriteriaRequester extends LocationRequester {

    protected CriteriaRequester(Context context) {
        super(context);
        SLog.d("WeatherLocation", "* Criteria");
    }

    private Criteria getLowCostCriteria(){
        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setSpeedRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);


        return criteria;
    }

    private Criteria getHighCostCriteria(){
        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setSpeedRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);

        return criteria;
    }

    @Override
    public void requestLocationUpdates(Context context, IWeatherLocationListener listener) {
        super.requestLocationUpdates(context, listener);
        Criteria criteria = getHighCostCriteria();

        // The high-cost criteria always has ACCURACY_FINE, so the label is always "ACCURACY_FINE".
        // It is only a label, passed to onTimerExpired when the timer fires.
        setCurrentProvider(criteria.getAccuracy() == Criteria.ACCURACY_FINE ? "ACCURACY_FINE"
                : "ACCURACY_COARSE");

        // Cancelling any earlier timer before starting a new one keeps a previous request's timer
        // from firing into this listener.
        stopTimer();
        locationManager.requestSingleUpdate(criteria, listener, context.getMainLooper());
        // After 40000 ms, if the listener is still set, the timer task reports the best recent
        // last-known location or a timer expiry.
        startTimer(40000L);
    }

    @Override
    public TYPE getType() {
        return TYPE.REQUEST_CRITERIA;
    }

    @Override
    public void removeUpdates() {
        // The listener is removed from LocationManager before super clears mListener, since that
        // removal needs the listener reference.
        stopTimer();
        if (null != mListener)
            locationManager.removeUpdates(mListener);
        super.removeUpdates();
    }
}
