/*
 * Task removal and a resumed-activity check, implemented by both libraries' ActivityManager
 * classes that ActivityManagerFactory chooses between.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.activitymanager;

import android.app.Activity;
import android.app.ActivityManager;

public interface ActivityManagerInterface {
    boolean removeTask(ActivityManager activityManager, int taskId, int flags);
    boolean isActivityResumed(Activity activity);
}
