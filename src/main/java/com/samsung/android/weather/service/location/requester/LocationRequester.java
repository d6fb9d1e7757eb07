/*
 * Base class for the location requesters: it holds the platform LocationManager, the caller's
 * listener and a one-shot fallback timer. A subclass request calls super.requestLocationUpdates to
 * store the listener, starts its own request and then calls startTimer; removeUpdates clears the
 * listener again. If the timer fires before removeUpdates, the task looks for a usable last-known
 * location and delivers it, or reports the timer expiry. The timer task, requestLocationUpdates
 * and removeUpdates all lock this object, so the listener cannot be cleared halfway through a
 * timer callback.
 */
package com.samsung.android.weather.service.location.requester;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.IWeatherLocationListener;
import com.samsung.android.weather.service.location.LocationConstants;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class LocationRequester {

    public enum TYPE {
        REQUEST_NONE,
        REQUEST_PROVIDER,
        REQUEST_CRITERIA,
        REQUEST_FUSED,
        REQUEST_SLOCATION
    }

    protected Timer updateTimer;
    protected String currentProvider = null;
    protected LocationManager locationManager;

    protected IWeatherLocationListener mListener;
    protected Context mContext;

    /**
     * With a null context the constructor returns early, leaving mContext and locationManager
     * null.
     */
    protected LocationRequester(Context context) {
        if (context == null) {
            SLog.e("", " * null context");
            return;
        }

        mContext = context;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    protected void stopTimer() {
        if(updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    /**
     * Each call makes a new Timer, so callers call stopTimer first to keep only one pending.
     */
    protected void startTimer(long delay) {
        updateTimer = new Timer();
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized(LocationRequester.this) {
                    // A null listener means removeUpdates already ran, so a late timer does
                    // nothing.
                    if (mListener != null) {
                        final Location location = getLastBestLocation(LocationConstants.MAX_DISTANCE, LocationConstants.MAX_TIME);
                        if(location != null) {
                            mListener.onLocationChanged(location);
                        } else {
                            mListener.onTimerExpired(currentProvider);
                        }
                    }
                }
            }
        }, delay);
    }

    /**
     * Only stopTimer resets updateTimer, so this stays true after the timer has fired until the
     * requester is stopped.
     */
    public boolean isRunning() {
        return (updateTimer != null);
    }

    public String getCurrentProvider() {
        return currentProvider;
    }

    public void setCurrentProvider(String provider) {
        currentProvider = provider;
    }

    public synchronized void requestLocationUpdates(Context context, IWeatherLocationListener listener) {
        mListener = listener;
    }


    public synchronized void removeUpdates() {
        mListener = null;
    }

    /**
     * Picks among every provider's last-known fix. A fix newer than minTime replaces the best when
     * it is more accurate; while no newer fix has been taken, an older fix is kept if it is the
     * newest seen. The result must be newer than minTime and have accuracy no larger than
     * minDistance. Example with minDistance 100: newer fixes of accuracy 30 and 50 return the 30
     * one. A single newer fix of 150 is picked but rejected. Only older fixes leave bestAccuracy
     * at Float.MAX_VALUE, so null is returned.
     */
    private Location getLastBestLocation(int minDistance, long minTime) {

    	SLog.d("LB", "minDistance : " + minDistance + " minTime : " + minTime);

    	Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;

        List<String> matchingProviders = locationManager.getAllProviders();
        if(matchingProviders == null || matchingProviders.size() == 0) {
        	SLog.d("LB", "There is no available providers");
        	return null;
        }

        for(String provider : matchingProviders) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                float accuracy = location.getAccuracy();
                long time = location.getTime();

                SLog.d("LB", "provider : " + provider + " accuracy : " + accuracy + " time : " + time);

                if (time > minTime && accuracy < bestAccuracy) {
                    bestResult = location;
                    bestAccuracy = accuracy;
                    bestTime = time;
                } else if (time < minTime && bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                    bestResult = location;
                    bestTime = time;
                }
            }
        }

        SLog.d("LB", "bestTime : " + bestTime + " minTime : " + minTime + " bestAccuracy : " + bestAccuracy + " minDistance : " + minDistance);
        if (bestTime < minTime || bestAccuracy > minDistance) {
        	return null;
        }

        SLog.d("LB", "bestResult provider : " + bestResult.getProvider() + " accuracy : " + bestResult.getAccuracy() + " time : " + bestResult.getTime());

        return bestResult;
    }

    /**
     * Subclasses override this to report their request kind; the base reports REQUEST_NONE.
     */
    public TYPE getType() {
        return TYPE.REQUEST_NONE;
    }

    public Context getContext() {
        return mContext;
    }
}
