package com.samsung.android.sdk.mobileservice.common.result;

// Stand-in for the account service's result status (a sign-in service).
public class CommonResultStatus {
    private int mCode;

    public int getCode() {
        return mCode;
    }
}
