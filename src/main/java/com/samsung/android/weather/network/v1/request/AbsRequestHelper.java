package com.samsung.android.weather.network.v1.request;

import android.content.Context;

import java.util.Map;

/**
 * Keeps what every request helper has: the app context, the status, headers and parsed result of
 * the answer.
 */
public abstract class AbsRequestHelper<T> implements IRequestHelper<T> {
    private final Context mAppContext;
    private int mStatusCode;
    private Map<String, String> mHeader;
    private T mResult;

    protected AbsRequestHelper(Context context) {
        mAppContext = context;
    }

    protected Context getAppContext() {
        return mAppContext;
    }

    protected abstract void parseGSon(int statusCode, Map<String, String> headers, String result);

    @Override
    public void parseResponse(int statusCode, Map<String, String> headers, String result) {
        parseGSon(statusCode, headers, result);
    }

    protected void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    protected void setHeader(Map<String, String> header) {
        mHeader = header;
    }

    /**
     * The result is a single info or, for a request that carries several places, a list of them.
     */
    @SuppressWarnings("unchecked")
    protected void setResult(Object result) {
        mResult = (T) result;
    }

    @Override
    public T getResult() {
        return mResult;
    }

    @Override
    public IRequestHelper getNextRequest() {
        return null;
    }

    @Override
    public boolean IsMultiRequestSupport() {
        return true;
    }
}
