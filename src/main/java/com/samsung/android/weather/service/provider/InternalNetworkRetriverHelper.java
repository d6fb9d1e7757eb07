/*
 * Bridges INetworkRetriver calls to network, location, refresh and migration helpers, and sends
 * every outcome back to remote listeners through one shared ServiceBroadcastable. Most request
 * methods give RequestManager a listener that packs the returned Bundle with RetrieverData under a
 * TYPE ordinal, or reports failure with broadcastError under the same ordinal.
 * ServiceBroadcastable then delivers each message only to callbacks whose filter accepts that
 * type. Refresh, migration and location work is posted to the main looper, and a forced refresh
 * runs migration first, whose listener then starts the refresh. Recommended cities are cached in
 * preferences as Gson JSON and fetched again when the cache is empty or a week old.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.WeatherCityQuery;
import com.samsung.android.weather.network.IRequestManager.RequestListener;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.service.provider.refresh.IRefreshAdapter;
import com.samsung.android.weather.service.provider.refresh.RefreshContext;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;
import com.samsung.android.weather.serviceinterface.INetworkRetriver;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the shared ServiceBroadcastable and the location, refresh and migration helpers obtained
 * from the application context. The refresh and migration listeners below unregister themselves
 * after a terminal callback, while the location callback is registered once in the constructor and
 * is not removed anywhere in this class.
 */
class InternalNetworkRetriverHelper implements INetworkRetriver {
    private Context mContext;
    /**
     * Single path for every response and error this class produces, including those raised from
     * helper callbacks; registerCallback and unregisterCallback change its listener list.
     */
    private ServiceBroadcastable mBroadcastableCallback;
    private WeatherRefreshHelper mRefreshService = null;
    protected WeatherMigrationHelper mMigrationService = null;
    private WeatherLocationHelper mCurrentLocationGetter = null;

    /**
     * Whether migration completes, fails or times out, this listener removes itself and then asks
     * for a normal refresh, so a forced refresh still leads to a refresh attempt; onCanceled does
     * nothing.
     */
    protected WeatherMigrationHelper.IRefreshCallback mMigrationListener = new WeatherMigrationHelper.IRefreshCallback() {
        @Override
        public void onComplete(List<WeatherInfo> localItems, List<WeatherInfo> remoteItems) {
            // Removed before requestRefresh is called; requestRefresh only posts a message, so the
            // refresh itself starts later on the main thread.
            InternalNetworkRetriverHelper.this.mMigrationService.unregisterCallback(InternalNetworkRetriverHelper.this.mMigrationListener);
            InternalNetworkRetriverHelper.this.requestRefresh();
        }

        @Override
        public void onError(int errorCode) {
            InternalNetworkRetriverHelper.this.mMigrationService.unregisterCallback(InternalNetworkRetriverHelper.this.mMigrationListener);
            InternalNetworkRetriverHelper.this.requestRefresh();
        }

        @Override
        public void onTimerExpired() {
            InternalNetworkRetriverHelper.this.mMigrationService.unregisterCallback(InternalNetworkRetriverHelper.this.mMigrationListener);
            InternalNetworkRetriverHelper.this.requestRefresh();
        }

        @Override
        public void onCanceled() {
        }
    };

    /**
     * Turns refresh outcomes into REFRESH broadcasts: completion forwards the helper's Bundle, an
     * error forwards its code, and timer expiry sends a fixed code. Each path unregisters the
     * listener after broadcasting, and requestRefresh registers it again before the next run.
     */
    private WeatherRefreshHelper.IRefreshCallback mRefreshListener = new WeatherRefreshHelper.IRefreshCallback() {
        @Override
        public void onComplete(Bundle localBundle) {
            InternalNetworkRetriverHelper.this.broadcastResponse(TYPE.REFRESH.ordinal(), localBundle);
            InternalNetworkRetriverHelper.this.mRefreshService.unregisterCallback(InternalNetworkRetriverHelper.this.mRefreshListener);
        }

        @Override
        public void onError(int errorCode) {
            // Goes through broadcastInfos, where any code other than 1 becomes a REFRESH error
            // broadcast.
            InternalNetworkRetriverHelper.this.broadcastInfos(TYPE.REFRESH, errorCode, null);
            InternalNetworkRetriverHelper.this.mRefreshService.unregisterCallback(InternalNetworkRetriverHelper.this.mRefreshListener);
        }

        @Override
        public void onTimerExpired() {
            // 1020: refresh timer expired
            InternalNetworkRetriverHelper.this.broadcastInfos(TYPE.REFRESH, 1020, null);
            InternalNetworkRetriverHelper.this.mRefreshService.unregisterCallback(InternalNetworkRetriverHelper.this.mRefreshListener);
        }

        @Override
        public void onCanceled() {
        }
    };

    /**
     * Each location result is packed as a single WeatherInfo under CURRENTLOC, and errors use the
     * same type, so a listener filtering on CURRENTLOC receives both.
     */
    private WeatherLocationHelper.ILocationServiceCallback mCurrentLocationCallback = new WeatherLocationHelper.ILocationServiceCallback() {
        @Override
        public void onResponse(WeatherInfo result) {
            RetrieverData data = RetrieverData.pack(TYPE.CURRENTLOC.ordinal(), result);
            InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
        }

        @Override
        public void onError(int errorCode) {
            InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.CURRENTLOC.ordinal(), errorCode);
        }
    };

    /**
     * Storing the application context, not the caller's, means the helper singletons hold no
     * reference to a shorter-lived context; a null context is passed on as null to each
     * getInstance.
     */
    public InternalNetworkRetriverHelper(Context context, ServiceBroadcastable broadcastCallback) {
        this.mContext = context != null ? context.getApplicationContext() : null;
        this.mBroadcastableCallback = broadcastCallback;
        this.mCurrentLocationGetter = WeatherLocationHelper.getInstance(this.mContext);
        // getCurrentLocation only requests updates, so this registration is what turns each
        // location result into a broadcast.
        this.mCurrentLocationGetter.registerCallback(this.mCurrentLocationCallback);
        this.mRefreshService = WeatherRefreshHelper.getInstance(this.mContext);
        this.mMigrationService = WeatherMigrationHelper.getInstance(this.mContext);
    }

    /**
     * Code 1 counts as success. For example, broadcastInfos(REFRESH, 1, list) broadcasts the list
     * as a REFRESH response, while broadcastInfos(REFRESH, 1020, null) calls broadcastError with
     * the REFRESH ordinal and 1020.
     */
    private void broadcastInfos(TYPE type, int errorCode, ArrayList<WeatherInfo> result) {
        if (1 == errorCode) {
            broadcastResponse(type.ordinal(), result);
        } else {
            this.mBroadcastableCallback.broadcastError(type.ordinal(), errorCode);
        }
    }

    /**
     * List form: RetrieverData.packList stores the Parcelables with the type, and only the
     * resulting bundle is sent.
     */
    private void broadcastResponse(int type, ArrayList<? extends Parcelable> responses) {
        RetrieverData data = RetrieverData.packList(type, responses);
        this.mBroadcastableCallback.broadcastResponse(data.bundle);
    }

    /**
     * Bundle form, used by refresh completion and notify; listeners receive the bundle built by
     * RetrieverData.pack and are filtered by its request_type value.
     */
    private void broadcastResponse(int type, Bundle response) {
        RetrieverData data = RetrieverData.pack(type, response);
        this.mBroadcastableCallback.broadcastResponse(data.bundle);
    }

    /**
     * Posting to the main looper means the refresh state is read and the helper started on the
     * main thread, whichever thread called refresh. A refresh starts only when getRefreshState
     * returns 0; in any other state this call registers nothing and produces no broadcast of its
     * own.
     */
    private void requestRefresh() {
        new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (0 == InternalNetworkRetriverHelper.this.mRefreshService.getRefreshState()) {
                    // Registered before start, so even a refresh that finishes immediately reports
                    // to the listener.
                    InternalNetworkRetriverHelper.this.mRefreshService.registerCallback(InternalNetworkRetriverHelper.this.mRefreshListener);
                    IRefreshAdapter<WeatherInfo> adapter = RefreshContext.getAdapter(InternalNetworkRetriverHelper.this.mContext);
                    // If RefreshContext returns no adapter, start is skipped and this request
                    // produces no REFRESH broadcast.
                    if (adapter != null) {
                        InternalNetworkRetriverHelper.this.mRefreshService.start(adapter);
                    }
                }
            }
        }.sendEmptyMessage(0);
    }

    /**
     * Also runs on the main looper. When getMigrationState reports 1, the current run is cancelled
     * first, so each call restarts migration instead of being dropped as requestRefresh would be.
     * The listener is then registered before start.
     */
    protected void requestMigration() {
        new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (1 == InternalNetworkRetriverHelper.this.mMigrationService.getMigrationState()) {
                    InternalNetworkRetriverHelper.this.mMigrationService.cancel();
                }
                InternalNetworkRetriverHelper.this.mMigrationService.registerCallback(InternalNetworkRetriverHelper.this.mMigrationListener);
                InternalNetworkRetriverHelper.this.mMigrationService.start();
            }
        }.sendEmptyMessage(0);
    }

    /**
     * ServiceBroadcastable skips a null listener and returns false for it.
     */
    public boolean registerCallback(IWeatherCallback cb) {
        return this.mBroadcastableCallback.registerCallback(cb);
    }

    /**
     * Any exception from unregistering is logged and reported as false instead of reaching the
     * caller.
     */
    public boolean unregisterCallback(IWeatherCallback cb) {
        boolean result = false;
        try {
            result = this.mBroadcastableCallback.unregisterCallback(cb);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Runs on the main looper and checks both permission strings together. If the check returns 0,
     * the location helper is cancelled and a new update requested. Otherwise requestPermission is
     * tried, and only if it returns 0 does the same cancel-then-request sequence run. If both
     * fail, nothing is requested or broadcast. Results arrive later through
     * mCurrentLocationCallback.
     */
    public void getCurrentLocation(final boolean isCurrentLocation) {
        new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "com.samsung.android.permission.CHINA_PERMISSION"};
                if (RetrieverUtil.checkSelfPermission(InternalNetworkRetriverHelper.this.mContext, permissions) == 0) {
                    InternalNetworkRetriverHelper.this.mCurrentLocationGetter.cancel();
                    InternalNetworkRetriverHelper.this.mCurrentLocationGetter.requestLocationUpdate(InternalNetworkRetriverHelper.this.mContext, isCurrentLocation);
                } else if (RetrieverUtil.requestPermission(InternalNetworkRetriverHelper.this.mContext, permissions) == 0) {
                    InternalNetworkRetriverHelper.this.mCurrentLocationGetter.cancel();
                    InternalNetworkRetriverHelper.this.mCurrentLocationGetter.requestLocationUpdate(InternalNetworkRetriverHelper.this.mContext, isCurrentLocation);
                }
            }
        }.sendEmptyMessage(0);
    }

    /**
     * When DeviceUtil.isCMA() is true, suggestions come from the local city database and are
     * broadcast before this method returns; a null WeatherCityQuery means no broadcast at all.
     * Otherwise the query goes to RequestManager and the answer arrives later. Both paths add the
     * original key under searchquery, so a listener can match each response to the text it
     * answers.
     */
    public void getAutoComplete(final String key, String language) {
        if (DeviceUtil.isCMA()) {
            WeatherCityQuery weatherCityQuery = WeatherCityQuery.getInstance(this.mContext);
            if (weatherCityQuery != null) {
                // packList takes an ArrayList, so the returned List is cast to one.
                ArrayList<SearchInfo> searchInfos = (ArrayList) weatherCityQuery.getAutoComplete(key);
                RetrieverData data = RetrieverData.packList(TYPE.AUTOCOMPLETE.ordinal(), searchInfos);
                data.putDataString("searchquery", key);
                this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }
            return;
        }
        RequestManager.getInstance().getAutoComplete(key, language, new RequestListener() {
            @Override
            public void onResponse(Bundle response) {
                RetrieverData data = RetrieverData.pack(TYPE.AUTOCOMPLETE.ordinal(), response);
                data.putDataString("searchquery", key);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }

            @Override
            public void onError(int errorCode) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.AUTOCOMPLETE.ordinal(), errorCode);
            }
        });
    }

    /**
     * Same shape as the remote autocomplete path but typed SEARCH; key is final so the listener
     * can tag the response with the query under searchquery.
     */
    public void search(final String key, String language) {
        RequestManager.getInstance().search(key, language, new RequestListener() {
            @Override
            public void onResponse(Bundle response) {
                RetrieverData data = RetrieverData.pack(TYPE.SEARCH.ordinal(), response);
                data.putDataString("searchquery", key);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }

            @Override
            public void onError(int errorCode) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.SEARCH.ordinal(), errorCode);
            }
        });
    }

    /**
     * Uses the getLocalWeather overload that takes the context, a city id and a free-text query,
     * and reports under GEOPOSITION rather than LOCAL.
     */
    public void getGeoPosition(String cityId, String query, String language) {
        RequestManager.getInstance().getLocalWeather(this.mContext, cityId, query, language, new RequestListener() {
            @Override
            public void onResponse(Bundle response) {
                RetrieverData data = RetrieverData.pack(TYPE.GEOPOSITION.ordinal(), response);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }

            @Override
            public void onError(int errorCode) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.GEOPOSITION.ordinal(), errorCode);
            }
        });
    }

    /**
     * Returns true once the request has been handed to RequestManager; success or failure shows
     * only in the later LOCAL broadcast.
     */
    public boolean getLocalWeather(String cityId, String units) {
        RequestManager.getInstance().getLocalWeather(cityId, units, new RequestListener() {
            @Override
            public void onResponse(Bundle response) {
                RetrieverData data = RetrieverData.pack(TYPE.LOCAL.ordinal(), response);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }

            @Override
            public void onError(int errorCode) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.LOCAL.ordinal(), errorCode);
            }
        });
        return true;
    }

    /**
     * All listed cities go in one request, and the whole reply becomes one LOCALLIST broadcast.
     */
    public void getLocalWeatherList(List<String> cityIds, String language) {
        RequestManager.getInstance().getLocalWeather(cityIds, language, new RequestListener() {
            @Override
            public void onResponse(Bundle response) {
                RetrieverData data = RetrieverData.pack(TYPE.LOCALLIST.ordinal(), response);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }

            @Override
            public void onError(int errorCode) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.LOCALLIST.ordinal(), errorCode);
            }
        });
    }

    /**
     * Calls getBriefData with capacity passed through unchanged and reports BRIEFDATA; the true
     * result only means the request was issued.
     */
    public boolean getTopCities(List<String> list, String units, int capacity) {
        RequestManager.getInstance().getBriefData(list, units, capacity, new RequestListener() {
            @Override
            public void onResponse(Bundle response) {
                RetrieverData data = RetrieverData.pack(TYPE.BRIEFDATA.ordinal(), response);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }

            @Override
            public void onError(int errorCode) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.BRIEFDATA.ordinal(), errorCode);
            }
        });
        return true;
    }

    /**
     * City-list overload: asks getMarkerData and reports MARKERDATA.
     */
    public void getBriefWeather(List<String> list, String units) {
        RequestManager.getInstance().getMarkerData(list, units, new RequestListener() {
            @Override
            public void onResponse(Bundle response) {
                RetrieverData data = RetrieverData.pack(TYPE.MARKERDATA.ordinal(), response);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }

            @Override
            public void onError(int errorCode) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.MARKERDATA.ordinal(), errorCode);
            }
        });
    }

    /**
     * Coordinate overload: asks getGeoMarkerData with the context and reports GEOMARKERDATA, so
     * listeners must subscribe to the type that matches the overload they call.
     */
    public void getBriefWeather(String lattitude, String longtitude, String units) {
        RequestManager.getInstance().getGeoMarkerData(this.mContext, lattitude, longtitude, units, new RequestListener() {
            @Override
            public void onResponse(Bundle response) {
                RetrieverData data = RetrieverData.pack(TYPE.GEOMARKERDATA.ordinal(), response);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }

            @Override
            public void onError(int errorCode) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.GEOMARKERDATA.ordinal(), errorCode);
            }
        });
    }

    /**
     * Adds the device language from DeviceUtil; the type argument is only a request parameter and
     * does not affect the THEMELIST type of the broadcast.
     */
    public void getThemeCategories(String type, String themeUrl, String market) {
        RequestManager.getInstance().getThemeCategories(type, themeUrl, market, DeviceUtil.getLanguage(this.mContext), new RequestListener() {
            @Override
            public void onResponse(Bundle response) {
                RetrieverData data = RetrieverData.pack(TYPE.THEMELIST.ordinal(), response);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }

            @Override
            public void onError(int errorCode) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.THEMELIST.ordinal(), errorCode);
            }
        });
    }

    /**
     * Returns true as soon as the request is queued; the list arrives as a BROADCASTLIST response
     * or error.
     */
    public boolean getWeatherBroadcast() {
        RequestManager.getInstance().getWeatherBroadcast(new RequestListener() {
            @Override
            public void onResponse(Bundle response) {
                RetrieverData data = RetrieverData.pack(TYPE.BROADCASTLIST.ordinal(), response);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }

            @Override
            public void onError(int errorCode) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.BROADCASTLIST.ordinal(), errorCode);
            }
        });
        return true;
    }

    /**
     * Only a check result of -1 blocks the update check, and in that case nothing is broadcast, so
     * a MARKETVERSION listener receives neither a response nor an error.
     */
    public void getMarketVersion(String url) {
        String[] permissions = new String[]{"com.samsung.android.permission.CHINA_PERMISSION"};
        if (-1 == RetrieverUtil.checkSelfPermission(this.mContext, permissions)) {
            SLog.e("", "china permission denied");
        } else {
            RequestManager.getInstance().checkAppsUpdate(this.mContext, new RequestListener() {
                @Override
                public void onResponse(Bundle response) {
                    RetrieverData data = RetrieverData.pack(TYPE.MARKETVERSION.ordinal(), response);
                    InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
                }

                @Override
                public void onError(int errorCode) {
                    InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.MARKETVERSION.ordinal(), errorCode);
                }
            });
        }
    }

    /**
     * On devices where DeviceUtil.isJPN() is true and the force-refresh preference is set,
     * migration runs first and its listener then calls requestRefresh; all other cases refresh
     * directly. Returns true in both cases, before any posted work has run.
     */
    public boolean refresh() {
        if (DeviceUtil.isJPN() && WeatherCommonPreferences.isForceRefreshPreference(this.mContext)) {
            requestMigration();
        } else {
            requestRefresh();
        }
        return true;
    }

    /**
     * Lets other service code push an already built Bundle to listeners under any type value, with
     * no network request.
     */
    public void notify(int type, Bundle response) {
        broadcastResponse(type, response);
    }

    /**
     * Passes every argument to RequestManager unchanged and reports the server reply as
     * REPORTWRONGCITY.
     */
    public void reportWrongCity(String cityId, String cityName, String lattitude, String longtitude, String platform, String versionName) {
        RequestManager.getInstance().sendReportWrongCity(cityId, cityName, lattitude, longtitude, platform, versionName, new RequestListener() {
            @Override
            public void onResponse(Bundle response) {
                RetrieverData data = RetrieverData.pack(TYPE.REPORTWRONGCITY.ordinal(), response);
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(data.bundle);
            }

            @Override
            public void onError(int errorCode) {
                InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.REPORTWRONGCITY.ordinal(), errorCode);
            }
        });
    }

    /**
     * Returns true only when cached cities were broadcast here. requestRecommendCities decides
     * first: if the cache is empty or at least a week old, it starts a fetch and returns false, so
     * this method returns false and the fetch's listener broadcasts later. With a fresh cache,
     * isCMA devices and an empty cache string each get broadcastError with code 0. Otherwise the
     * JSON is parsed into RecommendInfo objects and broadcast as a RECOMMEND list if it is
     * non-empty.
     */
    public boolean getRecommendCities() {
        String[] permissions = new String[]{"com.samsung.android.permission.CHINA_PERMISSION"};
        // A -1 result returns false here without any broadcast.
        if (-1 == RetrieverUtil.checkSelfPermission(this.mContext, permissions)) {
            SLog.e("", "china permission denied");
            return false;
        } else if (!requestRecommendCities()) {
            return false;
        } else {
            if (DeviceUtil.isCMA()) {
                this.mBroadcastableCallback.broadcastError(TYPE.RECOMMEND.ordinal(), 0);
                return false;
            }
            String responseStr = WeatherCommonPreferences.getRecommendCities(this.mContext);
            if (TextUtils.isEmpty(responseStr)) {
                this.mBroadcastableCallback.broadcastError(TYPE.RECOMMEND.ordinal(), 0);
                return false;
            }
            // The TypeToken keeps List<RecommendInfo>, so Gson rebuilds RecommendInfo elements
            // instead of generic maps; it is the same type that requestRecommendCities serializes.
            Type resultType = new TypeToken<List<RecommendInfo>>() {
            }.getType();
            Gson gson = new Gson();
            // For a List type Gson builds an ArrayList, which is what packList needs.
            ArrayList<RecommendInfo> recommends = (ArrayList) gson.fromJson(responseStr, resultType);
            // An empty cached list returns false and sends nothing.
            if (recommends.size() > 0) {
                RetrieverData data = RetrieverData.packList(TYPE.RECOMMEND.ordinal(), recommends);
                this.mBroadcastableCallback.broadcastResponse(data.bundle);
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true only when a usable cache exists: the stored string is non-empty and its update
     * time is less than 604800000 ms (7 × 24 × 60 × 60 × 1000, one week) from now. Because of
     * Math.abs, a stored time in the future is measured by its distance too, so a time eight days
     * ahead also triggers a fetch. In every other case a fetch starts and false is returned at
     * once.
     */
    private boolean requestRecommendCities() {
        String[] permissions = new String[]{"com.samsung.android.permission.CHINA_PERMISSION"};
        if (-1 == RetrieverUtil.checkSelfPermission(this.mContext, permissions)) {
            SLog.e("", "china permission denied");
            return false;
        } else {
            String responseStr = WeatherCommonPreferences.getRecommendCities(this.mContext);
            long lastPoint = WeatherCommonPreferences.getRecommendUpdateTime(this.mContext);
            if (TextUtils.isEmpty(responseStr) || Math.abs(System.currentTimeMillis() - lastPoint) >= 604800000) {
                RequestManager.getInstance().getRecommendedCities(new RequestListener() {
                    @Override
                    public void onResponse(Bundle response) {
                        RetrieverData data = RetrieverData.pack(TYPE.RECOMMEND.ordinal(), response);
                        // The reply is unpacked into RecommendInfo objects, written back as Gson
                        // JSON and stored with the current time; these two values are what the
                        // freshness check above and getRecommendCities read later.
                        ArrayList<RecommendInfo> result = data.unpackDataList(RecommendInfo.class);
                        Type resultType = new TypeToken<List<RecommendInfo>>() {
                        }.getType();
                        Gson gson = new Gson();
                        String listToStr = gson.toJson(result, resultType);
                        WeatherCommonPreferences.setRecommendCities(InternalNetworkRetriverHelper.this.mContext, listToStr);
                        WeatherCommonPreferences.setRecommendUpdateTime(InternalNetworkRetriverHelper.this.mContext, System.currentTimeMillis());
                        // The original response bundle is broadcast here, not the RetrieverData
                        // wrapper built above.
                        InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastResponse(response);
                    }

                    @Override
                    public void onError(int errorCode) {
                        InternalNetworkRetriverHelper.this.mBroadcastableCallback.broadcastError(TYPE.RECOMMEND.ordinal(), errorCode);
                    }
                });
                return false;
            }
            SLog.d("", "It has been less than 1 week since the update of recommend cities check.");
            return true;
        }
    }

    /**
     * Only two types can be cancelled: CURRENTLOC cancels the location helper whenever it exists,
     * and REFRESH cancels only when getRefreshState returns 1. Any other value is just logged, and
     * no broadcast is sent for a cancellation.
     */
    public void cancel(int request) {
        SLog.d("", "cancelRequest : " + request);
        if (request == TYPE.CURRENTLOC.ordinal()) {
            if (this.mCurrentLocationGetter != null) {
                this.mCurrentLocationGetter.cancel();
            }
        } else if (request == TYPE.REFRESH.ordinal() && 1 == this.mRefreshService.getRefreshState()) {
            this.mRefreshService.cancel();
        }
    }

    /**
     * RemoteCallbackList keeps the remote listeners and drops those whose process has died. Both
     * broadcast methods are synchronized because each beginBroadcast must be matched by
     * finishBroadcast before the next one on the same list.
     */
    public static class ServiceBroadcastable {
        protected final RemoteCallbackList<IWeatherCallback> callbacks = new RemoteCallbackList<>();

        /**
         * A null listener is not registered and gives false; the current count is logged either
         * way.
         */
        public boolean registerCallback(IWeatherCallback cb) {
            boolean result = false;

            if (cb != null) {
                result = callbacks.register(cb);
                SLog.eng("DEBUG", "registerCallback] # listener class : " + cb.toString());
            }

            SLog.eng("DEBUG", "registerCallback] # callback count : " + callbacks.getRegisteredCallbackCount());
            return result;
        }

        /**
         * Mirrors registerCallback: null gives false, and unregister returns false for a listener
         * that was not registered.
         */
        public boolean unregisterCallback(IWeatherCallback cb) {
            boolean result = false;

            if (cb != null) {
                result = callbacks.unregister(cb);
                SLog.eng("DEBUG", "unregisterCallback] # listener class : " + cb.toString());
            }

            SLog.eng("DEBUG", "unregisterCallback] # callback count : " + callbacks.getRegisteredCallbackCount());
            return result;
        }

        /**
         * Reads request_type from the bundle and calls onResponse only on listeners whose
         * WeatherCallbackFilter contains that type; a listener with no filter receives nothing. An
         * exception from one listener's onResponse is logged and the loop continues with the next
         * listener.
         */
        public synchronized void broadcastResponse(Bundle resultData) {
            int N = 0;
            try {
                N = callbacks.beginBroadcast();
                // get the request type
                int type = resultData.getInt("request_type");
                SLog.eng("DEBUG", "broadcastResponse] # callback count : " + N);

                for (int i = 0; i < N; i++) {
                    IWeatherCallback callback = callbacks.getBroadcastItem(i);
                    // getFilter is a remote call outside the inner try, so a RemoteException here
                    // skips every remaining listener and goes to the outer catch.
                    WeatherCallbackFilter filter = callback.getFilter();

                    SLog.eng("", "broadcastResponse] # listener class : " + callback.toString());

                    // make callback to listener only when it needs a response type
                    if (filter == null || !filter.hasType(type)) {
                        SLog.eng("DEBUG", "broadcastResponse] skipped type : " + type);
                        continue;
                    }

                    try {
                        // getBroadcastItem(i) returns the same listener as callback for this
                        // index.
                        callbacks.getBroadcastItem(i).onResponse(resultData);
                    } catch (Exception e) {
                        SLog.e("", "broadcastResponse ] onResponse Exception " + e.getLocalizedMessage());
                    }
                }
            } catch (RemoteException e) {
                SLog.e("", "broadcastResponse] RemoteException " + e.getLocalizedMessage());
            } catch (IllegalStateException e) {
                SLog.e("", "broadcastResponse] IllegalStateException " + e.getLocalizedMessage());
            } finally {
                // finishBroadcast must follow beginBroadcast, or the next beginBroadcast on this
                // list throws IllegalStateException.
                callbacks.finishBroadcast();
            }
        }

        /**
         * Builds a new Bundle holding only request_type and sends the code as text; for example,
         * broadcastError(type, 1020) calls onError("1020", bundle) on each listener whose filter
         * contains that type. Filtering, per-listener exception handling and finishBroadcast work
         * as in broadcastResponse.
         */
        public synchronized void broadcastError(int requestType, int restErrCode) {
            int N = 0;

            try {
                N = callbacks.beginBroadcast();
                // One Bundle instance is passed to every listener in this broadcast.
                Bundle resultData = new Bundle();
                resultData.putInt("request_type", requestType);

                SLog.d("", "broadcastError type : " + requestType + " error : " + restErrCode);
                for (int i = 0; i < N; i++) {
                    IWeatherCallback callback = callbacks.getBroadcastItem(i);
                    WeatherCallbackFilter filter = callback.getFilter();

                    // make callback to listener only when it needs a response type
                    if (filter == null || !filter.hasType(requestType)) {
                        SLog.d("", "broadcastError has no type" + callback.toString());
                        continue;
                    }

                    try {
                        callback.onError(String.valueOf(restErrCode), resultData);
                        SLog.d("", "broadcastError include type - " + callback.toString());
                    } catch (Exception e) {
                        SLog.e("", "broadcastError ] onError Exception " + e.getLocalizedMessage());
                    }
                }
            } catch (RemoteException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            } catch (IllegalStateException e) {
                SLog.e("", "broadcastError] IllegalStateException " + e.getLocalizedMessage());
            } finally {
                callbacks.finishBroadcast();
            }
        }
    }
}
