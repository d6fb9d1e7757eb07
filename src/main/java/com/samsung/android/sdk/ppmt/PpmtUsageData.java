package com.samsung.android.sdk.ppmt;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.data.UsageManager;

import java.util.Objects;

/**
 * Class to manage screen sessions
 * <pre class="prettyprint"> 
 * import com.samsung.android.sdk.ppmt.PpmtUsageData;
 * //Start a new session for specified screen
 * PpmtUsageData.startSession(Context context, String screenId);
 * //End a session for specified screen
 * PpmtUsageData.endSession(String screenId);
 *</pre>
 */
public class PpmtUsageData {

    /**
     * Start a new session of a screen and save it.
     * 
     * @param context android.content.Context context
     * @param screenId screen name
     * @throws NullPointerException when the parameter screenId is null or empty, or context is null.
     */
    public static void startSession(Context context, String screenId) {
        // An empty screen id is rejected the same way as a null one. It is checked before the
        // context, so when both are bad the screen id message is the one thrown.
        if (TextUtils.isEmpty(screenId)) {
            throw new NullPointerException("screenid is null");
        }
        Objects.requireNonNull(context, "context is null");

        UsageManager.getInstance().save(context, screenId);
    }

    /**
     * End a session of a screen. Only the screen id is checked; nothing is saved.
     * 
     * @param screenId screen name
     * @throws NullPointerException when the parameter screenId is null or empty.
     */
    public static void endSession(String screenId) {
        // Rejects the same screen ids as startSession, so paired calls fail on the same input.
        if (TextUtils.isEmpty(screenId)) {
            throw new NullPointerException("screenid is null");
        }
    }
}
