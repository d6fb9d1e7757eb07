/*
 * Passes a per-user activity query straight to the platform PackageManager.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.pm;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageManagerInterface;

import java.util.List;

public class PackageManager implements PackageManagerInterface {
    @Override
    public List<ResolveInfo> queryIntentActivitiesAsUser(android.content.pm.PackageManager packageManager, Intent intent,
                                                         int flags, int userId) {
        // flags and userId go through unchanged, and the list comes back as the platform returns
        // it.
        return packageManager.queryIntentActivitiesAsUser(intent, flags, userId);
    }
}
