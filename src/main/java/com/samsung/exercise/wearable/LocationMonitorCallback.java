package com.samsung.exercise.wearable;

/**
 * What a LocationMonitor reports to its user. Every call comes on the thread that created the
 * monitor.
 */
public interface LocationMonitorCallback {
    void onMonitoringStarted();

    void onMonitoringResumed();

    /**
     * The monitor has stopped itself: GPS was switched off for a type that needs it.
     */
    void onMonitoringUnavailable();

    void onDataChanged(LocationMonitorResult result);

    void onGpsStatusChanged(int status);

    void onSFDataChanged(float[] scaleFactorInfo);
}
