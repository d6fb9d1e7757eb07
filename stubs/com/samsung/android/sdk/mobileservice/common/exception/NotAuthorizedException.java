package com.samsung.android.sdk.mobileservice.common.exception;

// Stand-in for an exception of the account service (a sign-in service).
public class NotAuthorizedException extends Exception {
    public NotAuthorizedException(String message) {
        super(message);
    }
}
