/*
 * Loads the stored feedback record of one message id into a read-only holder made of a state
 * string and three JSON arrays (feedback ids, feedback values and times). getFeedback opens the
 * database, checks that the record exists, reads the four parts and closes the handle. It builds
 * the holder only when all four parts were read.
 */
package com.samsung.android.sdk.ppmt.feedback;

import android.content.Context;

import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.exception.InternalCardException;
import com.samsung.android.sdk.ppmt.storage.DBHandler;

import org.json.JSONArray;

public class Feedback {
    private static final String TAG = "Feedback";

    private String mState;
    private JSONArray mFbids;
    private JSONArray mFvs;
    private JSONArray mDts;

    private Feedback(JSONArray fbids, JSONArray fvs, String state, JSONArray dts) {
        mFbids = fbids;
        mFvs = fvs;
        mState = state;
        mDts = dts;
    }

    /**
     * Returns null for a null context or mid, and when no record exists. It throws DBException
     * when the database cannot be opened or any part reads back null, so callers can tell "nothing
     * to send" apart from a storage failure worth retrying.
     */
    public static Feedback getFeedback(Context context, String mid) throws InternalCardException.DBException {
        if (context == null || mid == null) {
            Slog.e(TAG, "[" + mid + "] fail to get feedback. invalid params");
            return null;
        }

        DBHandler dbHandler = DBHandler.open(context);

        if (dbHandler == null) {
            Slog.e(TAG, "[" + mid + "] fail to get feedback. dbHandler null.");
            throw new InternalCardException.DBException();
        }

        if (!dbHandler.isFeedbackExist(mid)) {
            Slog.d(TAG, "[" + mid + "] There is no data in DB. Maybe card is expired after 7 days");
            dbHandler.close();
            return null;
        }

        String state = dbHandler.getFeedbackState(mid);
        JSONArray fbids = dbHandler.getFeedbackFbids(mid);
        JSONArray fvs = dbHandler.getFeedbackFvs(mid);
        JSONArray dts = dbHandler.getFeedbackTimes(mid);

        // Closed before the null check so the handle is also released on the throwing path.
        dbHandler.close();

        if (fbids == null || fvs == null || state == null || dts == null) {
            Slog.e(TAG, "[" + mid + "] fail to get feedback. fail to read feedback db");
            throw new InternalCardException.DBException();
        }

        return new Feedback(fbids, fvs, state, dts);
    }

    public String getState() {
        return mState;
    }

    /**
     * The getters hand out the stored arrays themselves, so every caller shares these instances.
     */
    public JSONArray getFbids() {
        return mFbids;
    }

    public JSONArray getFvs() {
        return mFvs;
    }

    public JSONArray getDts() {
        return mDts;
    }
}
