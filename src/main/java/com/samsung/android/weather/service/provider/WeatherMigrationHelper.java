/*
 * Replaces each saved, non-current city that has a position with the city that the local-weather
 * lookup of that position returns, then restores the list order. start filters the cities, sends
 * one lookup per city and counts the answers. Each answer swaps the city in the database and
 * records the old order under the new key in mOrders. When all answers are in, complete runs
 * restoreOrder and reports both lists. The first error also restores the order and ends the run,
 * but reports the error instead. A shared request id and a 60-second timer on the main looper can
 * end a run early; after finish, late answers are ignored.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves the saved cities to the location ids the provider uses now: each city is looked up again
 * by its position and saved under the id the answer names, in the same place of the list. State 0
 * is idle, 1 is migrating.
 */
class WeatherMigrationHelper extends AbsBroadcastable<WeatherMigrationHelper.IRefreshCallback> {
    /**
     * 60 000 ms from start to onTimerExpired, unless the run ends first.
     */
    private static final long MIGRATION_TIMEOUT = 60 * 1000L;

    private static volatile WeatherMigrationHelper sInstance = null;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to 1 by start and back to 0 by finish; nothing else changes it.
     */
    private int mMigrationState = 0;
    /**
     * Ticket of the current run; finish bumps it, so every answer of an ended run is ignored.
     */
    private int mRequestId = 0;
    /**
     * Maps a new city key to the order of the saved city it replaced; filled during a run and read
     * by restoreOrder.
     */
    private final Map<String, Integer> mOrders = new HashMap<>();

    public interface IRefreshCallback {
        void onComplete(List<WeatherInfo> localItems, List<WeatherInfo> remoteItems);

        void onError(int errorCode);

        void onTimerExpired();

        void onCanceled();
    }

    private WeatherMigrationHelper(Context context) {
        mContext = context;
    }

    public static WeatherMigrationHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WeatherMigrationHelper.class) {
                if (sInstance == null) {
                    sInstance = new WeatherMigrationHelper(context);
                }
            }
        }
        return sInstance;
    }

    public int getMigrationState() {
        return mMigrationState;
    }

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            // finish bumps the id first, so answers arriving after the timer are dropped.
            finish();
            beginBroadcast();
            for (IRefreshCallback callback : getActives()) {
                callback.onTimerExpired();
            }
            finishBroadcast();
        }
    };

    private void finish() {
        mMigrationState = 0;
        mRequestId++;
        // Removes the pending timer, so a run that ended another way does not also report
        // onTimerExpired.
        mHandler.removeCallbacks(mTimeout);
    }

    public void start() {
        mMigrationState = 1;
        // Captured by every listener of this run and compared with mRequestId on each answer.
        final int requestId = ++mRequestId;
        mOrders.clear();
        mHandler.postDelayed(mTimeout, MIGRATION_TIMEOUT);

        final DBRetriever db = DBRetriever.getInstance(mContext);
        final List<WeatherInfo> localItems = new ArrayList<>();
        for (WeatherInfo info : db.getCities(false)) {
            // Current-location cities and cities without both coordinates are left as they are.
            if (!info.isCurrentLocation() && !TextUtils.isEmpty(info.getLatitude()) && !TextUtils.isEmpty(info.getLongitude())) {
                localItems.add(info);
            }
        }
        final List<WeatherInfo> remoteItems = new ArrayList<>();
        // A one-element array, so the anonymous listeners can change the count; it counts every
        // answer, including ones that carry no city.
        final int[] answered = {0};
        if (localItems.isEmpty()) {
            // With nothing to look up, the run completes at once; restoreOrder then only sorts the
            // cities by their stored order and writes that back.
            complete(db, localItems, remoteItems);
            return;
        }
        for (final WeatherInfo local : localItems) {
            RequestManager.getInstance().getLocalWeather(mContext, local.getLatitude(), local.getLongitude(),
                    DeviceUtil.getAPILanguage(mContext), new IRequestManager.RequestListener() {
                        @Override
                        public void onResponse(Bundle response) {
                            if (requestId != mRequestId) {
                                return;
                            }
                            WeatherInfo remote = RetrieverData.pack(WeatherDataServiceConstant.TYPE.LOCAL.ordinal(), response)
                                    .unpackData(WeatherInfo.class);
                            if (remote != null) {
                                // Example: a city at order 2 with key A answers with key B.
                                // mOrders gets B mapped to 2, A is removed and B added, and
                                // restoreOrder later gives B order 2 again, whatever order addCity
                                // gave it.
                                mOrders.put(remote.getKey(), local.getOrder());
                                remoteItems.add(remote);
                                db.removeCity(local.getKey());
                                db.addCity(remote);
                            }
                            // Completes only when every lookup sent has answered; an answer
                            // without a city still counts, and that city keeps its old entry.
                            if (++answered[0] == localItems.size()) {
                                complete(db, localItems, remoteItems);
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            if (requestId != mRequestId) {
                                return;
                            }
                            // Cities already swapped stay swapped; restoreOrder puts them back in
                            // their places before the run ends.
                            restoreOrder(db);
                            finish();
                            beginBroadcast();
                            for (IRefreshCallback callback : getActives()) {
                                callback.onError(errorCode);
                            }
                            finishBroadcast();
                        }
                    });
        }
    }

    private void complete(DBRetriever db, List<WeatherInfo> localItems, List<WeatherInfo> remoteItems) {
        restoreOrder(db);
        finish();
        beginBroadcast();
        for (IRefreshCallback callback : getActives()) {
            callback.onComplete(localItems, remoteItems);
        }
        finishBroadcast();
    }

    private void restoreOrder(DBRetriever db) {
        List<WeatherInfo> cities = db.getCities(false);
        for (WeatherInfo city : cities) {
            Integer order = mOrders.get(city.getKey());
            if (order != null) {
                city.setOrder(order);
            }
        }
        // Integer.compare avoids the overflow that subtracting two orders could hit.
        Collections.sort(cities, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
        db.updateCitiesOrder(cities);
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
