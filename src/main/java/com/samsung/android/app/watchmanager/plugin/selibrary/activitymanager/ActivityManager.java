/*
 * Removes a task through the ActivityTaskManager service, turning remote and permission failures
 * into a logged false, and reports whether an activity is resumed.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.activitymanager;

import android.app.Activity;
import android.app.ActivityTaskManager;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.activitymanager.ActivityManagerInterface;

public class ActivityManager implements ActivityManagerInterface {
    private static final String TAG = "SE/ActivityManager";

    @Override
    public boolean removeTask(android.app.ActivityManager activityManager, int taskId, int flags) {
        try {
            // Only the task id reaches the service; the activityManager and flags arguments play
            // no part in the result.
            return ActivityTaskManager.getService().removeTask(taskId);
        } catch (RemoteException | SecurityException e) {
            Log.d(TAG, "removeTask: " + e);
            // A false result can mean either that the call failed or that the service did not
            // remove the task.
            return false;
        }
    }

    @Override
    public boolean isActivityResumed(Activity activity) {
        return activity.isResumed();
    }
}
