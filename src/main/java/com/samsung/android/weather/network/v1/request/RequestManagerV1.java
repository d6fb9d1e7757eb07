/*
 * Runs the v1 weather network calls as a single shared manager that turns each API call into one
 * or more Volley requests on one queue. Each request method gets an IRequestHelper from
 * RequestHelperFactory (or UpdateCheck), wraps it in a WeatherRequest with an AbsNetworkCallback,
 * turns off caching, tags it with the helper's tag and adds it to the queue. When a parsed
 * response names a follow-up request, the same callback object is queued again with it, so
 * counters and lists held in that callback span every page. Finished results are packed into a
 * Bundle through RetrieverData.DATA for the listener, and failures reach the listener as integer
 * codes chosen in AbsNetworkCallback.
 */
package com.samsung.android.weather.network.v1.request;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.v1.request.etc.UpdateCheck;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestManagerV1 implements IRequestManager {

    /**
     * One Volley queue carries every request this manager sends, so cancelAll can reach all of
     * them through it.
     */
    private RequestQueue mVolleyQueue;
    /**
     * Application context taken at construction; every helper factory call gets this rather than
     * the caller's context.
     */
    private Context mAppContext;

    /**
     * Private so instances come only from getInstance; the queue is built once per instance
     * through WeatherVolley.
     */
    private RequestManagerV1(Context context) {
        mAppContext = context;
        mVolleyQueue = WeatherVolley.newRequestQueue(context);
    }

    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance written by
     * another thread.
     */
    private volatile static RequestManagerV1 mInstance;

    /**
     * Returns null for a null context. The outer test enters the lock when there is no instance or
     * the application context differs, but inside the lock only a missing instance leads to
     * construction, so after the first call the same instance comes back for any non-null context.
     */
    public static RequestManagerV1 getInstance(Context context) {

        if (context == null) {
            return null;
        }

        // Taking the application context keeps the shared instance from holding a shorter-lived
        // caller context.
        Context appContext = context.getApplicationContext();

        if (mInstance == null || (appContext != mInstance.mAppContext)) {
            synchronized (RequestManagerV1.class) {
                if (mInstance == null) {
                    mInstance = new RequestManagerV1(appContext);
                }
            }
        }

        return mInstance;
    }

    @Override
    public String getNetworkAPIVersion() {
        // Tests run left to right and the first true one wins: TWC or ACC, KOR and WCN give "1",
        // JPN gives "2", and any other device gets the text "Not Supported." rather than a number.
        return (DeviceUtil.isTWC() || DeviceUtil.isACC()) ? "1" : DeviceUtil.isKOR() ? "1" : DeviceUtil.isWCN() ? "1" : DeviceUtil.isJPN() ? "2" : "Not Supported.";
    }

    /**
     * Coordinate-based weather lookup; the helper is built from the latitude, longitude and
     * country code with the stored application context.
     */
    @Override
    public void getLocalWeather(Context context, String gpsLatitude, String gpsLongtitude, String countryCode, RequestListener listener) {
        RequestManagerV1.AbsNetworkCallback<WeatherInfo> cb = new RequestManagerV1.AbsNetworkCallback<WeatherInfo>(){
            @Override
            protected void proceedResult(IRequestHelper<WeatherInfo> helper) {
                if (helper.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT){
                    listener.onError(HttpURLConnection.HTTP_NO_CONTENT);
                }
                else{
                    // A follow-up request reuses this callback, so the listener hears only once
                    // the last page arrives, and only that last helper's result is packed.
                    if(helper.getNextRequest() != null){
                        requestNextForMoreData(helper.getNextRequest(), this);
                    } else {
                        Bundle bundle = RetrieverData.DATA.packData(helper.getResult());
                        listener.onResponse(bundle);
                    }
                }
            }
            @Override
            protected void sendErrResponse(int e) {
                listener.onError(e);
            }
        };

        IRequestHelper helper = RequestHelperFactory.getGeoPositionHelper(mAppContext, gpsLatitude,gpsLongtitude,countryCode);

        Request<IRequestHelper> r = new WeatherRequest<IRequestHelper>(Request.Method.GET, helper, cb);
        // Caching is off on every request here so each call goes to the network.
        r.setShouldCache(false);
        // Tagging with the helper's tag lets cancelAll filters pick out these requests.
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
    }

    /**
     * Weather for one location id; same follow-up handling as the coordinate lookup, without any
     * extra status check.
     */
    @Override
    public void getLocalWeather(String locationId, String countryCode, RequestListener listener) {

        RequestManagerV1.AbsNetworkCallback<WeatherInfo> cb = new RequestManagerV1.AbsNetworkCallback<WeatherInfo>() {
            @Override
            protected void proceedResult(IRequestHelper<WeatherInfo> helper) {

                if(helper.getNextRequest() != null){
                    requestNextForMoreData(helper.getNextRequest(), this);
                } else {
                    Bundle bundle = RetrieverData.DATA.packData(helper.getResult());
                    listener.onResponse(bundle);
                }
            }

            @Override
            protected void sendErrResponse(int e) {
                listener.onError(e);
            }
        };

        IRequestHelper helper = RequestHelperFactory.getLocalWeatherHelper(mAppContext, locationId, countryCode);

        Request<IRequestHelper> r = new WeatherRequest<>(Request.Method.GET, helper, cb);
        r.setShouldCache(false);
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
    }

    /**
     * Weather for several location ids. The factory list must hold at least one helper, since its
     * first element decides between one combined request and one request per helper.
     */
    @Override
    public void getLocalWeather(List<String> locationIdList, String countryCode, RequestListener listener) {
        List<IRequestHelper> helpers = RequestHelperFactory.getMultiLocalWeatherHelper(mAppContext, locationIdList, countryCode);
        // When multi-request is supported only the first helper is sent and its single result list
        // goes to the listener; otherwise every helper is sent and results are gathered in the
        // callback below.
        if(helpers.get(0).IsMultiRequestSupport()){
            //mutli-in-one request
            RequestManagerV1.AbsNetworkCallback<ArrayList<WeatherInfo>> cb = new RequestManagerV1.AbsNetworkCallback<ArrayList<WeatherInfo>>() {
                @Override
                protected void proceedResult(IRequestHelper<ArrayList<WeatherInfo>> helper) {
                    if(helper.getNextRequest() != null){
                        requestNextForMoreData(helper.getNextRequest(), this);
                    } else {
                        Bundle bundle = null;
                        bundle = RetrieverData.DATA.packDataList(helper.getResult());
                        listener.onResponse(bundle);
                    }

                }

                @Override
                protected void sendErrResponse(int e) {
                    listener.onError(e);
                }
            };

            Request<IRequestHelper> r = new WeatherRequest<>(Request.Method.GET, helpers.get(0), cb);
            r.setShouldCache(false);
            r.setTag(helpers.get(0).getTag());
            mVolleyQueue.add(r);
        }
        else{
            AbsNetworkCallback<WeatherInfo> cb = new AbsNetworkCallback<WeatherInfo>() {
                // Counts down from the number of helpers; each finished chain, success or error,
                // takes one off, and whatever brings it to zero decides the outcome.
                AtomicInteger reponseCounter = new AtomicInteger(helpers.size());
                ArrayList<WeatherInfo> responseList = new ArrayList<>();

                @Override
                protected synchronized void proceedResult(IRequestHelper<WeatherInfo> helper) {
                    if(helper.getNextRequest() != null){
                        requestNextForMoreData(helper.getNextRequest(), this);
                    } else {
                        Bundle bundle = null;
                        responseList.add(helper.getResult());
                        // With two helpers, the first success leaves 1 and the second leaves 0,
                        // which packs both WeatherInfo results into one list Bundle.
                        if (reponseCounter.decrementAndGet() == 0){
                            bundle = RetrieverData.DATA.packDataList(responseList);
                            listener.onResponse(bundle);
                        }
                    }
                }

                @Override
                protected void sendErrResponse(int e) {
                    // The error is only reported when it is the last to finish. With three
                    // helpers, two successes then a failure give onError; a failure then two
                    // successes give onResponse with two items.
                    if (reponseCounter.decrementAndGet() == 0)listener.onError(e);
                }
            };

            for(IRequestHelper helper : helpers){
                Request<IRequestHelper> r = new WeatherRequest<>(Request.Method.GET, helper, cb);
                r.setShouldCache(false);
                r.setTag(helper.getTag());
                mVolleyQueue.add(r);
            }
        }
    }

    /**
     * Queues a follow-up request with the given callback, using the same no-cache and tag settings
     * as the first request, so callback state carries over from page to page.
     */
    private <T> WeatherRequest requestNextForMoreData(IRequestHelper<T> helper, AbsNetworkCallback<T> cb){
        Request<IRequestHelper> r = new WeatherRequest<IRequestHelper>(Request.Method.GET, helper, cb);
        r.setShouldCache(false);
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
        return (WeatherRequest)r;
    }

    /**
     * Single-response search: no follow-up check, the parsed SearchInfo list is packed and sent
     * straight to the listener.
     */
    @Override
    public void search(String query, String countryCode, RequestListener listener) {

        AbsNetworkCallback<ArrayList<SearchInfo>> cb = new AbsNetworkCallback<ArrayList<SearchInfo>>() {
            @Override
            protected void proceedResult(IRequestHelper<ArrayList<SearchInfo>> helper) {
                Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int e) {
                listener.onError(e);
            }
        };

        IRequestHelper helper = RequestHelperFactory.getSearchHelper(mAppContext, query, countryCode);

        Request<IRequestHelper> r = new WeatherRequest<IRequestHelper>(Request.Method.GET, helper, cb);

        r.setShouldCache(false);
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
    }

    /**
     * Autocomplete works like search but takes its helper from getAutoCompleteHelper.
     */
    @Override
    public void getAutoComplete(String query, String countryCode, RequestListener listener) {
        AbsNetworkCallback<ArrayList<SearchInfo>> cb = new AbsNetworkCallback<ArrayList<SearchInfo>>() {
            @Override
            protected void proceedResult(IRequestHelper<ArrayList<SearchInfo>> helper) {
                Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int e) {
                listener.onError(e);
            }
        };

        IRequestHelper helper = RequestHelperFactory.getAutoCompleteHelper(mAppContext, query, countryCode);

        Request<IRequestHelper> r = new WeatherRequest<IRequestHelper>(Request.Method.GET, helper, cb);
        r.setShouldCache(false);
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
    }

    /**
     * Brief data for a list of location ids, fetched either as split requests or, when the factory
     * gives no helper list, as one chained group request.
     */
    @Override
    public void getBriefData(List<String> locationId, String countryCode, int pinColumn, RequestListener listener) {

        List<IRequestHelper> helpers = RequestHelperFactory.getMultiBriefDataHelper(mAppContext, locationId, countryCode, pinColumn, 30);
        // A null list from the factory switches to runGroupRequestHelper with the same arguments.
        if(helpers == null)
        {
            runGroupRequestHelper(locationId, countryCode, pinColumn, listener);
        }
        else
        {
            AbsNetworkCallback<ArrayList<BriefInfo>> cb = new AbsNetworkCallback<ArrayList<BriefInfo>>() {
                // Counts down from the helper count; results from every successful request pile up
                // in responseList.
                AtomicInteger reponseCounter = new AtomicInteger(helpers.size());
                ArrayList<BriefInfo> responseList = new ArrayList<>();

                @Override
                protected synchronized void proceedResult(IRequestHelper<ArrayList<BriefInfo>> helper) {
                    if(helper.getNextRequest() != null){
                        requestNextForMoreData(helper.getNextRequest(), this);
                    } else {
                        Bundle bundle = null;
                        // The result is never null here, since AbsNetworkCallback only calls
                        // proceedResult with a non-null result.
                        responseList.addAll(helper.getResult());
                        SLog.d("", "requestBriefData] response list size=" + (helper.getResult() != null ? helper.getResult().size() : "null") + ", mapData list size=" + responseList.size());
                        if (reponseCounter.decrementAndGet() == 0){
                            bundle = RetrieverData.DATA.packDataList(responseList);
                            listener.onResponse(bundle);
                        }
                    }
                }

                @Override
                protected void sendErrResponse(int e) {
                    // On the last finish, an error still yields a response if anything arrived.
                    // With three helpers where the first returned ten items and the other two
                    // failed, the listener gets those ten items; only when nothing arrived does it
                    // get onError.
                    if (reponseCounter.decrementAndGet() == 0)
                    {
                        if (responseList != null && responseList.size() > 0)
                        {
                            SLog.d("", "requestBriefData] error, but exist mapData list size=" + responseList.size());
                            Bundle bundle = RetrieverData.DATA.packDataList(responseList);
                            listener.onResponse(bundle);
                        }
                        else
                        {
                            listener.onError(e);
                        }
                    }
                }
            };

            for(IRequestHelper helper : helpers){
                Request<IRequestHelper> r = new WeatherRequest<>(Request.Method.GET, helper, cb);
                r.setShouldCache(false);
                r.setTag(helper.getTag());
                mVolleyQueue.add(r);
            }
        }

    }

    /**
     * Sends one brief-data request and follows its pages with the same callback, gathering every
     * page's items into responseResult.
     */
    private void runGroupRequestHelper(List<String> locationId, String countryCode, int pinColumn, final RequestListener listener) {

        AbsNetworkCallback<ArrayList<BriefInfo>> cb = new AbsNetworkCallback<ArrayList<BriefInfo>>() {
            ArrayList<BriefInfo> responseResult = new ArrayList<>();

            @Override
            protected void proceedResult(IRequestHelper<ArrayList<BriefInfo>> helper) {

                // Items are added before the follow-up check, so every page adds to the final list
                // and not only the last.
                responseResult.addAll(helper.getResult());

                if(helper.getNextRequest() != null){
                    requestNextForMoreData(helper.getNextRequest(), this);
                }
                else {
                    Bundle bundle = RetrieverData.DATA.packDataList(responseResult);
                    listener.onResponse(bundle);
                }
            }

            @Override
            protected void sendErrResponse(int e) {

                Bundle bundle;

                // A failure on a later page still returns the items from earlier pages; only a
                // failure with nothing gathered reaches onError.
                if (responseResult.size() > 0) {
                    bundle = RetrieverData.DATA.packDataList(responseResult);
                    listener.onResponse(bundle);
                }
                else {
                    listener.onError(e);
                }
            }
        };

        IRequestHelper helper = RequestHelperFactory.getBriefDataHelper(mAppContext, locationId, countryCode, pinColumn);
        Request<IRequestHelper> r = new WeatherRequest<>(Request.Method.GET, helper, cb);
        r.setShouldCache(false);
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
    }

    /**
     * Marker data for user addresses, sent as one combined request when the first helper supports
     * it, otherwise one request per helper. The helper list must not be empty.
     */
    @Override
    public void getMarkerData(List<String> userAddressList, String countryCode, RequestListener listener) {
        List<IRequestHelper> helpers = RequestHelperFactory.getMarkerDataHelper(mAppContext, userAddressList, countryCode);

        if(helpers.get(0).IsMultiRequestSupport()){
            //mutli request
            RequestManagerV1.AbsNetworkCallback<ArrayList<BriefInfo>> cb = new RequestManagerV1.AbsNetworkCallback<ArrayList<BriefInfo>>() {
                @Override
                protected void proceedResult(IRequestHelper<ArrayList<BriefInfo>> helper) {

                    if(helper.getNextRequest() != null){
                        requestNextForMoreData(helper.getNextRequest(), this);
                    } else {
                        Bundle bundle = null;
                        bundle = RetrieverData.DATA.packDataList(helper.getResult());
                        listener.onResponse(bundle);
                    }
                }

                @Override
                protected void sendErrResponse(int e) {
                    listener.onError(e);
                }
            };

            Request<IRequestHelper> r = new WeatherRequest<>(Request.Method.GET, helpers.get(0), cb);
            r.setShouldCache(false);
            r.setTag(helpers.get(0).getTag());
            mVolleyQueue.add(r);
        }
        else{
            AbsNetworkCallback<BriefInfo> cb = new AbsNetworkCallback<BriefInfo>() {
                // Starts at the helper count and drops only when a helper's chain of pages ends,
                // not once per page.
                AtomicInteger reponseCounter = new AtomicInteger(helpers.size());
                ArrayList<BriefInfo> responseList = new ArrayList<>();

                @Override
                protected synchronized void proceedResult(IRequestHelper<BriefInfo> helper) {
                    Bundle bundle = null;
                    // Each page's result is added, including pages that have a follow-up, so a
                    // helper whose chain has two pages adds two BriefInfo entries.
                    responseList.add(helper.getResult());
                    if(helper.getNextRequest() != null){
                        requestNextForMoreData(helper.getNextRequest(), this);
                    }
                    else if (reponseCounter.decrementAndGet() == 0 ){
                        bundle = RetrieverData.DATA.packDataList(responseList);
                        listener.onResponse(bundle);
                    }
                }

                @Override
                protected void sendErrResponse(int e) {
                    // As in the other split requests, the last one to finish decides: an error
                    // that finishes last sends onError even if other helpers succeeded.
                    if (reponseCounter.decrementAndGet() == 0)listener.onError(e);
                }
            };

            for(IRequestHelper helper : helpers){
                Request<IRequestHelper> r = new WeatherRequest<>(Request.Method.GET, helper, cb);
                r.setShouldCache(false);
                r.setTag(helper.getTag());
                mVolleyQueue.add(r);
            }
        }
    }

    /**
     * Single brief marker for a coordinate; follows pages like the coordinate weather lookup and
     * logs the final result before packing it.
     */
    @Override
    public void getGeoMarkerData(Context context, String latitude, String longitude, String countryCode, RequestListener listener) {
        RequestManagerV1.AbsNetworkCallback<BriefInfo> cb = new RequestManagerV1.AbsNetworkCallback<BriefInfo>(){
            @Override
            protected void proceedResult(IRequestHelper<BriefInfo> helper) {

                if(helper.getNextRequest() != null){
                    requestNextForMoreData(helper.getNextRequest(), this);
                } else {
                    Bundle bundle = RetrieverData.DATA.packData(helper.getResult());
                    SLog.d("", "requestGeoMarkerData_Result] " + helper.getResult());
                    listener.onResponse(bundle);
                }
            }
            @Override
            protected void sendErrResponse(int e) {
                listener.onError(e);
            }
        };

        IRequestHelper helper = RequestHelperFactory.getGeoMarkerDataHelper(mAppContext, latitude,longitude,countryCode);

        Request<IRequestHelper> r = new WeatherRequest<IRequestHelper>(Request.Method.GET, helper, cb);
        r.setShouldCache(false);
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
    }

    /**
     * Theme list request; the helper is built from mcc, mdpi and language, and the single response
     * list is packed for the listener.
     */
    @Override
    public void getThemeCategories(String mcc, String mdpi,
                                   String language, String countryCode, RequestListener listener) {
        RequestManagerV1.AbsNetworkCallback<ArrayList<ThemeInfo>> cb = new RequestManagerV1.AbsNetworkCallback<ArrayList<ThemeInfo>>() {
            @Override
            protected void proceedResult(IRequestHelper<ArrayList<ThemeInfo>> helper) {
                Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int e) {
                listener.onError(e);
            }
        };

        IRequestHelper helper = RequestHelperFactory.getThemeListHelper(mAppContext, mcc, mdpi, language);

        Request<IRequestHelper> r = new WeatherRequest<IRequestHelper>(Request.Method.GET, helper, cb);

        r.setShouldCache(false);
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
    }

    /**
     * Broadcast list request built from getVideoHelper; single response, no follow-up handling.
     */
    @Override
    public void getWeatherBroadcast(RequestListener listener) {
        RequestManagerV1.AbsNetworkCallback<ArrayList<BroadCastInfo>> cb = new RequestManagerV1.AbsNetworkCallback<ArrayList<BroadCastInfo>>() {
            @Override
            protected void proceedResult(IRequestHelper<ArrayList<BroadCastInfo>> helper) {
                Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int e) {
                listener.onError(e);
            }
        };

        IRequestHelper helper = RequestHelperFactory.getVideoHelper(mAppContext);
        Request<IRequestHelper> r = new WeatherRequest<IRequestHelper>(Request.Method.GET, helper, cb);
        r.setShouldCache(false);
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
    }

    /**
     * Update check for the caller's package: the package name comes from the given context while
     * the helper gets the application context.
     */
    @Override
    public void checkAppsUpdate(Context context, RequestListener listener) {
        RequestManagerV1.AbsNetworkCallback<UpdateCheckInfo> cb = new RequestManagerV1.AbsNetworkCallback<UpdateCheckInfo>() {
            @Override
            protected void proceedResult(IRequestHelper<UpdateCheckInfo> helper) {
                Bundle bundle = RetrieverData.DATA.packData(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int e) {
                listener.onError(e);
            }
        };

        IRequestHelper helper = new UpdateCheck(mAppContext, context.getPackageName());

        Request<IRequestHelper> r = new WeatherRequest<IRequestHelper>(Request.Method.GET, helper, cb);
        r.setShouldCache(false);
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
    }

    /**
     * Sends the wrong-city report as a GET built from the report fields; the parsed
     * ReportWrongCityInfo is packed as a single item.
     */
    @Override
    public void sendReportWrongCity(String userCityId, String userCityName, String userLat, String userLon, String reportReason, String reportComment, RequestListener listener) {
        RequestManagerV1.AbsNetworkCallback<ReportWrongCityInfo> cb = new RequestManagerV1.AbsNetworkCallback<ReportWrongCityInfo>() {
            @Override
            protected void proceedResult(IRequestHelper<ReportWrongCityInfo> helper) {
                Bundle bundle = RetrieverData.DATA.packData(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int e) {
                listener.onError(e);
            }
        };

        IRequestHelper helper = RequestHelperFactory.getReportHelper(mAppContext, userCityId, userCityName, userLat, userLon, reportReason, reportComment);

        Request<IRequestHelper> r = new WeatherRequest<IRequestHelper>(Request.Method.GET, helper, cb);

        r.setShouldCache(false);
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
    }

    /**
     * Recommended cities request; the single parsed list is packed and sent to the listener.
     */
    @Override
    public void getRecommendedCities(RequestListener listener) {
        RequestManagerV1.AbsNetworkCallback<ArrayList<RecommendInfo>> cb = new RequestManagerV1.AbsNetworkCallback<ArrayList<RecommendInfo>>() {
            @Override
            protected void proceedResult(IRequestHelper<ArrayList<RecommendInfo>> helper) {
                Bundle bundle = RetrieverData.DATA.packDataList(helper.getResult());
                listener.onResponse(bundle);
            }

            @Override
            protected void sendErrResponse(int e) {
                listener.onError(e);
            }
        };

        IRequestHelper helper = RequestHelperFactory.getRecommendHelper(mAppContext);

        Request<IRequestHelper> r = new WeatherRequest<IRequestHelper>(Request.Method.GET, helper, cb);

        r.setShouldCache(false);
        r.setTag(helper.getTag());
        mVolleyQueue.add(r);
    }

    /**
     * Cancels queued requests the filter accepts; since every request carries its helper's tag, a
     * filter can match on that tag. Volley does not deliver results for cancelled requests, so
     * their listeners hear neither onResponse nor onError.
     */
    public void cancelAll(RequestQueue.RequestFilter filter) {
        mVolleyQueue.cancelAll(filter);
    }

    /**
     * Shared base for every callback here: it turns Volley errors and non-OK responses into
     * integer codes and passes only usable results to proceedResult.
     */
    private static abstract class AbsNetworkCallback<T> implements WeatherRequest.INetworkCallback<T> {

        @Override
        public void onErrorResponse(VolleyError e) {

            // Stays 0 when Volley has no network response, as with a timeout or no connection,
            // which then maps to 1010.
            int error_code = 0;
            if ( e.networkResponse != null ){
                error_code = e.networkResponse.statusCode;
                SLog.d("", "status code : " + error_code );
                if (  e.networkResponse.headers != null )
                {
                    for( String key : e.networkResponse.headers.keySet() ) {
                        SLog.d("","header : Key " + key + " value : " + e.networkResponse.headers.get(key) );
                    }
                }
            }

            SLog.d("", "WeatherVolley.java Error : " + e.toString());

            // Only a 404 on a TWC device gives 1404; a 404 elsewhere, any other status or no
            // response gives 1010.
            if ((HttpURLConnection.HTTP_NOT_FOUND == error_code) && (DeviceUtil.isTWC())) {
                sendErrResponse(1404);
            } else {
                sendErrResponse(1010);
            }
        }

        @Override
        public void onResponse(IRequestHelper<T> helper) {
            // Only a 200 status with a non-null result reaches proceedResult, so subclasses can
            // use the result without null checks.
            if((helper.getStatusCode() == HttpURLConnection.HTTP_OK)) {
                if(helper.getResult() != null){
                    proceedResult(helper);
                }
                else {
                    sendErrResponse(1010);
                }
            }
            else {
                sendErrResponse(1010);
            }
        }

        /**
         * Called with a successful helper; subclasses pack the result, queue a follow-up or count
         * toward a group total.
         */
        protected abstract void proceedResult(IRequestHelper<T> helper);

        /**
         * Called with the integer code chosen above; subclasses pass it on or hold it back until
         * their group finishes.
         */
        protected abstract void sendErrResponse(int aSERVERERROR_NOTHING);
    }


}
