/*
 * Sends GET requests for string bodies through a private Volley RequestQueue built with HurlStack
 * and no cache, started in the constructor so added requests are processed at once. Each call
 * queues one StringRequest, and Volley hands the body or the error to the given listeners.
 */
package com.samsung.android.modenplugin.service.Util;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class VolleyHelper {
    RequestQueue mRequestQueue;

    public VolleyHelper(){
        Network network = new BasicNetwork(new HurlStack());
        mRequestQueue = new RequestQueue(new NoCache(), network);
        mRequestQueue.start();
    }

    public void addGetRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener){
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
        mRequestQueue.add(request);
    }

    /**
     * Every send uses the given header map as it is, in place of Volley's default empty header
     * map.
     */
    public void addGetRequest(String url, final Map<String, String> headers, Response.Listener<String> listener, Response.ErrorListener errorListener){
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
        mRequestQueue.add(request);
    }
}
