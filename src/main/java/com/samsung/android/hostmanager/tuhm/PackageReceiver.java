/*
 * Reacts to package-removal broadcasts by clearing wearable connection state when a manager app is
 * uninstalled, skipping removals that are part of an update. For the unified host manager package,
 * it blanks the "connected_wearable" and "connteced_wearable_id" entries when the stored wearable
 * name contains "gear". It writes them through the Settings helper and, on Samsung devices, in the
 * platform settings. It then starts the "UHM.UNINSTALLED" activity unless the stub package is
 * installed, and disconnects the connected Gear device through SAPHolder. Removing the
 * twatchmanager package only triggers that disconnect.
 */
package com.samsung.android.hostmanager.tuhm;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.Settings;

public class PackageReceiver extends BroadcastReceiver {
    private static final String TAG = "HMPackageReceiver";

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        if (receivedIntent != null) {
            String action = receivedIntent.getAction();
            Log.d(TAG, "onReceive:" + action);
            if (action != null && action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                Uri data = receivedIntent.getData();
                if (data != null) {
                    // Package broadcasts carry a "package:<name>" URI, so the scheme-specific part
                    // is the package name.
                    String packageName = data.getSchemeSpecificPart();
                    // During an update the system sends ACTION_PACKAGE_REMOVED with
                    // EXTRA_REPLACING true. Skipping it keeps the settings and the connection in
                    // place while the app is being updated.
                    if (!isReplacing(receivedIntent)) {
                        Log.d(TAG, "ACTION_PACKAGE_REMOVED = " + packageName);
                        Log.d("CrossConnection", "Package removed : " + packageName);
                        // Calling equalsIgnoreCase on the constant means a null package name
                        // simply fails to match.
                        if (GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER.equalsIgnoreCase(packageName)) {
                            String wearableTypeName = null;
                            try {
                                // If the setting is missing, the exception is swallowed and
                                // wearableTypeName stays null. Clearing is then skipped, but the
                                // uninstall activity and the disconnect below still run.
                                wearableTypeName = Settings.System.getString(context, "connected_wearable");
                            } catch (android.provider.Settings.SettingNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (wearableTypeName != null && wearableTypeName.length() > 0) {
                                // Lower-casing makes the match case-insensitive; for example,
                                // "Gear S2" matches.
                                if (wearableTypeName.toLowerCase().contains("gear")) {
                                    Log.d("CrossConnection", "Gear Manager removed. Write null");
                                    Settings.System.putString(context, "connected_wearable", "");      //write empty string when uninstalled
                                    Settings.System.putString(context, "connteced_wearable_id", "");

                                    if (CommonUtils.isSamsungDevice()) {
                                        // Both platform writes share one try, so if the first one
                                        // throws, the second is skipped and the exception is only
                                        // logged.
                                        try {
                                            android.provider.Settings.System.putString(context.getContentResolver(),
                                                                        "connected_wearable",
                                                                        "");
                                            android.provider.Settings.System.putString(context.getContentResolver(),
                                                                        "connteced_wearable_id",
                                                                        "");
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            com.samsung.android.hostmanager.log.Log.d(TAG, "CM::write setting exeption = " + e1.toString());
                                        }
                                    }
                                }
                            }
                            if (!CommonUtils.isInstalledApplication(context, "com.samsung.android.app.watchmanagerstub")) {
                                Intent uninstalledGearHM = new Intent("UHM.UNINSTALLED");
                                uninstalledGearHM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Catching ActivityNotFoundException keeps the receiver running
                                // when nothing handles the action, so the disconnect below still
                                // happens.
                                try {
                                    context.startActivity(uninstalledGearHM);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            SAPHolder.disconnectDevice(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
                        } else if ("com.samsung.android.app.twatchmanager".equalsIgnoreCase(packageName)) {
                            SAPHolder.disconnectDevice(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
                        }
                    } else {
                        Log.e(TAG, "This package will be replaced = " + packageName);
                    }
                }
            }
        }
    }

    /**
     * Returns false when the extra is absent as well as when it is false, so only an explicit true
     * counts as an update.
     */
    private boolean isReplacing(Intent intent) {
        boolean replacing = false;
        if (intent.hasExtra(Intent.EXTRA_REPLACING)) {
            replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (replacing) {
                Log.e(TAG, "this package will be replased, skip this package");
            }
        }
        return replacing;
    }
}
