/*
 * A GET request with no body whose full address is the url given at construction; unlike
 * GetCancelStatusRequest, it adds no server base url.
 */
package com.samsung.android.sdk.ppmt.network.request;

import com.android.volley.Request;

/**
 * Calls the url of a card's "api" click action.
 */
public class ApiCardActionRequest extends NetworkRequest {
    private String mUrl;

    public ApiCardActionRequest(String url) {
        mUrl = url;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getServerUrl() {
        return mUrl;
    }

    @Override
    public String getRequestBody() {
        // No body, since the request is a GET.
        return null;
    }
}
