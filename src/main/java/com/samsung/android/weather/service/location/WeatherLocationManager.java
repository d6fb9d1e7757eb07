/*
 * Runs one-shot location requests for the weather service and hands the result to every registered
 * LocationListener. getInstance builds a single manager whose LocationRequester comes from
 * LocationRequesterFactory. requestLocationUpdates checks permission and location state, then
 * gives the requester the internal listener. The requester's callbacks land in that listener. For
 * a fix, a disabled provider or an expired timer, it first calls clean to stop the requester and
 * then broadcasts, with a null Location meaning no fix. mElapsedTime links the start of a request
 * to the fix so the time taken can be logged and reported.
 */
package com.samsung.android.weather.service.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.requester.LocationRequester;
import com.samsung.android.weather.service.location.requester.LocationRequesterFactory;

import java.util.concurrent.TimeUnit;

public class WeatherLocationManager extends AbsBroadcastable<LocationListener> {

    private static final String LOG_TAG = "WLM_v4";

    private static volatile WeatherLocationManager mInstance;
    /**
     * Wall-clock start of the latest request in ms; displayLocationLog subtracts it from the
     * current time.
     */
    private long mElapsedTime = 0L;

    private LocationRequester mRequester;

    /**
     * Handed to the requester on each request; every callback from the requester comes back
     * through here and is turned into a broadcast.
     */
    protected IWeatherLocationListener locationListener = new IWeatherLocationListener() {

        @Override
        public void onLocationChanged(final Location location) {
            displayLocationLog(" * location listerner :: onLocationChanged", location);
            // Stopping the requester first cancels its fallback timer and clears its listener, so
            // the timer task, which checks that listener, cannot also report for this request.
            clean();
            broadcastLocationChange(location);
        }

        @Override
        public void onPendingTimerExpired(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            SLog.d(LOG_TAG, " * location listerner::onStatusChanged p : " + provider + " s : " + status);
            // An out-of-service provider is handled like a disabled one, so listeners get
            // onLocationChanged(null) instead of a status change.
            if (status == LocationProvider.OUT_OF_SERVICE) {
                // if provider state is OUT_OF_SERVICE, onProviderDisabled is called.
                this.onProviderDisabled(provider);
            } else {
                broadcastStatusChange(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            SLog.d(LOG_TAG, " * location listerner::onProviderEnabled : " + provider);
            broadcastProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            SLog.d(LOG_TAG, " * location listerner :: onProviderDisabled : " + provider);
            clean();
            // Listeners get null as the location, the same signal used when the timer expires.
            broadcastLocationChange(null);
        }

        @Override
        public void onTimerExpired(String provider) {
            // Reached when the fallback timer fired and no last-known location passed the
            // requester's checks.
            SLog.d(LOG_TAG, " * location listerner::onTimerExpired : " + mRequester.getType());
            clean();
            broadcastLocationChange(null);
        }
    };

    private void displayLocationLog(final String prefix, Location location) {
        if (location == null) {
            return;
        }

        // Example: a request started at 1000 ms and logged here at 13500 ms gives taken = 12500,
        // which is sent below as 12 seconds because toSeconds truncates.
        final long taken = System.currentTimeMillis() - mElapsedTime;
        final float accuracy = location.getAccuracy();

        SLog.d(LOG_TAG, "======== " + prefix + " ========= ");
        SLog.d(LOG_TAG,	"   * provider : " + location.getProvider());
        SLog.d(LOG_TAG, "   * time : " + location.getTime());
        SLog.d(LOG_TAG, "   * real nano time : " + location.getElapsedRealtimeNanos());
        SLog.d(LOG_TAG, "   * taken time (ms) : " + taken);
        // eng builds log the whole Location text; other builds log only its accuracy.
        if (Build.TYPE.equals("eng")) {
            SLog.d(LOG_TAG, "   * desc : " + location.toString());
        } else {
            SLog.d(LOG_TAG,	"   * accuracy : " + accuracy);
        }
        // The timing report goes through LocalBroadcastManager, so it reaches only receivers in
        // this process. It is addressed to the configured service package.
        Intent intent = new Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_TAKEN_TIME_FOR_GET_LOCATION");
        intent.putExtra("taken time", (int)TimeUnit.MILLISECONDS.toSeconds(taken));
        intent.putExtra("accuracy", accuracy);
        intent.setPackage(WeatherSDKCommon.getConfig().getServicePackage());

        LocalBroadcastManager.getInstance(mRequester.getContext()).sendBroadcast(intent);
    }


    /**
     * Double-checked locking on the volatile field. The context is used only by the call that
     * creates the instance; later calls ignore it.
     */
    public static WeatherLocationManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized(WeatherLocationManager.class) {
                if (mInstance == null) {
                    mInstance = new WeatherLocationManager(context);
                }
            }
        }
        return mInstance;
    }

    protected WeatherLocationManager(Context context) {
        mRequester = LocationRequesterFactory.getInstance(context);
    }


    public boolean requestLocationUpdates(Context context) {
        SLog.d(LOG_TAG, " * location request : " + mRequester.getType());
        // The start time is set before the checks, so it also changes when the method returns
        // false.
        mElapsedTime = System.currentTimeMillis();

        if (PackageManager.PERMISSION_DENIED == context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            SLog.e(LOG_TAG, " * location permission not granted");
            return false;
        }

        // 3001 and 3003 are the location error cases reported by DeviceUtil
        int locRet = DeviceUtil.getLocationCheck(context);
        // Returning false means no request was started and no listener will be called for it. True
        // only means the request is under way; the result arrives later through the broadcasts.
        if (locRet == 3001
         || locRet == 3003) {
            SLog.e(LOG_TAG, " * unabilable location service");
            return false;
        }

        mRequester.requestLocationUpdates(context, locationListener);
        return true;
    }

    /**
     * Each broadcast runs between beginBroadcast and finishBroadcast over getActives(). An
     * exception from any listener is logged and ends that broadcast.
     */
    protected void broadcastLocationChange(final Location location) {
        try {
            beginBroadcast();
            for(LocationListener listener : getActives()) {
                listener.onLocationChanged(location);
            }
            finishBroadcast();
        } catch (final Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
    }

    protected void broadcastStatusChange(final String provider, final int status, final Bundle extras) {
        try {
            beginBroadcast();
            for(LocationListener listener : getActives()) {
                listener.onStatusChanged(provider, status, extras);
            }
            finishBroadcast();
        } catch (final Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
    }

    protected void broadcastProviderDisabled(final String provider) {
        try {
            beginBroadcast();
            for(LocationListener listener : getActives()) {
                listener.onProviderDisabled(provider);
            }
            finishBroadcast();
        } catch (final Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
    }

    protected void broadcastProviderEnabled(final String provider) {
        try {
            beginBroadcast();
            for(LocationListener listener : getActives()) {
                listener.onProviderEnabled(provider);
            }
            finishBroadcast();
        } catch (final Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
    }


    /**
     * Stops the current request; the internal listener also calls it before each final broadcast.
     */
    public void clean() {
        SLog.d(LOG_TAG, "clean");
        disableLocationUpdates();
    }

    public void disableLocationUpdates() {
        mRequester.removeUpdates();
    }

}
