package com.samsung.android.weather.network.v1.request.cma;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.AbsRequestHelper;

/**
 * Base of the steps of the CMA request chain.
 */
public abstract class AbsCMARequestHelper<T> extends AbsRequestHelper<T> {

    protected AbsCMARequestHelper(Context context) {
        super(context);
    }
}
