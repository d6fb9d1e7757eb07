package com.samsung.android.sdk.ppmt.data;

import android.content.Context;

import com.samsung.android.sdk.ppmt.common.Slog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records screen sessions as app usage data: each started session is one {screenId: start time}
 * entry, queued for the next tracking send.
 */
public class UsageManager {
    private static final String TAG = UsageManager.class.getSimpleName();
    private static UsageManager sInstance;

    private UsageManager() {
    }

    public static synchronized UsageManager getInstance() {
        if (sInstance == null) {
            sInstance = new UsageManager();
        }
        return sInstance;
    }

    public void save(Context context, String screenId) {
        JSONObject usage = new JSONObject();
        try {
            usage.put(screenId, System.currentTimeMillis());
        } catch (JSONException e) {
            Slog.e(TAG, "fail to save session. " + e.toString());
            return;
        }
        DataActionTrigger.saveAppUsage(context, usage, false, false);
    }
}
