package com.samsung.android.sdk.ppmt.network.request;

import android.net.Uri;

import com.android.volley.Request;

/**
 * Asks the push service whether the campaign of a card is still running. The answer is a JSON
 * object whose "status" is 200 (go on) or 400 (canceled).
 */
public class GetCancelStatusRequest extends NetworkRequest {
    private String mMid;
    private String mAid;

    public GetCancelStatusRequest(String mid, String aid) {
        mMid = mid;
        mAid = aid;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getServerUrl() {
        return getServerBaseUrl() + "/v2/app/cancel/" + Uri.encode(mMid) + "?aid=" + Uri.encode(mAid);
    }

    @Override
    public String getRequestBody() {
        return null;
    }
}
