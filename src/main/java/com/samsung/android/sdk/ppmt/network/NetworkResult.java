package com.samsung.android.sdk.ppmt.network;

/**
 * Outcome of one NetworkManager call: the success flag, the HTTP status or internal code, and the
 * response body or error text.
 */
public class NetworkResult {
    public final boolean isSuccess;
    public final int responseCode;
    public final String responseMsg;

    public NetworkResult(boolean isSuccess, int responseCode) {
        this(isSuccess, responseCode, null);
    }

    public NetworkResult(boolean isSuccess, int responseCode, String responseMsg) {
        this.isSuccess = isSuccess;
        this.responseCode = responseCode;
        this.responseMsg = responseMsg;
    }
}
