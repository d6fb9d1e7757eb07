package com.samsung.android.weather.network.v1.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The request queue of the weather library: requests over HttpURLConnection and no cache, as
 * every weather request asks for fresh data.
 */
public class WeatherVolley {

    private WeatherVolley() {
    }

    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
