/*
 * Runs scheduled jobs by rebuilding an Intent from the job's persisted extras and passing it to
 * the IntentHandler class those extras name, on a worker thread. The extras must carry the
 * handler's class name and the intent action, and the handler needs a public no-argument
 * constructor.
 */
package com.samsung.android.modenplugin.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.PersistableBundle;

public class CommonJobService extends JobService {
    private static final String TAG = "CommonJobService";

    @Override
    public boolean onStartJob(final JobParameters params) {
        PersistableBundle extras = params.getExtras();
        final String handler = extras.getString(SmartService.EXTRA_JOB_HANDLER);
        Log.d(TAG, "onStartJob - handler: " + handler);
        final Intent intent = new Intent(extras.getString(SmartService.EXTRA_INTENT_ACTION));
        intent.setClassName(getPackageName(), handler);
        intent.putExtras(SmartService.toBundle(extras));
        // onStartJob returns true, so the job counts as running until this thread calls
        // jobFinished.
        new Thread(() -> {
            try {
                IntentHandler intentHandler = (IntentHandler) Class.forName(handler).newInstance();
                intentHandler.onHandleIntent(getApplicationContext(), intent);
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
                Log.e(TAG, "onStartJob - error: " + e);
            }
            // Reached after success or after a logged failure, with no reschedule, so a bad
            // handler name ends the job.
            jobFinished(params, false);
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a job stopped by the system is not rescheduled.
        return false;
    }
}
