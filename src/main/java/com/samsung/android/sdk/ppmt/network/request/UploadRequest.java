/*
 * Posts collected data without gzip, after adding the pid-bearing ids block and the basics block
 * to the caller's object, which is changed in place.
 */
package com.samsung.android.sdk.ppmt.network.request;

import android.content.Context;

import com.android.volley.Request;
import com.samsung.android.sdk.ppmt.exception.PpmtInternalException;

import org.json.JSONObject;

public class UploadRequest extends NetworkJSonRequest{

    private JSONObject mBody;

    public UploadRequest(Context context, JSONObject body) {
        super(context);
        mBody = body;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getServerUrl() {
        return getServerBaseUrl() + "/v2/app/data";
    }

    @Override
    public JSONObject getJsonRequestBody() throws PpmtInternalException.InvalidDataException {
        try {
            // Ids are added first, so a missing stored id fails before any device lookups. Any
            // exception from either step, not only JSONException, becomes InvalidDataException.
            appendUploadIdsBody(mBody);
            appendBasicBody(mBody);
        } catch (Exception e) {
            throw new PpmtInternalException.InvalidDataException();
        }

        return mBody;
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}
