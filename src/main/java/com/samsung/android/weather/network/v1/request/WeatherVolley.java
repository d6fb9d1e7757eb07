package com.samsung.android.weather.network.v1.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The request queue of the weather library.
 */
public class WeatherVolley {

    private WeatherVolley() {
    }

    public static RequestQueue newRequestQueue(Context context) {
        return Volley.newRequestQueue(context);
    }
}
