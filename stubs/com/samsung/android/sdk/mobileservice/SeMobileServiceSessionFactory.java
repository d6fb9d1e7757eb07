/*
 * Only the callback reaches the built session; other arguments are ignored.
 */
package com.samsung.android.sdk.mobileservice;

import android.content.Context;

// Stand-in for the account and profile service's session factory (a sign-in service).
public class SeMobileServiceSessionFactory {
    private final SeMobileServiceSession.ConnectionResultCallback mCallback;

    public SeMobileServiceSessionFactory(Context context, SeMobileServiceSession.ConnectionResultCallback callback) {
        mCallback = callback;
    }

    public SeMobileServiceSessionFactory addService(String serviceName) {
        return this;
    }

    public SeMobileServiceSessionFactory setAppId(String appId) {
        return this;
    }

    public SeMobileServiceSession build() {
        return new SeMobileServiceSession(mCallback);
    }
}
