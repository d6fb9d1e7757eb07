/*
 * Location requester built on SemLocationManager, taken from the "sec_location" system service.
 * The ro.build.version.sem property selects how a single fix is requested. Up to 2403, a
 * PendingIntent is answered by a broadcast that mReceiver matches by id. Up to 2502,
 * mSemLocationListener is used with MAX_DISTANCE, and above that the same listener with distance
 * 0, each with 40000 ms. removeUpdates undoes the matching path, and the base class's 40-second
 * timer runs in every case.
 */
package com.samsung.android.weather.service.location.requester;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.SystemProperties;

import com.samsung.android.location.SemLocationListener;
import com.samsung.android.location.SemLocationManager;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.IWeatherLocationListener;
import com.samsung.android.weather.service.location.LocationConstants;

import java.security.SecureRandom;

class SLocationRequester extends LocationRequester {
    /**
     * Random value in [0, Integer.MAX_VALUE) per instance. It is both the PendingIntent request
     * code and the id extra, so mReceiver can ignore responses that carry another id.
     */
    private int SLOCATION_ID = new SecureRandom().nextInt(Integer.MAX_VALUE);
    private String SLOCATION_ACTION = "com.sec.android.daemonapp.slocation.response";
    /**
     * This field hides the base class's LocationManager of the same name. Methods here use the
     * SemLocationManager, while the base timer's last-known lookup still uses the platform one.
     */
    private SemLocationManager locationManager;

    protected SLocationRequester(Context context) {
        super(context);
        SLog.d("WeatherLocation", " * SLocation");

        locationManager = (SemLocationManager)(context.getSystemService("sec_location"));
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SLOCATION_ACTION) == false)
                return;

            final int id = intent.getIntExtra("id",-1);
            if (SLOCATION_ID == id) {
                // A null location is still passed on; WeatherLocationManager treats it as no fix.
                Location location = (Location) intent.getExtras().get("currentlocation");
                if (location == null) {
                    SLog.d("WeatherLocation", " * Invalid Location :: SLocation");
                }
                if (mListener != null) {
                    mListener.onLocationChanged(location);
                }
            }
        }
    };

    SemLocationListener mSemLocationListener = new SemLocationListener() {

        @Override
        public void onLocationChanged(Location location, Address address) {
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }

        @Override
        public void onLocationAvailable(Location[] location) {
            // Arrays of locations are ignored; only onLocationChanged forwards a fix.
            return;
        }
    };

    @Override
    public void requestLocationUpdates(Context context, IWeatherLocationListener listener) {
        // The listener is stored before the null checks, so a call with a null context still
        // replaces the previous listener.
        super.requestLocationUpdates(context, listener);

        if ((context == null) || (listener == null)) {
            SLog.e("", context == null ? " * null context" : " * null listener");
            return;
        }

        stopTimer();
        // Without SLocation support no request is made, but the timer below still starts. After
        // 40000 ms the caller gets the best last-known location or a timer expiry.
        if (DeviceUtil.isSLocationSupport(context)) {
            // request single location
            int version = SystemProperties.getInt("ro.build.version.sem", 0);
            if(version <= 2403) {
                requestSingleUpdate(context);
            } else if(version <= 2502) {
                requestSingleUpdate(LocationConstants.MAX_DISTANCE, 40000, mSemLocationListener);
            } else {
                 requestSingleUpdate(0, 40000, mSemLocationListener);
            }
        }

        startTimer(40000L);
    }

    private void requestSingleUpdate(Context context) {
        Intent intent = new Intent(SLOCATION_ACTION);
        intent.setClass(context, SLocationRequester.class);
        intent.putExtra("id", SLOCATION_ID);

        PendingIntent mPendingIntent = PendingIntent.getBroadcast(
                context, SLOCATION_ID, intent, 0);

        // The receiver is registered before the request is made, so a response cannot arrive while
        // nothing is listening for it.
        context.registerReceiver(mReceiver,
                new IntentFilter(SLOCATION_ACTION));

        locationManager.requestSingleLocation(LocationConstants.MAX_DISTANCE, 40000, false, mPendingIntent);
    }

    private void requestSingleUpdate(int minDistance, int minTime, SemLocationListener listener) {
        locationManager.requestSingleLocation(minDistance, minTime, false, listener);
    }

    private void removeSingleUpdate() {
        // unregisterReceiver throws IllegalArgumentException when mReceiver is not registered, for
        // example when no request was made; the exception is only logged.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch(IllegalArgumentException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    private void removeSignleLocationUpdate() {
        locationManager.removeLocationUpdates(mSemLocationListener);
    }

    @Override
    public void removeUpdates() {
        if (DeviceUtil.isSLocationSupport(mContext)) {
            int version = SystemProperties.getInt("ro.build.version.sem", 0);
            // Uses the same version split as the request: up to 2403 it unregisters the receiver,
            // and higher versions remove mSemLocationListener.
            if (version <= 2403) {
                removeSingleUpdate();
            } else {
                removeSignleLocationUpdate();
            }
        }

        stopTimer();
        super.removeUpdates();
    }

    @Override
    public TYPE getType() {
        return TYPE.REQUEST_SLOCATION;
    }

}
