/*
 * Builds the JSON body for a POST that reports one Feedback, sent to a URL ending in the mid.
 * Feedback ids, optional values, dts, the device time zone id, an optional target id and a fixed
 * platform tag are nested under "info". The parent's ids block is then added beside "info", and
 * gzip is off.
 */
package com.samsung.android.sdk.ppmt.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.exception.PpmtInternalException;
import com.samsung.android.sdk.ppmt.feedback.Feedback;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends NetworkJSonRequest{

    private final String TAG = FeedbackRequest.class.getSimpleName();
    private String mMid;
    private String mTargetid;
    private Feedback mFeedback;

    private final String KEY_INFO   = "info";
    private final String KEY_FBID    = "fbid";
    private final String KEY_FV   = "fv";
    private final String KEY_DTS   = "dts";
    private final String KEY_TIMEZONE     = "tz";
    private final String KEY_TARGETID  = "targetid";
    private final String KEY_PLATFORM = "platform";
    private final String ANDROID_PLATFORM = "android";

    public FeedbackRequest(Context context, String mid, String targetId, Feedback feedback) {
        super(context);
        mMid = mid;
        mTargetid = targetId;
        mFeedback = feedback;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getServerUrl() {
        return getServerBaseUrl() + "/v2/app/feedback/" + mMid;
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }

    @Override
    public JSONObject getJsonRequestBody() throws PpmtInternalException.InvalidDataException {
        // These checks run before any JSON is built, so a missing mid or feedback throws before a
        // partial body is produced.
        if (TextUtils.isEmpty(mMid) || mFeedback == null) {
            Slog.e(TAG, "[" + mMid + "] fail to create network request. mid/feedback null");
            throw new PpmtInternalException.InvalidDataException();
        }

        try {
            JSONObject jo = new JSONObject();
            jo.put(KEY_FBID, mFeedback.getFbids());
            // The fv key is left out when the values are null or all empty strings: ["", ""] sends
            // no fv, while ["", "a"] sends the whole array.
            if (!isFvEmpty(mFeedback.getFvs())) {
                jo.put(KEY_FV, mFeedback.getFvs());
            }
            jo.put(KEY_DTS, mFeedback.getDts());
            jo.put(KEY_TIMEZONE, TimeZone.getDefault().getID());

            if (!TextUtils.isEmpty(mTargetid)) {
                jo.put(KEY_TARGETID, mTargetid);
            }

            jo.put(KEY_PLATFORM, ANDROID_PLATFORM);

            JSONObject jo1 = new JSONObject();
            jo1.put(KEY_INFO, jo);

            // appendIdsBody can throw InvalidDataException itself when stored ids are missing.
            // That exception passes straight through, because only JSONException is caught below.
            appendIdsBody(jo1);
            return jo1;
        } catch (JSONException e) {
            Slog.e(TAG, "[" + mMid + "] fail to create network request. " + e.toString());
            throw new PpmtInternalException.InvalidDataException();
        }
    }

    /**
     * Returns true for a null or zero-length array, or for one whose elements all equal the empty
     * string; the first other element gives false. A JSONException while reading an element prints
     * its trace and also yields true.
     */
    private static boolean isFvEmpty(JSONArray ja) {
        if (ja != null) {
            try {
                for (int i = 0; i < ja.length(); i++) {
                    if (!"".equals(ja.get(i))) {
                        return false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return true;
        }
    }
}
