package com.samsung.android.weather.common.base.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of listeners and hands out a fixed copy of it for each broadcast, so a listener
 * may register or unregister while a broadcast runs.
 */
public abstract class AbsBroadcastable<T> {
    private final List<T> mCallbacks = new ArrayList<>();
    private List<T> mActives = new ArrayList<>();

    public boolean registerCallback(T callback) {
        synchronized (mCallbacks) {
            if (callback == null || mCallbacks.contains(callback)) {
                return false;
            }
            return mCallbacks.add(callback);
        }
    }

    public boolean unregisterCallback(T callback) {
        synchronized (mCallbacks) {
            return mCallbacks.remove(callback);
        }
    }

    protected void beginBroadcast() {
        synchronized (mCallbacks) {
            mActives = new ArrayList<>(mCallbacks);
        }
    }

    protected List<T> getActives() {
        return mActives;
    }

    protected void finishBroadcast() {
        mActives = new ArrayList<>();
    }
}
