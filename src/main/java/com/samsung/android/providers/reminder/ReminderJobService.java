/*
 * Moves accessory messages carried by an Intent to ReminderProviderImpl through JobScheduler.
 * scheduleJob copies the action and chosen extras into a PersistableBundle and schedules a job
 * with a 500 ms override deadline. onStartJob then requests the provider agent asynchronously and
 * passes it those extras. The job is finished without rescheduling whether the agent arrives or an
 * error is reported. Large byte payloads are written to a cache file, and only the file's path
 * travels in the job.
 */
package com.samsung.android.providers.reminder;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.samsung.android.providers.reminder.utils.JsonUtils;
import com.samsung.android.providers.reminder.utils.RMLog;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class ReminderJobService extends JobService {

    private static final String TAG = "ReminderJobService";
    /**
     * Scheduling again replaces a pending job with the same ID, so each message takes the next of
     * 100 IDs from this one down and waits in a job of its own.
     */
    private static final int JOB_ID = 2147482544;
    /**
     * Process-wide counter that feeds the job IDs; it starts again at 0 whenever the process
     * restarts.
     */
    private static int sJobCount = 0;

    public static void scheduleJob(Context context, Intent intent) {
        ComponentName serviceName = new ComponentName(context, ReminderJobService.class);
        // The ID is JOB_ID minus the remainder, since % binds tighter than minus. Count 0 gives
        // 2147482544, count 99 gives 2147482445, and count 100 wraps back to 2147482544.
        JobInfo.Builder jobBuilder = new JobInfo.Builder(JOB_ID - sJobCount++ % 100, serviceName).setOverrideDeadline(500);
        // Without an intent or an action, the job is still scheduled, with empty extras.
        if (intent != null && intent.getAction() != null) {
            PersistableBundle persistableBundle = new PersistableBundle();
            Bundle bundle = intent.getExtras();
            // Missing extras abort scheduling, although the job counter has already advanced.
            if (bundle == null) {
                RMLog.e(TAG, "onStartCommand() extras : " + intent.getExtras());
                return;
            }
            persistableBundle.putString("action", intent.getAction());
            persistableBundle.putString("msgId", bundle.getString("msgId"));

            // Payload precedence: a file URI if present, otherwise a non-empty rep_data byte
            // array, otherwise rep_data read as a string.
            String jsonUri = intent.getStringExtra("json_file_uri");
            if (!TextUtils.isEmpty(jsonUri)) {
                persistableBundle.putString("json_file_uri", jsonUri);
            } else {
                byte[] repData = bundle.getByteArray("rep_data");
                if (repData != null && repData.length > 0) {
                    // A PersistableBundle cannot hold a byte array, so the bytes go to a cache
                    // file and only the returned path is stored.
                    persistableBundle.putString("rep_data_path", JsonUtils.writeRepDataToCache(context, repData));
                } else {
                    persistableBundle.putString("rep_data", bundle.getString("rep_data"));
                }
            }
            // getInt yields 0 when the sender put no sequence number.
            persistableBundle.putInt("sequence_number", bundle.getInt("sequence_number"));
            jobBuilder.setExtras(persistableBundle);
        }

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        // Without a JobScheduler, nothing is scheduled and nothing is logged.
        if (jobScheduler != null) {
            jobScheduler.schedule(jobBuilder.build());
            RMLog.i(TAG, "Reminder Job Scheduled");
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        RMLog.i(TAG, "onStartJob");
        final PersistableBundle extras = params.getExtras();
        // The agent is delivered asynchronously through one of the two callbacks below.
        SAAgentV2.requestAgent(getApplicationContext(), ReminderProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                RMLog.i(TAG, "onAgentAvailable");
                ReminderProviderImpl reminderProvider = (ReminderProviderImpl) agent;
                reminderProvider.onStartCommand(extras);
                // Runs after onStartCommand returns; false asks the system not to reschedule.
                ReminderJobService.this.jobFinished(params, false);
            }

            @Override
            public void onError(int errorCode, String message) {
                RMLog.i(TAG, "onError SAAgentV2.requestAgent");
                ReminderJobService.this.jobFinished(params, false);
            }
        });
        // Returning true keeps the job alive until one of the callbacks calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a job stopped by the system is not retried.
        return false;
    }
}
