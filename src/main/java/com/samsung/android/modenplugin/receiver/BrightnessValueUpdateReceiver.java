/*
 * Keeps a per-device brightness-feature flag in shared preferences in step with broadcasts, and
 * asks for a card refresh when it changes. onReceive does nothing beyond logging for MODEN and
 * NEAT device types; other types also need a current device ID and a non-null intent. After the
 * FOTA refresh action, the isRequired extra is stored unconditionally and CARD_REFRESH is
 * broadcast. For the is-required action, both steps happen only when the extra differs from the
 * stored value. mContext and mDeviceID are set at the top of onReceive and read by
 * setBrightnessValueInPlugin.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class BrightnessValueUpdateReceiver
        extends BroadcastReceiver {
    private final String TAG = BrightnessValueUpdateReceiver.class.getSimpleName();
    private Context mContext;
    private String mDeviceID;

    public void onReceive(Context context, Intent intent) {
        Log.d(this.TAG, "BrightnessValueUpdateReceiver onReceive :: ");
        mContext = context;
        mDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        int deviceTypeInt = HostManagerUtils.getDeviceTypeInt(context);
        Log.d(this.TAG, "onReceive: device type: " + deviceTypeInt);
        if ((deviceTypeInt != GlobalConstants.DEVICE_TYPE_MODEN) && (deviceTypeInt != GlobalConstants.DEVICE_TYPE_NEAT)) {
            if ((mDeviceID != null) && (intent != null)) {
                Intent refreshIntent = new Intent();
                refreshIntent.setAction("com.samsung.android.modenplugin.CARD_REFRESH");
                // Defaults to false when the extra is absent, so on the FOTA path an absent extra
                // stores false.
                boolean isRequired = intent.getBooleanExtra("isRequired", false);
                if (intent.getAction().equals("com.samsung.android.modenplugin.CARD_REFRESH_AFTER_FOTA")) {
                    Log.d(this.TAG, "onReceive CARD_REFRESH_AFTER_FOTA_ACTION :: " + isRequired);
                    setBrightnessValueInPlugin(isRequired);
                    context.sendBroadcast(refreshIntent);
                    return;
                }
                if (intent.getAction().equals("com.samsung.android.modenplugin.CARD_REFRESH_IS_REQUIRED")) {
                    Log.d(this.TAG, "onReceive CARD_REFRESH_IS_REQUIRED  :: " + isRequired);
                    // Example: stored true and extra true changes nothing and sends nothing; extra
                    // false stores false and broadcasts the refresh.
                    if (isRequired != HostManagerUtils.getBrightnessValueFromPlugin(context, mDeviceID)) {
                        setBrightnessValueInPlugin(isRequired);
                        context.sendBroadcast(refreshIntent);
                        return;
                    }
                }
            }
        } else {
            Log.d(this.TAG, "onReceive: no need to send broadcast for moden");
        }
    }

    private void setBrightnessValueInPlugin(boolean isAvailable) {
        // The preference file name is derived from the device ID, so each device keeps its own
        // isAvailable flag; apply writes in the background.
        SharedPreferences.Editor localEditor = mContext.getSharedPreferences(HostManagerUtils.getSharedPrefFileNameWithDeviceId(mDeviceID,
                "brighnessFeature"), Context.MODE_PRIVATE).edit();
        localEditor.putBoolean("isAvailable", isAvailable);
        localEditor.apply();
    }
}
