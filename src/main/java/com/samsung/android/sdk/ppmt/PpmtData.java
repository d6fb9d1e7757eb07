package com.samsung.android.sdk.ppmt;

import java.util.HashMap;

/**
 * Custom key/value data of the app, stored as update data of type "cs".
 */
public class PpmtData {
    private final HashMap<String, String> mData = new HashMap<>();

    public HashMap<String, String> getData() {
        return mData;
    }
}
