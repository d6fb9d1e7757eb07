/*
 * Parses a transfer-complete message string into a transaction id and source and destination
 * paths, which the getters return once fromJSON has run.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTransferCompleteMsg {
    private int mTransactionId = 0;
    private String mSrcPath = "";
    private String mDestPath = "";

    public int getTransactionId() {
        return mTransactionId;
    }

    public String getSourcePath() {
        return mSrcPath;
    }

    public String getDestPath() {
        return mDestPath;
    }

    /**
     * The argument must be a JSON String, and id, sourcePath and destPath are all required; they
     * are assigned in that order, so a failure partway leaves the earlier fields overwritten.
     */
    public void fromJSON(Object object) throws JSONException {
        JSONObject transCompleteInfo = new JSONObject((String) object);
        mTransactionId = transCompleteInfo.getInt("id");
        mSrcPath = transCompleteInfo.getString("sourcePath");
        mDestPath = transCompleteInfo.getString("destPath");
    }
}
