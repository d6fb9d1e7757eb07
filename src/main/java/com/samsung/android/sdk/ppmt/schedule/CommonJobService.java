/*
 * Base JobService that moves job work off the main thread. onCreate starts a HandlerThread named
 * after the constructor argument. onStartJob packs the JobParameters into a message whose what is
 * the job id, and JobHandler runs these messages one at a time on that thread, passing the decoded
 * event and extras to the subclass's handleJob. Ids above zero drain the JobScheduler work queue;
 * other ids read transient extras. onDestroy marks the handler as no longer running so it stops
 * calling jobFinished, then quits the looper.
 */
package com.samsung.android.sdk.ppmt.schedule;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.sdk.ppmt.common.Slog;

@TargetApi(Build.VERSION_CODES.O)
public abstract class CommonJobService extends JobService implements CommonJobServiceInterface {
    /**
     * Uses the runtime subclass name, so log lines name the concrete service.
     */
    private final String TAG = getClass().getSimpleName();
    private String mName;
    private volatile Looper mServiceLooper;
    private volatile JobHandler mServiceHandler;
    private static final String KEY_JOBPARAMS = "JOBPARAMS";

    public CommonJobService(String name) {
        super();
        mName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Slog.d(getClass().getSimpleName(), "onCreate");
        HandlerThread thread = new HandlerThread(mName);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new JobHandler(mServiceLooper, this);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Message msg = mServiceHandler.obtainMessage();
        msg.what = jobParameters.getJobId();

        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_JOBPARAMS, jobParameters);
        msg.setData(bundle);

        mServiceHandler.sendMessage(msg);
        // Returning true tells the system the job is still running; JobHandler calls jobFinished
        // once the message has been handled.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Slog.d(TAG,
            "[" + Job.getEventfromJobId(jobParameters.getJobId()) + "][" + jobParameters.getJobId() + "]" + " onStopJob");

        // Returning false asks the system not to reschedule a stopped job; a message already
        // queued still runs on the handler thread.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Slog.d(TAG, "onDestroy");
        // Cleared before quitting so that a message still in progress does not call jobFinished
        // after the service is gone; messages still queued are dropped when the looper quits.
        mServiceHandler.setServiceRunning(false);
        mServiceLooper.quit();
        mServiceHandler = null;
        mServiceLooper = null;
    }

    private class JobHandler extends Handler {
        private CommonJobServiceInterface mJobServiceInterface;
        /**
         * Set to false only by onDestroy, and read on the handler thread before jobFinished.
         */
        private boolean mIsServiceRunning;

        public JobHandler(Looper looper, CommonJobServiceInterface service) {
            super(looper);
            mJobServiceInterface = service;
            mIsServiceRunning = true;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                JobParameters jobParameters = msg.getData().getParcelable(KEY_JOBPARAMS);
                if (jobParameters != null) {
                    // run job. decide event of work
                    Job.Event event = Job.getEventfromJobId(msg.what);
                    if (event != null) {
                        if (msg.what > 0) {
                            // dequeue work only if it is scheduled using JobScheduler
                            // so that we can guarantee to complete its work
                            JobWorkItem work;
                            // Each dequeued item is completed even when it has no intent, and the
                            // loop ends when dequeueWork returns null because the queue is empty.
                            while ((work = jobParameters.dequeueWork()) != null) {
                                if (work.getIntent() != null) {
                                    Bundle extras = work.getIntent().getBundleExtra(Job.EXTRA_EXTRAS);
                                    mJobServiceInterface.handleJob(event, extras);
                                }
                                jobParameters.completeWork(work);
                            }
                        } else {
                            // when starting Service directly.
                            // no guarantee for completing its work
                            Bundle extras = jobParameters.getTransientExtras();
                            if (extras != null) {
                                Bundle inner = extras.getBundle(Job.EXTRA_EXTRAS);
                                mJobServiceInterface.handleJob(event, inner);
                            }
                        }
                        Slog.d(TAG, "[" + event.toString() + "][" + msg.what + "] finished");
                    }
                }
                if (mIsServiceRunning) {
                    jobFinished(jobParameters, false);
                }
            } catch (Exception e) {
                // Any exception from handleJob or the work queue is logged, and jobFinished is
                // then not reached for this message.
                Slog.w(TAG, "Error while handling job. " + e.toString());
            }
        }

        public void setServiceRunning(boolean value) {
            mIsServiceRunning = value;
        }
    }
}
