/*
 * Turns the plugin's launch broadcast into a start of MainInfoActivity. The "dest" extra selects
 * which single "from...LauncherReceiver" marker extra is set to "true", and the "deviceid" extra
 * is copied across unchanged. Broadcasts with any other action are ignored.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.modenplugin.maininfo.MainInfoActivity;
import com.samsung.android.modenplugin.util.Log;

public class QConnectReceiver extends BroadcastReceiver {
    private static final String TAG = QConnectReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action != null && action.equals("com.samsung.android.plugin.launchactivity")) {

            final String dest = intent.getExtras().getString("dest");
            Log.d(TAG, "com.samsung.android.plugin.launchactivity dest = " + dest + " deviceid = " + intent.getStringExtra("deviceid"));

            Intent i = new Intent(context.getApplicationContext(), MainInfoActivity.class);
            // Calling equalsIgnoreCase on the literal lets a null or unknown dest fall through
            // every test to the TTS marker in the final else.
            if ("texttempate".equalsIgnoreCase(dest)) {
                Log.d(TAG, "Launch texttempate ");
                i.putExtra("fromTextTemplateLauncherReceiver", "true");
            } else if ("callrejection".equalsIgnoreCase(dest)) {
                Log.d(TAG, "Launch callrejection ");
                i.putExtra("fromCallrejectionLauncherReceiver", "true");
            } else if ("updategm".equalsIgnoreCase(dest)) {
                Log.d(TAG, "Launch update ger manager ");
                i.putExtra("fromUpdateGMLauncherReceiver", "true");
            } else if ("findmygear".equalsIgnoreCase(dest)) {
                Log.d(TAG, "Launch find my gear ");
                i.putExtra("fromFindmygearLauncherReceiver", "true");
            } else {
                Log.d(TAG, "Launch TTS ");
                i.putExtra("fromTTSLauncherReceiver", "true");
            }
            i.putExtra("deviceid", intent.getStringExtra("deviceid"));
            // NEW_TASK is needed because the activity is started from a receiver's context rather
            // than from an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
