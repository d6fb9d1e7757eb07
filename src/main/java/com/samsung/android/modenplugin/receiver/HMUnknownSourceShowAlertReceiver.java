/*
 * Turns a SHOW_UNKNOWN_SOURCE_ALERT broadcast into the UnknownSourceInstallDialog activity and
 * forwards all of the broadcast's extras. The package named by the h_packageName extra is looked
 * up first. If that package shares the com.samsung.accessory.wmanager user ID, no dialog is shown;
 * if it is not installed, the request is dropped. A null intent or context, a null action, and any
 * other action only produce a log line.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.android.modenplugin.commonui.UnknownSourceInstallDialog;
import com.samsung.android.modenplugin.util.Log;

public class HMUnknownSourceShowAlertReceiver extends BroadcastReceiver {
    private static final String TAG = ("PM:" + HMUnknownSourceShowAlertReceiver.class.getSimpleName());

    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Unknown source show alert dialog request received");
        if (intent == null || context == null) {
            Log.d(TAG, "Received broadcast with invalid intent (null).");
            return;
        }
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.samsung.android.gearoplugin.SHOW_UNKNOWN_SOURCE_ALERT")) {
                Log.d(TAG, "Showing Unknown source show alert dialog...");
                // Built before the package lookup but started only if the lookup lets the request
                // through.
                Intent dialogIntent = new Intent(context.getApplicationContext(), UnknownSourceInstallDialog.class);
                Bundle extras = intent.getExtras();
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    if (extras != null) {
                        packageInfo = packageManager.getPackageInfo(extras.getString("h_packageName"), PackageManager.GET_PERMISSIONS);
                    }
                    // Packages with no shared user ID, or a different one, go on to the dialog;
                    // without extras the check is skipped.
                    if (packageInfo != null && "com.samsung.accessory.wmanager".equalsIgnoreCase(packageInfo.sharedUserId)) {
                        Log.d(TAG, "HMUnknownSourceShowAlertReceiver : this packaged is a plugin or another manager app. don't remove!");
                        return;
                    }
                    if (extras != null) {
                        dialogIntent.putExtras(extras);
                    }
                    // NEW_TASK is needed to start an activity from the application context, and
                    // EXCLUDE_FROM_RECENTS keeps the dialog out of the recent tasks list.
                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.getApplicationContext().startActivity(dialogIntent);
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(TAG, "HMUnknownSourceShowAlertReceiver : app not found!");
                    return;
                }
            }
            Log.d(TAG, "Invalid action.");
            return;
        }
        Log.d(TAG, "Action is null.");
    }
}
