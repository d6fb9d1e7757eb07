package com.samsung.android.sdk.ppmt.schedule;

import android.content.Context;

/**
 * Runs a job now, at a wall-clock time, or cancels its pending run. Job.getScheduler picks the
 * implementation for the platform version.
 */
public interface Scheduler {
    void instantSchedule(Context context, Job job);

    void schedule(Context context, Job job, long time);

    void cancelSchedule(Context context, Job job);
}
