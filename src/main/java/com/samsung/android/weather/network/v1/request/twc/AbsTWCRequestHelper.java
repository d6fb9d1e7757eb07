package com.samsung.android.weather.network.v1.request.twc;

import android.content.Context;

import com.samsung.android.weather.network.v1.request.AbsRequestHelper;

/**
 * Base of the requests to the TWC server.
 */
public abstract class AbsTWCRequestHelper<T> extends AbsRequestHelper<T> {

    protected AbsTWCRequestHelper(Context context) {
        super(context);
    }
}
