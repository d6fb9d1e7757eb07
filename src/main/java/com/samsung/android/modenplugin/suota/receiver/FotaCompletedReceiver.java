/*
 * Handles two kinds of broadcast. For the SUOTA-update-required action it takes the first of three
 * known boolean extras that is present and passes that key, its value and the sender's device id
 * to TipsHelperUtils. Any other action is treated as a firmware-update result for the device in
 * "deviceid". On success it counts toward app rating, marks that device's cards for refresh and
 * adjusts its HR pop-up preference. A required-update broadcast with none of the known extras is
 * logged and dropped.
 */
package com.samsung.android.modenplugin.suota.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.activity.hometab.TipsHelperUtils;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;

/**
 * This class handles different received FOTA-related broadcast events.
 */
public class FotaCompletedReceiver extends BroadcastReceiver {

    private final String TAG = FotaCompletedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored entirely, with nothing logged.
        if (intent != null) {
            String action = intent.getAction();
            // A null action fails this test and falls into the else branch, so it is handled like
            // a firmware-update result.
            if (null != action && action.equals("com.samsung.android.gearoplugin.SUOTA_UPDATED_REQUIRED")) {
                String extra = null;
                boolean val;
                String currentDeviceId;
                // check which known extra is present
                if (intent.hasExtra("preference_home_sw_update_dnsa.card_enable")) {
                    extra = "preference_home_sw_update_dnsa.card_enable";
                } else if (intent.hasExtra("preference_fota_process.is_intentionally_closed")) {
                    extra = "preference_fota_process.is_intentionally_closed";
                } else if (intent.hasExtra("preference_fota_process.is_running")) {
                    extra = "preference_fota_process.is_running";
                }
                // Returning here when nothing matched means TipsHelperUtils is never called with a
                // null key.
                if (extra != null && !extra.isEmpty()) {
                    // The extra is known to be present, so the false default only applies if the
                    // sender stored it as a non-boolean type.
                    val = intent.getBooleanExtra(extra, false);
                    // The device id is passed on as read and may be null if the sender left it
                    // out.
                    currentDeviceId  = intent.getStringExtra("currentDeviceId");
                } else {
                    Log.i(TAG, "onReceive: no known extra found in the intent for action: ACTION_SUOTA_UPDATE_REQUIRED!");
                    return;
                }
                Log.i(TAG, "FotaCompletedReceiver: onReceive: extra: " + extra + ", val: " + val);
                TipsHelperUtils.setSuotaUpdateRequiredFlag(context,extra,val, currentDeviceId);
            } else {
                String fotaCompletedDeviceId = intent.getStringExtra("deviceid");
                // A missing "is_successful" counts as failure, so such a broadcast is only logged.
                boolean isFotaCompletedSuccessfully = intent.getBooleanExtra("is_successful", false);
                OTALOG.d(TAG, "onReceive action = " + action + "isFotaCompletedSuccessfully: " + isFotaCompletedSuccessfully);
                if (isFotaCompletedSuccessfully) {
                    // Add count for app review (Firmware update successful)
                    AppRatingSettings.addCount(HostManagerApplication.getAppContext(), 2, true);
                    // When any firmware update is done, card enable flag corresponding to the device will be set to be refresh the whole HR related card.
                    HostManagerUtils.setCardRefreshRequiredAfterFotaPref(context, fotaCompletedDeviceId);
                    // Reset the HR pop-up preference to 1 unless it is set to 2
                    if (HostManagerUtils.getHRPopUpPreference(fotaCompletedDeviceId) != 2) {
                        // For example, a stored value of 0 or 3 becomes 1, while 2 is left as it
                        // is.
                        HostManagerUtils.setHRPopUpPreference(fotaCompletedDeviceId, 1);
                    }
                }
            }
        }
    }
}
