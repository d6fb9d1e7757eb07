package com.samsung.android.weather.network.v1.request;

import java.util.Map;

/**
 * One request to a weather server: it builds its url, parses the answer into its result and may
 * name a follow-up request for more data.
 */
public interface IRequestHelper<T> {

    String getUrl(UrlC.Builder builder);

    /**
     * Called with the server's answer before the result is read.
     */
    void parseResponse(int statusCode, Map<String, String> headers, String result);

    int getStatusCode();

    T getResult();

    IRequestHelper getNextRequest();

    /**
     * True when one request can carry several places.
     */
    boolean IsMultiRequestSupport();

    String getTag();
}
