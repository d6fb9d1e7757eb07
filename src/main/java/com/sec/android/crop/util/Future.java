package com.sec.android.crop.util;

public interface Future<T> {
    void cancel();

    boolean isCancelled();

    boolean isDone();

    /** Waits until the job has finished and returns its result (null if it failed). */
    T get();

    void waitDone();
}
