/*
 * Reports which app came to the foreground most recently, based on the last hour of usage events.
 * It does so only when this app holds the usage-stats app-op; otherwise it returns null.
 */
package com.samsung.android.hostmanager.common;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.util.Log;

public class ForegroundAppChecker {
    private static final String TAG = ForegroundAppChecker.class.getSimpleName();

    private Context mContext = null;
    private final String GET_USAGE_STARTS = "android:get_usage_stats";

    public ForegroundAppChecker(Context context) {
        // Keeps the application context, so the checker does not hold on to an Activity that was
        // passed in.
        mContext = context.getApplicationContext();
    }

    /*
    * check app permission to get statstic usage
    */
    public boolean isPermitted() {
        Log.i(TAG, "isPermitted");
        AppOpsManager appOps;
        appOps = (AppOpsManager) mContext.getSystemService(
                Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so the
        // default, ignored and errored modes all give false.
        int mode = appOps.checkOpNoThrow(
                GET_USAGE_STARTS, android.os.Process.myUid(), mContext.getPackageName());
        boolean employedToday = mode == AppOpsManager.MODE_ALLOWED;

        Log.i(TAG, "mode = " + mode + " return = " + employedToday);
        return employedToday;
    }

    public String getCurrentForegroundApp() {
        Log.i(TAG, "getCurrentForegroundApp");
        // One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
        long totalTime = 60 * 60 * 1000;
        String packageName = null;

        if(isPermitted() == true) {
            //USAGE_STATS_PERMISSION case, UsageStatsManager use.
            UsageStatsManager usm = (UsageStatsManager) mContext
                    .getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            UsageEvents usageEvents = usm.queryEvents(time - totalTime, time);
            UsageEvents.Event event = new UsageEvents.Event();
            // Events are walked in order, and each MOVE_TO_FOREGROUND overwrites packageName, so
            // the last one in the window wins; with none, the result stays null. The single Event
            // object is refilled by every getNextEvent call.
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    packageName = event.getPackageName();
                }
            }
        }

        Log.i(TAG, "getCurrentForegroundApp package = " + packageName);
        return packageName;
    }
}
