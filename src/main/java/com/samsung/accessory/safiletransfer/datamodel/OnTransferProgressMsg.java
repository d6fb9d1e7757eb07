/*
 * Parses a progress message string that carries a transaction id and a progress count.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTransferProgressMsg {
    private int mTransactionId = -1;
    private long mProgress = 0;

    public int getTransactionId() {
        return mTransactionId;
    }

    public long getProgress() {
        return mProgress;
    }

    /**
     * Progress is read as a long, so values beyond int range survive; both keys are required, or
     * JSONException is thrown.
     */
    public void fromJSON(Object object) throws JSONException {
        JSONObject progressInfo = new JSONObject((String) object);
        mTransactionId = progressInfo.getInt("id");
        mProgress = progressInfo.getLong("progress");
    }
}
