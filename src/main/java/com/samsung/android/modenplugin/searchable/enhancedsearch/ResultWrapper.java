package com.samsung.android.modenplugin.searchable.enhancedsearch;

/**
 * An item found by a fuzzy search.
 */
public class ResultWrapper<T> {
    private final T mMainObject;

    public ResultWrapper(T mainObject) {
        mMainObject = mainObject;
    }

    public T getMainObejct() {
        return mMainObject;
    }
}
