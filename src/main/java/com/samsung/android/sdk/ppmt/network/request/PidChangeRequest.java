/*
 * Posts a caller-supplied JSON body unchanged to the pid change endpoint, without gzip. Unlike the
 * tracking and upload requests, it adds no ids or basics blocks, so the caller's object must
 * already hold everything to be sent. A null body yields a null request body.
 */
package com.samsung.android.sdk.ppmt.network.request;

import android.content.Context;

import com.android.volley.Request;
import com.samsung.android.sdk.ppmt.exception.PpmtInternalException;

import org.json.JSONObject;

public class PidChangeRequest extends NetworkJSonRequest{

    private JSONObject mBody;

    public PidChangeRequest(Context context, JSONObject body) {
        super(context);
        this.mBody = body;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getServerUrl() {
        return getServerBaseUrl() + "/v2/app/pidchange";
    }

    @Override
    public JSONObject getJsonRequestBody() throws PpmtInternalException.InvalidDataException {
        return mBody;
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}
