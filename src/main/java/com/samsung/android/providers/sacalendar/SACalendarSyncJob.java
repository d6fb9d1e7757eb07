/*
 * Keeps the watch in sync with calendar edits. register schedules a JobScheduler job that fires
 * when calendar event content changes. Each run requests the provider agent, hands it an
 * EVENT_CONTENT_URI_CHANGED intent that the agent treats as a full refresh, and then registers
 * again, because a content-triggered job stops watching once it has run.
 */
package com.samsung.android.providers.sacalendar;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;

import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;

/* Job that runs when calendar events change and forwards the change to the provider agent. */
public class SACalendarSyncJob extends JobService {

    private final static String TAG = "CalendarSyncJob";
    private final static int JOB_ID = 998;

    /**
     * Content-URI triggers need API 24, so older platforms get no job. Scheduling with the same
     * JOB_ID replaces any pending job instead of adding a second one.
     */
    public static void register(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        // Triggered by changes under the calendar events content URI
        try {
            // The one-second update delay gathers a burst of event changes into one run.
            JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, SACalendarSyncJob.class))
                    .addTriggerContentUri(new JobInfo.TriggerContentUri(CalendarContract.Events.CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
                    .setTriggerContentUpdateDelay(1000)
                    .build();

            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);

            if (jobScheduler != null) {
                jobScheduler.schedule(job);
            }
        } catch (IllegalArgumentException | IllegalStateException ie) {
            Log.e(TAG, "job is not scheduled due to unexpected IllegalArgumentException");
        }

        Log.i(TAG, "Calendar sync job is scheduled");
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.i(TAG, "Calendar sync job is started");
        final Intent startProviderImplServiceIntent = new Intent(getApplicationContext(), SACalendarProviderImpl.class);
        startProviderImplServiceIntent.setAction("com.samsung.android.calendar.EVENT_CONTENT_URI_CHANGED");

        SAAgentV2.requestAgent(getApplicationContext(), SACalendarProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                SACalendarProviderImpl providerImpl = (SACalendarProviderImpl) agent;
                // Calls the agent directly with a startId of 0; the agent ignores that value.
                providerImpl.onStartCommand(startProviderImplServiceIntent, 0, 0);
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.i(TAG, "ERROR _____");
            }
        });

        // Registers again so the next calendar change triggers another run.
        register(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
