/*
 * Wraps one integer transaction id and serializes it under "TransactionId".
 */
package com.samsung.accessory.safiletransfer.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelFileRequest {
    private int mTransactionId = 0;

    public CancelFileRequest(int transactionid) {
        mTransactionId = transactionid;
    }

    /**
     * Each call builds a fresh object, so an id of 7 gives {"TransactionId":7}.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("TransactionId", mTransactionId);
        return object;
    }
}
