package com.samsung.android.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

// Stand-in for the vendor's location manager: hands a single-fix request on to Android's LocationManager.
public class SemLocationManager {
    private static final String TAG = "SemLocationManager";
    private static final String EXTRA_LOCATION = "currentlocation";

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Map<SemLocationListener, CancellationSignal> mRequests = new HashMap<>();

    public SemLocationManager(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestSingleLocation(int accuracy, int timeout, boolean isAddress, SemLocationListener listener) {
        CancellationSignal signal = new CancellationSignal();
        synchronized (mRequests) {
            mRequests.put(listener, signal);
        }
        requestCurrentLocation(signal, location -> {
            synchronized (mRequests) {
                mRequests.remove(listener);
            }
            listener.onLocationChanged(location, null);
        });
    }

    public void requestSingleLocation(int accuracy, int timeout, boolean isAddress, PendingIntent intent) {
        requestCurrentLocation(new CancellationSignal(), location -> {
            try {
                intent.send(mContext, 0, new Intent().putExtra(EXTRA_LOCATION, location));
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "requestSingleLocation: " + e.getMessage());
            }
        });
    }

    public void removeLocationUpdates(SemLocationListener listener) {
        CancellationSignal signal;
        synchronized (mRequests) {
            signal = mRequests.remove(listener);
        }
        if (signal != null) {
            signal.cancel();
        }
    }

    private void requestCurrentLocation(CancellationSignal signal, Consumer<Location> consumer) {
        String provider = mLocationManager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            Log.e(TAG, "no location provider enabled");
            return;
        }
        mLocationManager.getCurrentLocation(provider, signal, mContext.getMainExecutor(), consumer);
    }
}
