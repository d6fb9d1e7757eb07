/*
 * Each method's running request is held as a Tracker in mTrackers, indexed by method number; the
 * Tracker is both the LocationListener registered with LocationManager and the Runnable posted on
 * the handler for batching. Location callbacks are delivered on the handler's looper, so fixes,
 * batch flushes and the batch timer all run on that one thread. Starting a method replaces any
 * earlier tracker for it, stopping flushes what was batched, and a provider being turned off stops
 * its tracker and reports it. Fixes and status reports are sent only through sendResult.
 */
package com.samsung.android.providers.salbsserver.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.providers.salbsserver.SALbsServerModel;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel.LocationInfoArray;

import org.json.JSONException;

/**
 * Tracks the phone's location for the wearable, by GPS (method 1) or by network (method 2), and
 * hands each fix to the provider's handler as CMD_RSP_LOCATION (arg1 the method, arg2 the reason,
 * obj the Location). With a batching interval, the fixes are collected and handed on together
 * every batching interval as method 3 (obj a LocationInfoArray). Intervals are in seconds.
 */
public class SALbsServerLocationInfoService {
    private static final String TAG = "SALbsServerLocationInfoService";
    /**
     * mTrackers has one more slot than this so it can be indexed directly by method number;
     * tracker() reads only slots 1 to METHOD_COUNT.
     */
    private static final int METHOD_COUNT = 2;

    private final Context mContext;
    private final Handler mHandler;
    private final LocationManager mLocationManager;
    private final Tracker[] mTrackers = new Tracker[METHOD_COUNT + 1];

    public SALbsServerLocationInfoService(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns false both when the provider does not exist and when it is switched off; only the
     * log tells these apart.
     */
    public boolean checkPreCondition(String provider) {
        if (mLocationManager == null || mLocationManager.getProvider(provider) == null) {
            Log.e(TAG, "checkPreCondition : no " + provider + " provider");
            return false;
        }
        boolean enabled = mLocationManager.isProviderEnabled(provider);
        Log.i(TAG, "checkPreCondition : " + provider + " enabled " + enabled);
        return enabled;
    }

    /**
     * Starts tracking; returns LOC_RSP_REASON_NO_PROBLEM, or the reason it could not start, which
     * is also handed on to the wearable.
     */
    public int updateLocation(int method, int interval, int batchingInterval) {
        String provider = providerOf(method);
        if (provider == null) {
            // A method with no provider is returned as an error without a message to the handler,
            // unlike the checks below.
            Log.e(TAG, "updateLocation : invalid method " + method);
            return SALbsServerModel.LOC_RSP_REASON_LOCATION_NO_SERVICE;
        }
        int reason = SALbsServerModel.LOC_RSP_REASON_NO_PROBLEM;
        if (mLocationManager == null || mLocationManager.getProvider(provider) == null) {
            reason = SALbsServerModel.LOC_RSP_REASON_LOCATION_NO_SERVICE;
        } else if (!mLocationManager.isProviderEnabled(provider)) {
            reason = SALbsServerModel.LOC_RSP_REASON_LOCATION_SERVICE_DISABLED;
        }
        // An absent or disabled provider is reported both to the handler and to the caller, and
        // nothing is registered.
        if (reason != SALbsServerModel.LOC_RSP_REASON_NO_PROBLEM) {
            sendResult(method, reason, null);
            return reason;
        }
        // Stops any earlier tracker for this method first, which also flushes its batch, so two
        // listeners never run for the same method.
        removeLocation(method);
        Tracker tracker = new Tracker(method, provider, interval, batchingInterval);
        mTrackers[method] = tracker;
        try {
            // Interval is in seconds; a negative value is clamped to 0, and e.g. 5 becomes 5000
            // ms. A minimum distance of 0 lets every fix the provider reports through.
            mLocationManager.requestLocationUpdates(provider, Math.max(interval, 0) * 1000L, 0f, tracker,
                    mHandler.getLooper());
        } catch (SecurityException e) {
            Log.e(TAG, "updateLocation : " + e);
            // Without location permission the slot is cleared again and the failure is reported as
            // the service being disabled.
            mTrackers[method] = null;
            sendResult(method, SALbsServerModel.LOC_RSP_REASON_LOCATION_SERVICE_DISABLED, null);
            return SALbsServerModel.LOC_RSP_REASON_LOCATION_SERVICE_DISABLED;
        }
        // The batch timer starts only after registration succeeds, so a failed start leaves
        // nothing posted on the handler.
        tracker.scheduleBatch();
        Log.i(TAG, "updateLocation : method " + method + ", interval " + interval + ", batching " + batchingInterval);
        return SALbsServerModel.LOC_RSP_REASON_NO_PROBLEM;
    }

    public void removeLocation(int method) {
        Tracker tracker = tracker(method);
        if (tracker == null) {
            return;
        }
        // The slot is cleared before the listener is removed, so a late onProviderDisabled sees
        // this tracker is no longer current.
        mTrackers[method] = null;
        // Cancels the pending batch timer; the flushBatch below then sends any fixes collected
        // since the last period.
        mHandler.removeCallbacks(tracker);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(tracker);
        }
        tracker.flushBatch();
        Log.i(TAG, "removeLocation : method " + method);
    }

    public boolean getRunningStatus(int method) {
        return tracker(method) != null;
    }

    public boolean getBatchingStatus(int method) {
        Tracker tracker = tracker(method);
        return tracker != null && tracker.mBatchingInterval > 0;
    }

    public int getBatchingInterval(int method) {
        Tracker tracker = tracker(method);
        return tracker != null ? tracker.mBatchingInterval : SALbsServerModel.LOC_REQ_DEFAULT_BATCHING_INTERVAL;
    }

    /**
     * The fixes collected so far are handed on, then collecting goes on at the new interval (0
     * ends batching).
     */
    public void changeBatchingInterval(int method, int batchingInterval) {
        for (int m = 1; m <= METHOD_COUNT; m++) {
            Tracker tracker = mTrackers[m];
            // A method with no provider applies the change to every running tracker, otherwise
            // only the matching one. Flushing before the change keeps fixes of the old period out
            // of the new one, and the timer restarts from now, e.g. going from 60 to 30 posts the
            // next flush 30 s later.
            if (tracker != null && (m == method || providerOf(method) == null)) {
                mHandler.removeCallbacks(tracker);
                tracker.flushBatch();
                tracker.mBatchingInterval = batchingInterval;
                tracker.scheduleBatch();
            }
        }
    }

    /**
     * method 1 GPS, 2 network.
     */
    public boolean getProviderStatus(int method) {
        String provider = providerOf(method);
        return provider != null && mLocationManager != null && mLocationManager.getProvider(provider) != null
                && mLocationManager.isProviderEnabled(provider);
    }

    /**
     * Sets the phone's location mode: SWITCH_LOCATION_REQ_LOCATION_OFF, _HIGH_ACCURACY,
     * _BATTERY_SAVING or _GPS_ONLY. Returns a SWITCH_LOCATION_RSP_RESULT_ value.
     */
    @SuppressWarnings("deprecation")
    public int switchLocationSetting(int mode) {
        int locationMode;
        switch (mode) {
            case SALbsServerModel.SWITCH_LOCATION_REQ_LOCATION_OFF:
                locationMode = Settings.Secure.LOCATION_MODE_OFF;
                break;
            case SALbsServerModel.SWITCH_LOCATION_REQ_HIGH_ACCURACY:
                locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
                break;
            case SALbsServerModel.SWITCH_LOCATION_REQ_BATTERY_SAVING:
                locationMode = Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
                break;
            case SALbsServerModel.SWITCH_LOCATION_REQ_GPS_ONLY:
                locationMode = Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
                break;
            default:
                Log.e(TAG, "switchLocationSetting : mode " + mode + " not supported");
                return SALbsServerModel.SWITCH_LOCATION_RSP_RESULT_NOTSUPPORTED;
        }
        try {
            // Writing this secure setting needs a system-level permission; a refused write and a
            // false result from putInt both end in FAILURE.
            if (Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, locationMode)) {
                Log.i(TAG, "switchLocationSetting : location mode " + locationMode);
                return SALbsServerModel.SWITCH_LOCATION_RSP_RESULT_DONE;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "switchLocationSetting : " + e);
        }
        return SALbsServerModel.SWITCH_LOCATION_RSP_RESULT_FAILURE;
    }

    private Tracker tracker(int method) {
        return method >= 1 && method <= METHOD_COUNT ? mTrackers[method] : null;
    }

    private static String providerOf(int method) {
        switch (method) {
            case SALbsServerModel.LOC_REQ_METHOD_GPS:
                return LocationManager.GPS_PROVIDER;
            case SALbsServerModel.LOC_REQ_METHOD_WPS:
                return LocationManager.NETWORK_PROVIDER;
            default:
                return null;
        }
    }

    private void sendResult(int method, int reason, Object obj) {
        Message msg = mHandler.obtainMessage(SALbsServerModel.CMD_RSP_LOCATION, method, reason, obj);
        mHandler.sendMessage(msg);
    }

    private class Tracker implements LocationListener, Runnable {
        final int mMethod;
        final String mProvider;
        final int mInterval;
        /**
         * Mutable because changeBatchingInterval changes it on a running tracker; 0 or less means
         * each fix is sent on its own.
         */
        int mBatchingInterval;
        LocationInfoArray mBatch = new LocationInfoArray();

        Tracker(int method, String provider, int interval, int batchingInterval) {
            mMethod = method;
            mProvider = provider;
            mInterval = interval;
            mBatchingInterval = batchingInterval;
        }

        void scheduleBatch() {
            if (mBatchingInterval > 0) {
                // Seconds to ms, e.g. 60 gives 60000; an interval of 0 posts nothing, so batching
                // stays off.
                mHandler.postDelayed(this, mBatchingInterval * 1000L);
            }
        }

        void flushBatch() {
            // An empty period sends nothing. The sent array is replaced rather than cleared, so
            // the message keeps the fixes it was given.
            if (mBatch.getArrLength() > 0) {
                sendResult(SALbsServerModel.LOC_RSP_METHOD_BATCHING, SALbsServerModel.LOC_RSP_REASON_NO_PROBLEM, mBatch);
                mBatch = new LocationInfoArray();
            }
        }

        @Override
        public void run() {
            // Flushing then rescheduling makes the timer periodic; removeCallbacks in
            // removeLocation or changeBatchingInterval is what ends it.
            flushBatch();
            scheduleBatch();
        }

        @Override
        public void onLocationChanged(Location location) {
            if (mBatchingInterval <= 0) {
                sendResult(mMethod, SALbsServerModel.LOC_RSP_REASON_NO_PROBLEM, location);
                return;
            }
            try {
                // A fix with no vertical accuracy gets LOC_RSP_V_ACCURACY instead; a JSON error
                // drops only this fix.
                mBatch.addLocationInfo(location.getTime(), location.getLatitude(), location.getLongitude(),
                        location.getAltitude(), location.getSpeed(), location.getBearing(), location.getAccuracy(),
                        location.hasVerticalAccuracy() ? location.getVerticalAccuracyMeters()
                                : SALbsServerModel.LOC_RSP_V_ACCURACY);
            } catch (JSONException e) {
                Log.e(TAG, "onLocationChanged : " + e);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i(TAG, "onProviderDisabled : " + provider);
            // Only the current tracker for the method acts, so a replaced tracker's late callback
            // cannot stop or report the new one.
            if (mTrackers[mMethod] == this) {
                removeLocation(mMethod);
                sendResult(mMethod, SALbsServerModel.LOC_RSP_REASON_LOCATION_SERVICE_DISABLED, null);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i(TAG, "onProviderEnabled : " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
