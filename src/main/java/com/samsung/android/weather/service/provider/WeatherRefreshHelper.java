/*
 * Refreshes every saved city through an IRefreshAdapter and reports the outcome to the registered
 * callbacks. start splits the adapter's items into two groups: location ids, sent together as one
 * batched request, and current-location cities, each of which first waits for its own location
 * update. All requests share one listener that counts answers down to zero. Each answer is matched
 * back to its saved item by keepPlace, and the collected list goes to complete, or to fail when
 * nothing came back but an error did. finish runs on every ending; it resets the state, bumps the
 * request id so late answers drop, stops the 60-second timer and unregisters outstanding location
 * listeners.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.service.location.WeatherLocationManager;
import com.samsung.android.weather.service.provider.refresh.IRefreshAdapter;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the weather of all saved cities again: the current-location city at a new fix (at its
 * stored position when no fix comes), the others in one request by their location ids. The
 * refreshed cities keep their keys and order and are written back through the adapter. State 0
 * is idle, 1 is refreshing.
 */
class WeatherRefreshHelper extends AbsBroadcastable<WeatherRefreshHelper.IRefreshCallback> {
    private static final String LOG_TAG = "RefreshHelper";
    /**
     * 60 000 ms from start to onTimerExpired, unless the refresh ends first.
     */
    private static final long REFRESH_TIMEOUT = 60 * 1000L;
    /**
     * The network cannot be reached.
     */
    private static final int ERROR_NETWORK = 3001;

    private static volatile WeatherRefreshHelper sInstance = null;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mRefreshState = 0;
    /**
     * Ticket of the current refresh, captured by every listener it creates; finish bumps it.
     */
    private int mRequestId = 0;
    /**
     * Location listeners still waiting for a position; finish unregisters whatever is left, so a
     * late location starts no request.
     */
    private final List<LocationListener> mFixes = new ArrayList<>();

    public interface IRefreshCallback {
        void onComplete(Bundle localBundle);

        void onError(int errorCode);

        void onTimerExpired();

        void onCanceled();
    }

    private WeatherRefreshHelper(Context context) {
        mContext = context;
    }

    public static WeatherRefreshHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WeatherRefreshHelper.class) {
                if (sInstance == null) {
                    sInstance = new WeatherRefreshHelper(context);
                }
            }
        }
        return sInstance;
    }

    public int getRefreshState() {
        return mRefreshState;
    }

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            SLog.d(LOG_TAG, "refresh timer expired");
            finish();
            beginBroadcast();
            for (IRefreshCallback callback : getActives()) {
                callback.onTimerExpired();
            }
            finishBroadcast();
        }
    };

    private void finish() {
        mRefreshState = 0;
        mRequestId++;
        mHandler.removeCallbacks(mTimeout);
        // Each listener also removes itself from this list when its location arrives, so only
        // unanswered ones are still here.
        for (LocationListener fix : mFixes) {
            WeatherLocationManager.getInstance(mContext).unregisterCallback(fix);
        }
        mFixes.clear();
    }

    public void start(final IRefreshAdapter<WeatherInfo> adapter) {
        mRefreshState = 1;
        final int requestId = ++mRequestId;
        // The timer is posted before the network check; fail on no network runs finish, which
        // removes it again.
        mHandler.postDelayed(mTimeout, REFRESH_TIMEOUT);

        if (!DeviceUtil.checkNetworkConnected(mContext)) {
            fail(ERROR_NETWORK);
            return;
        }

        final List<WeatherInfo> items = adapter.getItems();
        final List<String> locationIds = new ArrayList<>();
        final List<WeatherInfo> currentLocations = new ArrayList<>();
        for (WeatherInfo item : items) {
            // A current-location city without both coordinates is skipped, because its stored
            // position serves as the fallback below; other cities are skipped when they have no
            // location id.
            if (item.isCurrentLocation()) {
                if (!TextUtils.isEmpty(item.getLatitude()) && !TextUtils.isEmpty(item.getLongitude())) {
                    currentLocations.add(item);
                }
            } else if (!TextUtils.isEmpty(item.getLocation())) {
                locationIds.add(item.getLocation());
            }
        }

        // One batched request for all ids plus one per current-location city; e.g. three cities
        // with ids and one current-location city give 2.
        final int requestCount = (locationIds.isEmpty() ? 0 : 1) + currentLocations.size();
        final List<WeatherInfo> refreshed = new ArrayList<>();
        if (requestCount == 0) {
            // With nothing to ask, the adapter gets an empty list and the callbacks get an empty
            // result.
            complete(adapter, refreshed);
            return;
        }

        final String language = DeviceUtil.getAPILanguage(mContext);
        IRequestManager.RequestListener listener = new IRequestManager.RequestListener() {
            // Shared by the batched request and every current-location request, so one countdown
            // covers them all.
            private int mPending = requestCount;
            // Only the most recent error is kept; 0 means none came.
            private int mLastError = 0;

            @Override
            public void onResponse(Bundle response) {
                if (requestId != mRequestId) {
                    return;
                }
                RetrieverData data = RetrieverData.pack(WeatherDataServiceConstant.TYPE.REFRESH.ordinal(), response);
                // A list payload is the batched answer, and an item payload is the answer for one
                // current-location city. unpackDataList gives null only when no list is present,
                // so the branch follows the payload shape.
                ArrayList<WeatherInfo> list = data.unpackDataList(WeatherInfo.class);
                if (list != null) {
                    for (WeatherInfo info : list) {
                        // Batched cities are matched to saved items by location id.
                        keepPlace(items, info, false);
                        refreshed.add(info);
                    }
                } else {
                    WeatherInfo info = data.unpackData(WeatherInfo.class);
                    if (info != null) {
                        keepPlace(items, info, true);
                        refreshed.add(info);
                    }
                }
                done();
            }

            @Override
            public void onError(int errorCode) {
                if (requestId != mRequestId) {
                    return;
                }
                SLog.d(LOG_TAG, "refresh error : " + errorCode);
                // An error still counts as an answer, so the refresh does not keep waiting for it.
                mLastError = errorCode;
                done();
            }

            private void done() {
                if (--mPending > 0) {
                    return;
                }
                // Partial success completes. E.g. if the batch fails with some code but a
                // current-location request succeeds, complete gets that one city. Only when
                // nothing came back and an error did does fail get the last error.
                if (refreshed.isEmpty() && mLastError != 0) {
                    fail(mLastError);
                } else {
                    complete(adapter, refreshed);
                }
            }
        };

        if (!locationIds.isEmpty()) {
            // The location ids go in one request, whose answer arrives through the shared listener
            // like the others.
            RequestManager.getInstance().getLocalWeather(locationIds, language, listener);
        }
        for (final WeatherInfo current : currentLocations) {
            final WeatherLocationManager manager = WeatherLocationManager.getInstance(mContext);
            LocationListener fix = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // One-shot: the listener unregisters and drops itself from mFixes before the
                    // stale check, so even an ignored location leaves nothing behind.
                    manager.unregisterCallback(this);
                    mFixes.remove(this);
                    if (requestId != mRequestId) {
                        return;
                    }
                    // Without a location, the stored coordinates of the saved city are used
                    // instead.
                    RequestManager.getInstance().getLocalWeather(mContext,
                            location != null ? String.valueOf(location.getLatitude()) : current.getLatitude(),
                            location != null ? String.valueOf(location.getLongitude()) : current.getLongitude(), language, listener);
                }
            };
            // Added to mFixes before registering, so finish can unregister it whenever it runs.
            mFixes.add(fix);
            manager.registerCallback(fix);
            if (!manager.requestLocationUpdates(mContext)) {
                // When updates can't be started, the listener is called at once with no location,
                // so that city is fetched at its stored position.
                fix.onLocationChanged((Location) null);
            }
        }
    }

    /**
     * A refreshed city keeps the key, order and theme of the saved one it answers.
     */
    private static void keepPlace(List<WeatherInfo> items, WeatherInfo info, boolean isCurrentLocation) {
        // Example: a batched answer with location id L takes the key, order and theme of the saved
        // non-current item whose id equals L. A current-location answer takes those of the first
        // saved current-location item in the list. With no match, info keeps its own values.
        for (WeatherInfo item : items) {
            if (isCurrentLocation ? item.isCurrentLocation()
                    : (!item.isCurrentLocation() && item.getLocation() != null && item.getLocation().equals(info.getLocation()))) {
                info.setKey(item.getKey());
                info.setOrder(item.getOrder());
                info.setThemeCode(item.getThemeCode());
                return;
            }
        }
    }

    private void complete(IRefreshAdapter<WeatherInfo> adapter, List<WeatherInfo> refreshed) {
        // The adapter is written first, so the results are stored before any callback hears of
        // them.
        adapter.update(refreshed);
        // The force-refresh flag is cleared only on complete; fail, timeout and cancel leave it as
        // it was.
        WeatherCommonPreferences.setForceRefreshPreference(mContext, false);
        finish();
        // The bundle holds a copy of the list.
        Bundle bundle = RetrieverData.DATA.packDataList(new ArrayList<>(refreshed));
        beginBroadcast();
        for (IRefreshCallback callback : getActives()) {
            callback.onComplete(bundle);
        }
        finishBroadcast();
    }

    private void fail(int errorCode) {
        finish();
        beginBroadcast();
        for (IRefreshCallback callback : getActives()) {
            callback.onError(errorCode);
        }
        finishBroadcast();
    }

    public void cancel() {
        finish();
        beginBroadcast();
        for (IRefreshCallback callback : getActives()) {
            callback.onCanceled();
        }
        finishBroadcast();
    }
}
