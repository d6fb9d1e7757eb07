package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class PMGalaxyAppsReceiver extends BroadcastReceiver {
    private static final String TAG = PMGalaxyAppsReceiver.class.getSimpleName();

    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals("com.samsung.android.gearmanager.startsamsungmembers")) {
            Log.d(TAG, "Receive SamsungMembers Call in from GalaxyApps, start Memebers Activity");
            String tuhmPackageName = HostManagerApplication.getTuhmPackageName();
            // str starts empty: it is the value compared against feedbackType and, when there is
            // no device ID, the value of both accessory extras.
            String str = "";
            String feedbackType = intent.getStringExtra("feedbackType");
            // A null or empty feedbackType becomes "error"; any other value passes through
            // unchanged.
            if (feedbackType == null || feedbackType.equals(str)) {
                feedbackType = "error";
            }
            Intent contactUsIntent = new Intent("android.intent.action.VIEW", Uri.parse("voc://view/contactUs?actionType=sendFeedback"));
            contactUsIntent.putExtra("feedbackType", feedbackType);
            contactUsIntent.putExtra("packageName", tuhmPackageName);
            contactUsIntent.putExtra("appId", "YOUR_APP_ID");
            contactUsIntent.putExtra("appName", "Samsung Gear");
            contactUsIntent.putExtra("logAttachDialogVisibility", true);
            String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
            Log.d(TAG, "getIntentForContactUSURL() - btAddress: " + currentDeviceID);
            String info;
            if (currentDeviceID != null) {
                HostManagerInterface instance = HostManagerInterface.getInstance();
                // init runs before getInfo on the shared instance; the two results are sent as
                // accessoryModelName and accessoryBuildNumber.
                instance.init(context);
                str = instance.getInfo(2, currentDeviceID);
                info = instance.getInfo(1, currentDeviceID);
            } else {
                info = str;
            }
            Log.d(TAG, "accessoryModelName: " + str);
            Log.d(TAG, "accessoryBuildNumber: " + info);
            contactUsIntent.putExtra("accessoryModelName", str);
            contactUsIntent.putExtra("accessoryBuildNumber", info);
            // Needed to start an activity from a receiver's context.
            contactUsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(contactUsIntent);
        }
    }
}
