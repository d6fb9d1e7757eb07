/*
 * Declares device policy reads that each take the platform DevicePolicyManager, plus an SD-card
 * policy check and a password-quality constant that is returned by a method.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.devicepolicy;

import android.content.ComponentName;
import android.content.Context;

public interface DevicePolicyManagerInterface {
    boolean getRequireStorageCardEncryption(android.app.admin.DevicePolicyManager dpm, ComponentName admin);
    boolean supportSdPolicies(Context context) throws NoClassDefFoundError;
    int getAllowBluetoothMode(android.app.admin.DevicePolicyManager dpm);
    int PASSWORD_QUALITY_SMARTUNLOCK();
    boolean getAllowTextMessaging(android.app.admin.DevicePolicyManager dpm, ComponentName admin);
}
