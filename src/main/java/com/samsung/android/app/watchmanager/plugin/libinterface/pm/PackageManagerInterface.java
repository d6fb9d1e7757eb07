/*
 * Declares a per-user query for the activities that can handle an intent, taking the
 * PackageManager, resolve flags and a user id.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.pm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public interface PackageManagerInterface {
    List<ResolveInfo> queryIntentActivitiesAsUser(PackageManager packageManager, Intent intent, int flags, int userId);
}
