/*
 * Listens for the platform's package-data-cleared broadcast and pulls the package name out of the
 * intent's data string. When that name is either of the two host manager packages, it removes this
 * app's own entry from the recent-tasks list. removeTaskHistory walks the recent tasks and removes
 * the first one whose base component belongs to the given package.
 */
package com.samsung.android.uhm.framework.appregistry.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager.ActivityManagerFactory;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.modenplugin.util.Log;

import java.util.List;

//receive only DATA_CLEAR intent from Package manager

public class DataClearAppBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "DataClearAppBroadcastReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent is ignored before any access to its action.
        if(intent == null) {
            return;
        }

        if (intent.getAction().equals("android.intent.action.PACKAGE_DATA_CLEARED")) {
            String packageName = null;

            //to get package name
            String data = intent.getDataString();
            if (data != null) {
                // The data string has the form "package:com.example.app", so the text after the
                // first colon is the package name. With no colon, indexOf returns -1 and the whole
                // string is kept.
                packageName = data.substring(data.indexOf(":") + 1);
            }

            Log.d(TAG, "data::====================================");
            Log.d(TAG, "data: data cleared " + packageName);
            Log.d(TAG, "data::====================================");

            if (packageName != null && (packageName.equals(GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER) || packageName.equals("com.samsung.android.hostmanager"))) {
                Log.d(TAG, "data cleared : " + packageName);
                // The task removed is this receiver's own app (context.getPackageName()), not the
                // package whose data was cleared.
                removeTaskHistory(context, context.getPackageName());
            }
        }
        else {
            Log.i(TAG, "Action not defined so not supposed to receive it ");
        }
    }

    /**
     * Returns false on every path, including after a removal, so callers cannot tell from the
     * result whether a task was removed.
     */
    private boolean removeTaskHistory(Context context, final String packageName) {
        Log.d(TAG, "removeTaskHistory(" + context + ", " + packageName + ")");
        if(context == null || packageName == null) {
            return false;
        }
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am != null) {
            // Integer.MAX_VALUE requests every recent task, and RECENT_IGNORE_UNAVAILABLE leaves
            // out tasks that cannot be resumed.
            final List<ActivityManager.RecentTaskInfo> taskInfos = am
                    .getRecentTasks(Integer.MAX_VALUE,
                            ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            if (taskInfos != null && !taskInfos.isEmpty()) {
                final int size = taskInfos.size();
                Log.d(TAG, "Number of total tasks = " + size);
                for (int i = 0; i < size; i++) {
                    final ActivityManager.RecentTaskInfo ti = taskInfos
                            .get(i);
                    // Despite the variable name, this holds the package of the task's base
                    // component, which is what gets compared.
                    final String className = ti.baseIntent.getComponent()
                            .getPackageName();
                    Log.d(TAG, "getClassName = " + className);
                    if (packageName.equals(className)) {
                        // The task is identified by its persistentId and the flags argument is 0.
                        // The early return means that if several tasks match, only the first is
                        // removed.
                        ActivityManagerFactory.get().removeTask(am, ti.persistentId, 0);
                        return false;
                    }
                }
            }
        }

        else {
            Log.d(TAG, "Task / Context was not provided correctly.");
        }
        return false;
    }
}
