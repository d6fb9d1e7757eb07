/*
 * Turns one location update into the local weather of that position and hands it to every
 * registered callback. requestLocationUpdate registers the one-shot listener with the location
 * manager. The position then goes to requestWeather, which asks the request manager for local
 * weather by latitude and longitude. mRequestId is shared by these steps and by cancel: each new
 * request or cancel bumps it, and any answer tagged with an older id is dropped, so only the
 * latest request reaches the callbacks.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.service.location.WeatherLocationManager;
import com.samsung.android.weather.serviceinterface.RetrieverData;

/**
 * Finds the weather of where the device is: one location fix, then the local weather of that
 * position under the key "cityId:current". For the current-location city the result is saved
 * before the callbacks hear it.
 */
class WeatherLocationHelper extends AbsBroadcastable<WeatherLocationHelper.ILocationServiceCallback> {
    private static final String LOG_TAG = "LocationHelper";
    /**
     * No fix came before the requester gave up.
     */
    private static final int ERROR_NO_LOCATION = 3002;

    /**
     * Set once by getInstance under the class lock; volatile so another thread sees the fully
     * built object.
     */
    private static volatile WeatherLocationHelper sInstance = null;

    private final Context mContext;
    /**
     * Read when the answer arrives, not when the request was made; because stale answers are
     * dropped, it holds the flag of the request that answer belongs to.
     */
    private boolean mIsCurrentLocation = false;
    /**
     * Ticket of the latest request; answers carrying another value are ignored.
     */
    private int mRequestId = 0;

    public interface ILocationServiceCallback {
        void onResponse(WeatherInfo result);

        void onError(int errorCode);
    }

    private WeatherLocationHelper(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking: the context of the first call is kept, and the contexts of later
     * calls are ignored.
     */
    public static WeatherLocationHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WeatherLocationHelper.class) {
                if (sInstance == null) {
                    sInstance = new WeatherLocationHelper(context);
                }
            }
        }
        return sInstance;
    }

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Unregisters itself first, so one request uses at most one location even if the
            // manager reports again.
            WeatherLocationManager.getInstance(mContext).unregisterCallback(this);
            if (location == null) {
                broadcastError(ERROR_NO_LOCATION);
                return;
            }
            // Tags the weather request with the id current when the location came in; cancel
            // unregisters this listener, so a cancelled request never gets here.
            requestWeather(location, mRequestId);
        }
    };

    public void requestLocationUpdate(Context context, boolean isCurrentLocation) {
        mIsCurrentLocation = isCurrentLocation;
        // Bumping the id here makes any weather answer of an earlier request stale.
        mRequestId++;
        WeatherLocationManager manager = WeatherLocationManager.getInstance(mContext);
        // Registered before updates are requested, so the listener is already in place when the
        // manager starts reporting.
        manager.registerCallback(mLocationListener);
        if (!manager.requestLocationUpdates(context)) {
            // When updates can't be started, the listener is taken off again and the code comes
            // from the device check. 3000 and 3008 both become ERROR_NO_LOCATION, and any other
            // code goes out unchanged, e.g. 3005 is broadcast as 3005.
            manager.unregisterCallback(mLocationListener);
            int check = DeviceUtil.getLocationCheck(context);
            broadcastError((check == 3000 || check == 3008) ? ERROR_NO_LOCATION : check);
        }
    }

    private void requestWeather(Location location, final int requestId) {
        SLog.d(LOG_TAG, "requestWeather] " + location.getLatitude() + ", " + location.getLongitude());
        RequestManager.getInstance().getLocalWeather(mContext, String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), DeviceUtil.getAPILanguage(mContext), new IRequestManager.RequestListener() {
                    @Override
                    public void onResponse(Bundle response) {
                        // A cancel or a newer request has bumped mRequestId since this one was
                        // sent.
                        if (requestId != mRequestId) {
                            return;
                        }
                        // The response is wrapped as a CURRENTLOC payload only to read its single
                        // item back; a payload without one gives null.
                        WeatherInfo info = RetrieverData.pack(WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal(), response)
                                .unpackData(WeatherInfo.class);
                        if (info == null) {
                            broadcastError(ERROR_NO_LOCATION);
                            return;
                        }
                        // The key is set before saving, so the database row and the callbacks see
                        // the same fixed key.
                        info.setKey("cityId:current");
                        if (mIsCurrentLocation) {
                            // Saved before broadcastResponse, so a callback that reads the
                            // database already finds the city.
                            DBRetriever.getInstance(mContext).addCity(info);
                        }
                        broadcastResponse(info);
                    }

                    @Override
                    public void onError(int errorCode) {
                        // Errors of stale requests are dropped like their answers.
                        if (requestId == mRequestId) {
                            broadcastError(errorCode);
                        }
                    }
                });
    }

    /**
     * Stops a fix in progress; an answer still on its way is dropped.
     */
    public void cancel() {
        mRequestId++;
        WeatherLocationManager manager = WeatherLocationManager.getInstance(mContext);
        manager.unregisterCallback(mLocationListener);
        manager.clean();
    }

    private void broadcastResponse(WeatherInfo info) {
        // Every broadcast is bracketed by beginBroadcast and finishBroadcast, with getActives
        // iterated only in between.
        beginBroadcast();
        for (ILocationServiceCallback callback : getActives()) {
            callback.onResponse(info);
        }
        finishBroadcast();
    }

    private void broadcastError(int errorCode) {
        beginBroadcast();
        for (ILocationServiceCallback callback : getActives()) {
            callback.onError(errorCode);
        }
        finishBroadcast();
    }
}
