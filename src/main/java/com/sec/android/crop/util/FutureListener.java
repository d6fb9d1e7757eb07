package com.sec.android.crop.util;

public interface FutureListener<T> {
    /** Called on the worker thread once the job has finished or was cancelled. */
    void onFutureDone(Future<T> future);
}
