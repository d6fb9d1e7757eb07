package com.samsung.android.hostmanager.bugreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.log.LongLifeLogger;
import com.samsung.android.hostmanager.utils.Log;

/**
 * Writes the long-life logs out (internal log folder, and external storage where wanted) when a
 * log backup is requested, so that a bug report can pick them up.
 */
public class BugReportManager {
    private static final String TAG = "BugReportManager";

    private static BroadcastReceiver sReceiver;

    public static synchronized void init(Context context) {
        if (sReceiver != null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                Log.i(TAG, "onReceive() " + intent.getAction());
                LongLifeLogger.generateLongLifeLog(appContext);
            }
        };
        IntentFilter filter = new IntentFilter(GlobalConst.ACTION_BACKUP_LOG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(sReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(sReceiver, filter);
        }
        Log.i(TAG, "init()");
    }
}
