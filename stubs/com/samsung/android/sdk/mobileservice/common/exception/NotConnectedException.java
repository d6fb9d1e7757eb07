package com.samsung.android.sdk.mobileservice.common.exception;

// Stand-in for an exception of the account service (a sign-in service).
public class NotConnectedException extends Exception {
    public NotConnectedException(String message) {
        super(message);
    }
}
