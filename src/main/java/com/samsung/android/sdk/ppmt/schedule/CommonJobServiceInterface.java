package com.samsung.android.sdk.ppmt.schedule;

import android.os.Bundle;

/**
 * Receives each job that CommonJobService dequeues, with its event and extras.
 */
public interface CommonJobServiceInterface {
    void handleJob(Job.Event event, Bundle bundle);
}
