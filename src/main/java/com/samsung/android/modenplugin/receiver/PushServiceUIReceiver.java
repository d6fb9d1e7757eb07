/*
 * On the background-data-settings broadcast, opens MainInfoActivity with extras asking it to show
 * the HMBackgroundData settings fragment for the device ID carried in the intent. An empty or
 * missing deviceid stops the flow. In debuggable builds, a toast reports either outcome. Other
 * actions are ignored.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.modenplugin.activity.setting.HMBackgroundData;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.maininfo.MainInfoActivity;

public class PushServiceUIReceiver extends BroadcastReceiver {
    public static final String TAG = ("[PUSH]" + PushServiceUIReceiver.class.getSimpleName());

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceive() starts, action : " + action);
        if (action.equals("com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS")) {
            showBackgroundDataSettingFragment(context, intent);
        }
    }

    private void showBackgroundDataSettingFragment(Context context, Intent intent) {
        String deviceId = intent.getStringExtra("deviceid");
        // TextUtils.isEmpty treats null and "" alike, so a missing extra also stops here.
        if (TextUtils.isEmpty(deviceId)) {
            Log.d(TAG, "onReceive() deviceId is empty, can't go through");
            if (Utilities.DEBUGGABLE()) {
                Toast.makeText(context, "[PUSH] device id is empty", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (Utilities.DEBUGGABLE()) {
            Toast.makeText(context, "[PUSH] show fragment", Toast.LENGTH_SHORT).show();
        }
        // A new intent replaces the incoming one. Only deviceid is copied across, and the fragment
        // is named by its full class name.
        intent = new Intent(context, MainInfoActivity.class);
        intent.putExtra("showFragmentInSetting", HMBackgroundData.class.getName());
        intent.putExtra("deviceid", deviceId);
        // Needed to start an activity from a receiver's context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
