/*
 * When a package is removed, deletes that package's cached notification icon file if one exists.
 * The package name is the scheme-specific part of the intent data, e.g. "com.example.app" from
 * "package:com.example.app". It is passed with a UID to NotificationIconUtil.getAppIconName to get
 * the file path.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.modenplugin.activity.notification.util.NotificationIconUtil;
import com.samsung.android.modenplugin.util.Log;

import java.io.File;

public class GearoPluginReceiver extends BroadcastReceiver {
    private static final String TAG = GearoPluginReceiver.class.getSimpleName();

    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("android.intent.action.PACKAGE_REMOVED")) {
                Uri data = intent.getData();
                if (data != null) {
                    String schemeSpecificPart = data.getSchemeSpecificPart();
                    Log.i(TAG, "onReceive ACTION_PACKAGE_REMOVED called pkg :" + schemeSpecificPart);
                    // The UID extra is read only on Samsung devices; elsewhere, and when the extra
                    // is missing, 0 is passed.
                    String appIconName = NotificationIconUtil.getAppIconName(context, schemeSpecificPart, Utils.isSamsungDevice() ? intent.getIntExtra("android.intent.extra.UID", 0) : 0);
                    File file = new File(appIconName);
                    if (file.exists()) {
                        Log.d(TAG, "Cache file delete result : " + file.delete());
                    }
                }
            }
        }
    }
}
