/*
 * Gets one device location for the find-my-phone service and reports it to mServiceHandler, as
 * what 100 with a Bundle on success or what 200 on failure. startRequestLocation registers this
 * object as the LocationListener for the network provider, or for GPS when network is off, and
 * posts a 30-second timeout on a Handler. onLocationChanged cancels the pending timeout,
 * reverse-geocodes the fix and sends 100. If the network timeout fires, LocationResponseTask also
 * requests GPS and waits another 30 seconds before sending 200. Updates keep arriving until
 * stopRequestLocation clears the timeouts and unregisters the listener, and each new fix sends
 * another 100.
 */
package com.samsung.android.providers.findmyphone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SAFMDLocationHelper implements LocationListener {
    private static final String TAG = SAFMDLocationHelper.class.getSimpleName();

    private final Context mContext;
    /**
     * Set by startRequestLocation and LocationResponseTask. stopRequestLocation nulls it after
     * unregistering.
     */
    private LocationManager locationManager;
    /**
     * Runs the timeout tasks on the thread that called startRequestLocation.
     */
    private Handler handler;
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;

    private Geocoder geocoder;

    /**
     * Seconds. Multiplying by 1000 gives the 30000 ms passed to postDelayed.
     */
    private int LOCATION_TIMEOUT_DURATION = 30;
    /**
     * Updates arrive at most every 5000 ms, and only after the device moves at least 10 m.
     */
    private static final long MIN_TIME_BW_UPDATES = 5000;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // in Meters

    private Handler mServiceHandler;

    SAFMDLocationHelper(Context context, Handler handler){
        this.mContext = context;
        mServiceHandler = handler;
    }
    /**
     * Uses the network provider first and GPS only if network is disabled. new Handler() needs a
     * Looper on the calling thread; without one it throws, and the exception is logged here and
     * reported as 200.
     */
    void startRequestLocation(){

        Log.i(TAG, "startRequestLocation");
        try{
            locationManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);

            if (locationManager == null) {
                Log.e(TAG, "Unable to get LocationManager reference");
                // 200: location request failed
                Message.obtain(mServiceHandler, 200).sendToTarget();
                return;
            }
            handler = new Handler();
            // getting GPS status
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isNetworkEnabled) {

                // Without location permission, 200 is sent to mServiceHandler before returning.
                if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG,"checkSelfPermission ACCESS_FINE_LOCATION: permission not available");
                    Message.obtain(mServiceHandler, 200).sendToTarget();
                    return;
                }
                // Without a Looper argument, callbacks to this listener arrive on the calling
                // thread's Looper, the same thread as the timeout tasks.
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Log.i(TAG, "requestLocationUpdates():NETWORK_PROVIDER");

                // true tells the timeout task to try GPS before giving up.
                handler.postDelayed(new LocationResponseTask(true), LOCATION_TIMEOUT_DURATION * 1000);

            }else if (isGPSEnabled){
                // Without location permission this call throws SecurityException, and the catch
                // below reports it as 200.
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Log.i(TAG,"requestLocationUpdates():GPS_PROVIDER");
                handler.postDelayed(new LocationResponseTask(false), LOCATION_TIMEOUT_DURATION * 1000);
            }else {
                // With both providers off, 200 is sent to mServiceHandler.
                Log.e(TAG,"isGPSEnabled="+isGPSEnabled+" isNetworkEnabled="+isNetworkEnabled);
                Message.obtain(mServiceHandler, 200).sendToTarget();
            }
        }catch (Exception e){
            Log.i(TAG," Exception "+e.getMessage());
            Message.obtain(mServiceHandler, 200).sendToTarget();
        }
    }

    void stopRequestLocation(){

        Log.i(TAG, "stopRequestLocation");
        if (handler != null) {
            // A null token removes every pending timeout, including a rescheduled GPS timeout.
            handler.removeCallbacksAndMessages(null);
        }
        if(locationManager != null){
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    @Override
    public void onLocationChanged(Location loc) {
        Log.i(TAG, "onLocationChanged: loc="+loc.toString());
        // Cancelling the timeout keeps a 200 from following this fix's 100.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Reverse geocoding inside this call blocks the listener thread until it returns.
        sendLocationToHandler(loc);

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * A fix whose address lookup fails is still reported as 100, with "" for address, city and country.
     */
    private void sendLocationToHandler(Location loc){
        // 100: location result carried in the bundle
        Message msg = Message.obtain(mServiceHandler, 100);
        Bundle b = new Bundle();
        b.putInt(SAFindMyPhoneConstants.MSG_RESULT, SAFindMyPhoneConstants.RESULT_SUCCESS);
        b.putInt(SAFindMyPhoneConstants.MSG_HM_LOCSETTING, SAFindMyPhoneConstants.VALUE_ON);
        b.putInt(SAFindMyPhoneConstants.MSG_PHONE_LOCSETTING, SAFindMyPhoneConstants.VALUE_ON);
        b.putDouble(SAFindMyPhoneConstants.MSG_LATITUDE, loc.getLatitude());
        b.putDouble(SAFindMyPhoneConstants.MSG_LONGITUDE, loc.getLongitude());

        String[] locDetails = getLocationDetails(loc);
        if(locDetails != null){
            b.putString(SAFindMyPhoneConstants.MSG_ADDRESS, locDetails[SAFindMyPhoneConstants.MSG_LOC_DETAILS_ADDRESS]);
            b.putString(SAFindMyPhoneConstants.MSG_CITY, locDetails[SAFindMyPhoneConstants.MSG_LOC_DETAILS_CITY]);
            b.putString(SAFindMyPhoneConstants.MSG_COUNTRY, locDetails[SAFindMyPhoneConstants.MSG_LOC_DETAILS_COUNTRY]);


            // Location.getTime is UTC milliseconds since the epoch.
            b.putLong(SAFindMyPhoneConstants.MSG_TIMESTAMP, loc.getTime());
            msg.setData(b);
            msg.sendToTarget();
        } else{
            Log.e(TAG,"location details is null");
            Message.obtain(mServiceHandler, 200).sendToTarget();
        }
    }

    /**
     * Returns null for a null location. Otherwise it returns address line 0, the locality and the
     * country name of the first result, with missing values as "", or all three as "" after a
     * Geocoder IOException or no results.
     * getFromLocation blocks the calling thread.
     */
    private String[] getLocationDetails(Location location) {
        List<Address> addresses = null;
        String[] addrs = null;
        if (null != location) {
            // These empty strings are what the caller gets when the geocoder throws or finds
            // nothing.
            addrs = new String[] {"", "", ""};
            // Instantiating the Geocoder
            if (geocoder == null) {
                Locale currentLocale = mContext.getResources()
                        .getConfiguration().locale;
                geocoder = new Geocoder(mContext, currentLocale);
            }
            try {
                // Requests at most one result, so only addresses.get(0) is used.
                addresses = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
            } catch (IOException e) {
                Log.i(TAG," IOException "+e.getMessage());
            }
        }
        if ((null != addresses) && !addresses.isEmpty()) {
            // getting location detail
            addrs = new String[3];
            // MSG_LOC_DETAILS_ADDRESS is 0, so it serves both as the array slot and as the index
            // of the first address line.
            addrs[SAFindMyPhoneConstants.MSG_LOC_DETAILS_ADDRESS] = addresses.get(0).getAddressLine(SAFindMyPhoneConstants.MSG_LOC_DETAILS_ADDRESS) == null? "":addresses.get(0).getAddressLine(SAFindMyPhoneConstants.MSG_LOC_DETAILS_ADDRESS);
            addrs[SAFindMyPhoneConstants.MSG_LOC_DETAILS_CITY] = addresses.get(0).getLocality() == null ? "": addresses.get(0).getLocality();
            addrs[SAFindMyPhoneConstants.MSG_LOC_DETAILS_COUNTRY] =  addresses.get(0).getCountryName() == null ? "": addresses.get(0).getCountryName();
        }
        return addrs;

    }

    /**
     * The timeout task. With mCheckGPS true it switches to GPS and schedules itself again with
     * false. With false it reports 200. Network followed by GPS can therefore wait up to 60
     * seconds.
     */
    private class LocationResponseTask implements Runnable {
        public boolean mCheckGPS;
        LocationResponseTask(boolean checkGPS){
            mCheckGPS = checkGPS;
        }

        @Override
        public void run() {

            if(mCheckGPS){
                // GPS state is read again because it may have changed during the 30-second wait.
                locationManager = (LocationManager) mContext
                        .getSystemService(Context.LOCATION_SERVICE);
                if(locationManager != null){
                    isGPSEnabled = locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);
                }
                // If GPS is off at this point, 200 is sent at once.
                if (isGPSEnabled) {
                    if (locationManager != null) {
                        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            Log.i(TAG,"checkSelfPermission ACCESS_FINE_LOCATION: permission not available");
                            // This path returns without sending any message to mServiceHandler.
                            return;
                        }
                        // The network registration stays in place, so fixes from either provider
                        // reach onLocationChanged.
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, SAFMDLocationHelper.this);
                    }
                    Log.i(TAG,"LocationResponseTask():GPS_PROVIDER");
                    handler.postDelayed(new LocationResponseTask(false), LOCATION_TIMEOUT_DURATION * 1000);
                } else {
                    Message.obtain(mServiceHandler, 200).sendToTarget();
                }
            }else{
                Log.i(TAG,"LocationResponseTask:run()");
                Message.obtain(mServiceHandler, 200).sendToTarget();
            }

        }
    }
}
