/*
 * Wraps one IRequestHelper in a Volley request. The helper builds the url once, in the
 * constructor. On the network thread its response body is decoded and handed to the helper to
 * parse, and the helper itself then becomes the response object that Volley passes to the
 * callback. Any RuntimeException thrown while parsing is turned into a VolleyError, so parse
 * failures reach onErrorResponse like network failures.
 */
package com.samsung.android.weather.network.v1.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.samsung.android.weather.network.WeatherSDKNetwork;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request for one IRequestHelper: the helper builds the url and parses the answer, and
 * the parsed helper is handed to the callback.
 */
public class WeatherRequest<T> extends com.android.volley.Request<T> {
    private final IRequestHelper mHelper;
    private final INetworkCallback mCallback;

    public interface INetworkCallback<T> {
        void onResponse(IRequestHelper<T> helper);

        void onErrorResponse(VolleyError e);
    }

    public WeatherRequest(int method, IRequestHelper helper, final INetworkCallback callback) {
        // The url is fixed when the request is built, so the server property that UrlC reads is
        // checked only at this moment.
        super(method, helper.getUrl(new UrlC.Builder()), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(error);
            }
        });
        mHelper = helper;
        mCallback = callback;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map on each call; without a configured app id no headers are sent at all.
        Map<String, String> headers = new HashMap<>();
        String appId = WeatherSDKNetwork.getConfig().getAppID();
        if (appId != null) {
            headers.put("User-Agent", appId);
        }
        return headers;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Takes the charset from the Content-Type header and falls back to UTF-8 when the header
        // names none.
        String charset = HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name());
        String body;
        try {
            body = new String(response.data, charset);
        } catch (java.io.UnsupportedEncodingException e) {
            body = new String(response.data, StandardCharsets.UTF_8);
        }
        try {
            mHelper.parseResponse(response.statusCode, response.headers, body);
        } catch (RuntimeException e) {
            return Response.error(new VolleyError(e));
        }
        // The parsed helper is the result; T is expected to be the helper type, which
        // deliverResponse casts back.
        return Response.success((T) mHelper, HttpHeaderParser.parseCacheHeaders(response));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(T response) {
        // Volley calls this with the object passed to Response.success, which is always mHelper.
        mCallback.onResponse((IRequestHelper) response);
    }
}
