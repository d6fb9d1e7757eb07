package com.samsung.android.modenplugin.searchable.model;

/**
 * A query saved in the search history, with the time it was saved.
 */
public class SavedQueryItem {
    private final String mQueryString;
    private final long mTimestamp;

    public SavedQueryItem(String queryString, long timestamp) {
        mQueryString = queryString;
        mTimestamp = timestamp;
    }

    public String getQueryString() {
        return mQueryString;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
