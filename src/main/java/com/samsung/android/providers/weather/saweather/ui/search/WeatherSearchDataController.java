/*
 * Connects the search screen to a network retriever for asynchronous requests and to a database
 * retriever for synchronous reads. Search, local-weather and current-location requests each build
 * a fresh IWeatherCallback stub whose filter names its request type, register it, then send the
 * request. Such a stub unregisters itself on the first matching reply or error and passes the
 * Bundle to the caller's IResponse, with errors marked by the EXTRA_ERROR key. The autocomplete
 * stub instead stays registered across many queries until unregisterAutoCompleteCallback is
 * called.
 */
package com.samsung.android.providers.weather.saweather.ui.search;

import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

class WeatherSearchDataController {
    private static final String LOG_TAG = "SEARCH";
    /**
     * Key under which the service's error result string is added to the delivered bundle; its
     * presence is how an IResponse tells an error from a success.
     */
    public static final String EXTRA_ERROR = "error";
    private InternalNetworkRetriever mForecastProvider;
    private DBRetriever mContentProvider;
    /**
     * Each stub field holds only the stub most recently built for its request type and is replaced
     * on every new request of that type.
     */
    private IWeatherCallback.Stub mServiceCallback = null;
    private IWeatherCallback.Stub mLocalWeatherCallback = null;
    private IWeatherCallback.Stub mAutoCompleteCallback = null;
    private IWeatherCallback.Stub mCurrentLocationCallback = null;

    /**
     * Single sink for both outcomes: successes and errors both arrive here as a Bundle.
     */
    public interface IResponse {
        public void onResponse(Bundle response);
    }

    public WeatherSearchDataController(InternalNetworkRetriever forecastProvider,
            DBRetriever contentProvider) {
        mForecastProvider = forecastProvider;
        mContentProvider = contentProvider;
    }

    /**
     * Builds the stub but does not register it; getSearch registers it before sending the request
     * so the reply has a listener.
     */
    private void setServiceCallback(final IResponse response) {
        mServiceCallback = new IWeatherCallback.Stub() {

            @Override
            public WeatherCallbackFilter getFilter() throws RemoteException {
                WeatherCallbackFilter filter = new WeatherCallbackFilter();
                filter.addType(WeatherDataServiceConstant.TYPE.SEARCH);
                return filter;
            }

            @Override
            public void onResponse(Bundle data) throws RemoteException {
                RetrieverData receivedData = new RetrieverData(data);
                int type = receivedData.getType();
                SLog.d(LOG_TAG, "setServiceCallback] onResponse > " + type);

                // THEMELIST replies are accepted as well as SEARCH; any other type is ignored and
                // the stub stays registered.
                if (type == WeatherDataServiceConstant.TYPE.SEARCH.ordinal() ||
                        type == WeatherDataServiceConstant.TYPE.THEMELIST.ordinal()) {
                    // Unregistering before delivery makes the stub one-shot, so only the first
                    // matching reply reaches the caller.
                    mForecastProvider.unregisterCallback(this);
                    response.onResponse(data);
                }
            }

            @Override
            public void onError(String result, Bundle data) throws RemoteException {
                RetrieverData receivedData = new RetrieverData(data);
                int type = receivedData.getType();
                SLog.d(LOG_TAG, "setServiceCallback] onErrorResponse > " + result);
                if (type == WeatherDataServiceConstant.TYPE.SEARCH.ordinal() ||
                        type == WeatherDataServiceConstant.TYPE.THEMELIST.ordinal()) {
                    mForecastProvider.unregisterCallback(this);
                    // The error string is written into the service's own bundle, so success and
                    // failure share the same onResponse path.
                    data.putString(EXTRA_ERROR, result);
                    response.onResponse(data);
                }
            }
        };
    }

    /**
     * Builds the LOCAL stub without registering it; getLocalWeather does the registering.
     */
    public void setLocalWeatherCallback(final IResponse response) {
        mLocalWeatherCallback = new IWeatherCallback.Stub() {

            @Override
            public WeatherCallbackFilter getFilter() throws RemoteException {
                WeatherCallbackFilter filter = new WeatherCallbackFilter();
                filter.addType(WeatherDataServiceConstant.TYPE.LOCAL);
                return filter;
            }

            @Override
            public void onResponse(Bundle data) throws RemoteException {

                RetrieverData receivedData = new RetrieverData(data);
                int type = receivedData.getType();
                SLog.d(LOG_TAG, "setLocalWeatherCallback] onResponse > " + type);

                if (type == WeatherDataServiceConstant.TYPE.LOCAL.ordinal()) {
                    mForecastProvider.unregisterCallback(this);
                    response.onResponse(data);
                }
            }

            @Override
            public void onError(String result, Bundle data) throws RemoteException {
                RetrieverData receivedData = new RetrieverData(data);
                int type = receivedData.getType();
                SLog.d(LOG_TAG, "setLocalWeatherCallback] onErrorResponse > " + result + ", " + type);

                // As with the success path, only LOCAL errors are handled; the stub unregisters
                // itself before reporting.
                if (type == WeatherDataServiceConstant.TYPE.LOCAL.ordinal()) {
                    mForecastProvider.unregisterCallback(this);
                    data.putString(EXTRA_ERROR, result);
                    response.onResponse(data);
                }
            }
        };
    }

    /**
     * One-shot stub for CURRENTLOC replies, registered by fetchCurrentLocation.
     */
    private void setCurrentLocationCallback(final IResponse response) {
        mCurrentLocationCallback = new IWeatherCallback.Stub() {

            @Override
            public WeatherCallbackFilter getFilter() throws RemoteException {
                WeatherCallbackFilter filter = new WeatherCallbackFilter();
                filter.addType(WeatherDataServiceConstant.TYPE.CURRENTLOC);
                return filter;
            }

            @Override
            public void onResponse(Bundle data) throws RemoteException {

                RetrieverData receivedData = new RetrieverData(data);
                int type = receivedData.getType();
                SLog.d(LOG_TAG, "mCurrentLocationCallback] onResponse > " + type);

                if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
                    mForecastProvider.unregisterCallback(this);
                    response.onResponse(data);
                }
            }

            @Override
            public void onError(String result, Bundle data) throws RemoteException {
                RetrieverData receivedData = new RetrieverData(data);
                int type = receivedData.getType();
                SLog.d(LOG_TAG, "mCurrentLocationCallback] onErrorResponse > " + result);

                if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
                    mForecastProvider.unregisterCallback(this);
                    data.putString(EXTRA_ERROR, result);
                    response.onResponse(data);
                }
            }
        };
    }

    /**
     * Unlike the other stubs, this one registers at once and its handlers never unregister it, so
     * every AUTOCOMPLETE reply or error from each getAutoComplete call reaches response until
     * unregisterAutoCompleteCallback runs.
     */
    public void registerAutoCompleteCallback(final IResponse response) {

        mAutoCompleteCallback = new IWeatherCallback.Stub() {

            @Override
            public WeatherCallbackFilter getFilter() throws RemoteException {
                WeatherCallbackFilter filter = new WeatherCallbackFilter();
                filter.addType(WeatherDataServiceConstant.TYPE.AUTOCOMPLETE);
                return filter;
            }

            @Override
            public void onResponse(Bundle data) throws RemoteException {

                RetrieverData receivedData = new RetrieverData(data);
                int type = receivedData.getType();
                SLog.d(LOG_TAG, "registerAutoCompleteCallback] onResponse > " + type);

                if (type == WeatherDataServiceConstant.TYPE.AUTOCOMPLETE.ordinal()) {
                    response.onResponse(data);
                }

            }
            @Override
            public void onError(String result, Bundle data) throws RemoteException {

                RetrieverData receivedData = new RetrieverData(data);
                int type = receivedData.getType();
                SLog.d(LOG_TAG, "registerAutoCompleteCallback] onErrorResponse > " + type + ", " + result);

                if (type == WeatherDataServiceConstant.TYPE.AUTOCOMPLETE.ordinal()){
                    data.putString(EXTRA_ERROR, result);
                    response.onResponse(data);
                }
            }
        };
        mForecastProvider.registerCallback(mAutoCompleteCallback);
    }

    /**
     * Counterpart of registerAutoCompleteCallback; clears the field afterwards so a later register
     * starts fresh.
     */
    public void unregisterAutoCompleteCallback() {
        mForecastProvider.unregisterCallback(mAutoCompleteCallback);
        mAutoCompleteCallback = null;
    }

    /**
     * Only sends the request; results arrive through the autocomplete stub, so
     * registerAutoCompleteCallback must have been called first or the replies reach no listener
     * here.
     */
    public void getAutoComplete(String key, String culture) {
        mForecastProvider.getAutoComplete(key, culture);
    }

    /**
     * Order matters: the stub is registered before search is sent so that even a quick reply finds
     * a listener.
     */
    public void getSearch(String key, String culture, final IResponse response) {
        this.setServiceCallback(response);
        mForecastProvider.registerCallback(mServiceCallback);
        mForecastProvider.search(key, culture);
    }

    /**
     * Synchronous database read, unlike the network methods.
     */
    public WeatherInfo getInfo(String id) {
        return mContentProvider.getCity(id, true);
    }

    public int getCityCount() {
        return mContentProvider.getCityCount();
    }

    public boolean isExistCity(String id) {
        return mContentProvider.isExistingCity(id);
    }

    /**
     * Same build, register, then request order as getSearch, for LOCAL data.
     */
    public void getLocalWeather(String id, String culture, IResponse response) {
        SLog.d(LOG_TAG, "getLocalWeather] location=" + id);
        setLocalWeatherCallback(response);
        mForecastProvider.registerCallback(mLocalWeatherCallback);
        mForecastProvider.getLocalWeather(id, culture);
    }

    /**
     * Same build, register, then request order, for the CURRENTLOC request.
     */
    public void fetchCurrentLocation(IResponse response) {
        SLog.d(LOG_TAG, "fetchCurrentLocation]");
        setCurrentLocationCallback(response);
        mForecastProvider.registerCallback(mCurrentLocationCallback);
        mForecastProvider.getCurrentLocation(true);
    }

    public SettingInfo getSettingInfo() {
        return mContentProvider.getSettingInfo();
    }

    /**
     * Detaches only the pending search stub so a late search reply is not delivered;
     * local-weather, current-location and autocomplete stubs are untouched.
     */
    public void cancelServiceRequest() {
        SLog.d(LOG_TAG, "cancelServiceRequest]");
        mForecastProvider.unregisterCallback(mServiceCallback);
    }

}
