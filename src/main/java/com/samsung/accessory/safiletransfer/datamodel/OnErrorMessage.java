/*
 * Parses an error message string into a transaction id and an error code, which the getters return
 * after fromJSON has run and report as -1 before that.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class OnErrorMessage {
    private int mTransactionId = -1;
    private int mErrorCode = -1;
    private String mErrorMsg = "";

    public int getTransactionId() {
        return mTransactionId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The argument must be a String holding JSON, or the cast throws ClassCastException; a missing
     * key throws JSONException after earlier fields were already overwritten.
     */
    public void fromJSON(Object object) throws JSONException {
        JSONObject errorMessage = new JSONObject((String) object);
        mTransactionId = errorMessage.getInt("id");
        mErrorCode = errorMessage.getInt("errorCode");
        mErrorMsg = errorMessage.getString("errorMsg");
    }
}
