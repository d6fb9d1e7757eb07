/*
 * Scheduler used below Android O. Instant jobs start PpmtService directly, and timed jobs set
 * exact RTC alarms that start the same service through a PendingIntent. The job id, data URI and
 * bundled extras are built the same way in both paths, so each job id maps to its own intent.
 */
package com.samsung.android.sdk.ppmt.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.sdk.ppmt.PpmtService;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.common.TimeUtils;

public class PpmtScheduler implements Scheduler {
    private static final String TAG = PpmtScheduler.class.getSimpleName();

    private static final String PREFIX_ALARM_DATA = "ppmt_timer";

    @Override
    public void instantSchedule(Context context, Job job) {
        if (context != null && job != null) {
            int jobId = job.getId(context);
            Slog.i(TAG, "[" + jobId + "] " + job.toString() + " - instant");

            // use startService for instant execution
            Intent intent = new Intent(context, PpmtService.class);
            // Each job has its own jobId by calculation, and it is put in as an intent extra.
            intent.setData(Uri.parse(PREFIX_ALARM_DATA + jobId));
            intent.putExtras(job.toBundle(jobId));

            // Runs the job at once, with no work queue behind it.
            context.startService(intent);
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

            Intent intent = new Intent(context, PpmtService.class);
            // The data URI keeps one alarm per job id, since every PendingIntent uses request code
            // 0 and extras are ignored when intents are matched.
            intent.setData(Uri.parse(PREFIX_ALARM_DATA + jobId));
            intent.putExtras(job.toBundle(jobId));

            // FLAG_UPDATE_CURRENT refreshes the extras on a matching PendingIntent, so a repeated
            // schedule for the same id replaces the earlier alarm.
            PendingIntent schedIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // future work is scheduled with an exact alarm
            AlarmManager scheduler = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            scheduler.setExact(AlarmManager.RTC, time, schedIntent);
        } else {
            Slog.e(TAG, "fail to schedule. invalid params");
        }
    }

    @Override
    public void cancelSchedule(Context context, Job job) {
        if (job == null || context == null)
            return;

        Slog.d(TAG, "cancel " + job.toString());
        int jobId = job.getId(context);

        Intent intent = new Intent(context, PpmtService.class);
        // No action is set here or in schedule, so the component plus the data URI alone must
        // match for cancel to reach the scheduled alarm.
        intent.setData(Uri.parse(PREFIX_ALARM_DATA + jobId));

        PendingIntent schedIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager scheduler = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        scheduler.cancel(schedIntent);
    }
}
