/*
 * Parses an error message that covers several transactions, made of an id array plus one shared
 * error code and message.
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnMultipleErrorMessage {
    private int[] mTransactionId = null;
    private int mErrorCode = -1;
    private String mErrorMsg = "";

    /**
     * Returns the internal array itself, which stays null until fromJSON reaches the copy step.
     */
    public int[] getTransactionId() {
        return mTransactionId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void fromJSON(Object object) throws JSONException {
        JSONObject errorMessage = new JSONObject((String) object);
        JSONArray taIds = errorMessage.getJSONArray("id");
        mErrorCode = errorMessage.getInt("errorCode");
        mErrorMsg = errorMessage.getString("errorMsg");

        // The array is replaced only after all three keys were read, so a missing key keeps the
        // old array; a non-integer entry throws partway and leaves a partly filled array.
        mTransactionId = new int[taIds.length()];
        for (int i = 0; i < taIds.length(); i++) {
            mTransactionId[i] = taIds.getInt(i);
        }
    }
}
