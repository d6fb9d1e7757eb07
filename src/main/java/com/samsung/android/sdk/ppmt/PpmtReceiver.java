/*
 * Routes three broadcast actions. On boot completion, unless the deregistered flag is set in
 * preferences, it schedules an immediate job to handle incomplete push events. The internal events
 * action is dispatched on its "extra_action" string to the card click or clear handlers, or to the
 * display-result handler that the popup activity targets from onDestroy. Job alarms, on API 26 and
 * later, are rebuilt into a Job from the extras and scheduled at once.
 */
package com.samsung.android.sdk.ppmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.content.CardActionLauncher;
import com.samsung.android.sdk.ppmt.display.DisplayResultHandler;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

/**
 * Receiver for events sent from system such as alarm, system broadcast message, etc.
 */
public class PpmtReceiver extends BroadcastReceiver {
    private static final String TAG = PpmtReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            onHandleBootCompleteEvent(context);
        } else if ("com.samsung.android.sdk.ppmt.RECEIVER_EVENTS".equals(intent.getAction())) {
            String action = intent.getStringExtra("extra_action");
            onHandleIntent(context, intent, action);
        } else if ("com.samsung.android.sdk.ppmt.RECEIVER_JOB_ALARM".equals(intent.getAction())) {
            // Below API 26 the job alarm broadcast is ignored here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Job job = Job.fromBundle(intent.getExtras());
                // An alarm whose extras yield no event is dropped.
                if (job.getEvent() != null) {
                    Slog.d(TAG, "[" + job.getEvent().toString() + "] alarm received");
                    Job.getScheduler().instantSchedule(context, job);
                }
            }
        }
    }

    private void onHandleBootCompleteEvent(Context context) {
        Slog.i(TAG, "boot completed");
        boolean isDereg = PrefManager.getInstance(context).getDeregState();
        if (isDereg) {
            Slog.d(TAG, "dereg state.");
            return;
        }

        // The "boot_comp" extra marks the job as started by boot completion.
        Job job = new Job.Builder().setEvent(Job.CommonEvent.HANDLE_INCOMPLETE_PUSH_EVENTS).putExtra("boot_comp", true).build();
        Job.getScheduler().instantSchedule(context, job);
    }

    private void onHandleIntent(Context context, Intent intent, String action) {
        // A null or unrecognised action is ignored.
        if ("card_click".equals(action)) {
            CardActionLauncher.onCardClick(context, intent);
        } else if ("card_clear".equals(action)) {
            CardActionLauncher.onCardClear(context, intent);
        } else if ("handle_display_result".equals(action)) {
            DisplayResultHandler.handleDisplayResult(context, intent.getExtras());
        }
    }
}
