/*
 * Sends a SUOTA notification tap to a screen, choosing by the "action" string extra rather than
 * the intent's own action. A checking step does nothing. Downloading, ready-to-install and
 * available open the SUOTA progress fragment, but only while Bluetooth is connected. Copying and
 * copy-failure open MainInfoActivity with launch mode 1001.
 */
package com.samsung.android.modenplugin.suota.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.maininfo.MainInfoActivity;
import com.samsung.android.modenplugin.suota.activities.HMSUOTAProgressFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class SUOTANotificationEventReceiver extends BroadcastReceiver {

    private static final String TAG = SUOTANotificationEventReceiver.class.getName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Routing reads this extra; the broadcast's own action string is never consulted.
        String action = intent.getStringExtra("action");

        OTALOG.d(TAG, "onReceive action:" + action);
        // A null or empty step value stops here after the first log line.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Switching on a String compares by equals; any value not listed reaches default and is
        // only logged.
        switch (action) {
            case "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_CHECKING":
                break;
            case "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_DOWNLOADING":
            case "com.samsung.android.modenplugin.suota.action.FOTA_READY_TO_INSTALL":
            case "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_AVAILABLE":
                // Without a Bluetooth connection the tap is dropped after logging, and no screen
                // opens.
                if(!HostManagerUtils.isBTConnected(HostManagerApplication.getAppContext())) {
                    OTALOG.d(TAG, "BT not connected:");
                    break;
                }
                Navigator.startSecondLvlFragment(HostManagerApplication.getAppContext(), HMSUOTAProgressFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        // The launch starts from the application context rather than an activity,
                        // which is why NEW_TASK is needed here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                });
                break;
            case "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_COPYING":
            case "com.samsung.android.modenplugin.suota.action.FOTA_FAILED_TO_COPY":
                // The intent is built against the application context but started through the
                // receiver's context; NEW_TASK is added for the same reason as above.
                Intent mainInfoIntent = new Intent().setClass(HostManagerApplication.getAppContext(), MainInfoActivity.class);
                mainInfoIntent.putExtra("launch_mode", 1001);
                mainInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainInfoIntent);
                break;
            default:
                OTALOG.d(TAG, "Unknown action");
        }

    }
}
