/*
 * Posts tracking data with gzip enabled, after adding the ids block to the caller's object.
 */
package com.samsung.android.sdk.ppmt.network.request;

import android.content.Context;

import com.android.volley.Request;
import com.samsung.android.sdk.ppmt.exception.PpmtInternalException;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingRequest extends NetworkJSonRequest{

    private JSONObject mBody;

    public TrackingRequest(Context context, JSONObject body) {
        super(context);
        mBody = body;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getServerUrl() {
        return getServerBaseUrl() + "/v2/app/tracking";
    }

    @Override
    public JSONObject getJsonRequestBody() throws PpmtInternalException.InvalidDataException {
        try {
            // This writes into the same object the caller passed in, so that object gains "ids",
            // plus "test" in test mode. Missing stored ids raise InvalidDataException directly,
            // and JSON errors are converted to it.
            appendIdsBody(mBody);
        } catch (JSONException e) {
            throw new PpmtInternalException.InvalidDataException();
        }

        return mBody;
    }

    @Override
    public boolean isGzipEnabled() {
        return true;
    }
}
