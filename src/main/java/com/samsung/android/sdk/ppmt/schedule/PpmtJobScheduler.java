/*
 * Scheduler for Android O and later. Instant jobs are enqueued to JobScheduler as work items for
 * PpmtJobService, while timed jobs are exact RTC alarms that broadcast to PpmtReceiver. The job's
 * computed id keys both paths: it is the JobInfo id, it is encoded in the alarm intent's data URI,
 * and Job.toBundle puts it in the extras so the receiving side can rebuild the job.
 */
package com.samsung.android.sdk.ppmt.schedule;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.sdk.ppmt.PpmtJobService;
import com.samsung.android.sdk.ppmt.PpmtReceiver;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.common.TimeUtils;

@TargetApi(Build.VERSION_CODES.O)
public class PpmtJobScheduler implements Scheduler {
    private static final String TAG = PpmtJobScheduler.class.getSimpleName();

    private static final String PREFIX_ALARM_DATA = "ppmt_timer";

    @Override
    public void instantSchedule(Context context, Job job) {
        if (context != null && job != null) {
            int jobId = job.getId(context);
            Slog.i(TAG, "[" + jobId + "] " + job.toString() + " - instant");

            // Each job has its own jobId by calculation, and it is put in as an intent extra.
            ComponentName componentName = new ComponentName(context, PpmtJobService.class);
            // Zero latency and a zero deadline make the job run as soon as possible, with any
            // network connection required. Enqueueing again with the same id adds another work
            // item to that job, and CommonJobService drains all of them.
            JobInfo info = new JobInfo.Builder(jobId, componentName).setMinimumLatency(0)
                .setOverrideDeadline(0).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build();

            Intent intent = new Intent();
            intent.putExtras(job.toBundle(jobId));
            JobWorkItem workItem = new JobWorkItem(intent);

            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.enqueue(info, workItem);
        } else {
            Slog.e(TAG, "fail to schedule. invalid params");
        }
    }

    @Override
    public void schedule(Context context, Job job, long time) {
        if (context != null && job != null) {
            int jobId = job.getId(context);
            Slog.i(TAG, "[" + jobId + "] " + job.toString() + " - time: " + time + "(" + TimeUtils.getString(time)
                + ")");

            Intent intent = new Intent(context, PpmtReceiver.class);
            intent.setAction("com.samsung.android.sdk.ppmt.RECEIVER_JOB_ALARM");
            // The data URI, for example ppmt_timer9000014, makes alarm intents differ per job id
            // even though every PendingIntent uses request code 0; extras do not count when
            // intents are matched.
            intent.setData(Uri.parse(PREFIX_ALARM_DATA + jobId));
            intent.putExtras(job.toBundle(jobId));

            // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so scheduling
            // the same job id again moves its alarm instead of adding a second one.
            PendingIntent schedIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // future work is scheduled with an exact alarm
            AlarmManager scheduler = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // time is wall-clock milliseconds since the epoch; RTC alarms do not wake a sleeping
            // device.
            scheduler.setExact(AlarmManager.RTC, time, schedIntent);
        } else {
            Slog.e(TAG, "fail to schedule. invalid params");
        }
    }

    @Override
    public void cancelSchedule(Context context, Job job) {
        if (context == null || job == null)
            return;

        Slog.d(TAG, "cancel " + job.toString());
        int jobId = job.getId(context);

        Intent intent = new Intent(context, PpmtReceiver.class);
        intent.setAction("com.samsung.android.sdk.ppmt.RECEIVER_JOB_ALARM");
        // The action, component and data must equal those used in schedule so that the rebuilt
        // PendingIntent matches the pending alarm and cancels it.
        intent.setData(Uri.parse(PREFIX_ALARM_DATA + jobId));

        PendingIntent schedIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager scheduler = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        scheduler.cancel(schedIntent);

    }
}
