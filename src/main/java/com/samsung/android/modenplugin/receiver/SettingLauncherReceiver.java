/*
 * Routes several settings-related broadcast actions to screens of the app. Most cases build an
 * intent for MainInfoActivity that carries marker extras and start it, while the sync-DND action
 * goes through Navigator to open HMAdvancedFeaturesFragment. The action string chosen in the
 * switch decides which extras are read and which launch flags are used, and actions not listed
 * fall out of the switch with no effect. The long-press action is gated by a shared flag in
 * FullSettingsUtil that this receiver clears after launching.
 */
package com.samsung.android.modenplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMAdvancedFeaturesFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.FullSettingsUtil;
import com.samsung.android.modenplugin.maininfo.MainInfoActivity;
import com.samsung.android.modenplugin.util.Log;

public class SettingLauncherReceiver extends BroadcastReceiver {
    private static final String TAG = SettingLauncherReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only logs here; the backup extra is acted on solely by the backup/restore case below,
        // which copies all extras.
        if (intent.hasExtra("isBackupOrRestore")) {
            Log.d(TAG, "Launch backup settings " + "intent.getExtras() : " + intent.getStringExtra("isBackupOrRestore"));
        }
        // A switch on a null String throws NullPointerException, so the null check must come
        // first.
        if (null != action) {
            final String dest;
            Log.d(TAG, "SettingLauncherReceiver.onReceive() starts... " + action);
            switch (action) {
                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU":
                    final String host_class_full_name = intent.getStringExtra("host_class_name");
                    try {
                        // Loading with initialize set to false checks that the named class exists
                        // for this app's class loader without running its static initializers.
                        // Only if it resolves is its name handed to MainInfoActivity as the
                        // fragment to show.
                        Class.forName(host_class_full_name, false, context.getClassLoader());
                        Intent i = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                        i.putExtra("showFragmentInSetting", host_class_full_name);
                        // SINGLE_TOP lets an already-running MainInfoActivity at the top of the
                        // stack take the intent through onNewIntent instead of being stacked
                        // again.
                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);

                    } catch (ExceptionInInitializerError eie) {
                        android.util.Log.d(TAG, "onReceive: " + eie.getMessage());
                    } catch (ClassNotFoundException | LinkageError e) {
                        android.util.Log.d(TAG, "onReceive: " + e.getMessage());
                    }
                    break;

                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS":
                    dest = intent.getStringExtra("dest");
                    Log.d(TAG, "android.intent.action.ACTION_LAUNCH_TTS dest = " + dest);
                    Intent i = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                    // Same dest-to-marker mapping as QConnectReceiver: a null or unrecognized dest
                    // ends in the TTS marker.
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
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    break;

                case "com.samsung.android.gearoplugin.ACTION_LAUNCH_NOTIFICATION":
                    Log.d(TAG, "ACTION_LAUNCH_NOTIFICATION");
                    Intent noti_list_i = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                    noti_list_i.putExtra("fromNotificationListLauncherReceiver", "true");
                    noti_list_i.putExtra("deviceid", intent.getStringExtra("deviceid"));
                    noti_list_i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(noti_list_i);
                    break;

                case "com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI":
                    Intent backup_restore_noti = new Intent(context.getApplicationContext(), MainInfoActivity.class);

                    Log.d(TAG, "Launch backup settings " + "intent.getExtras() : " + intent.getStringExtra("isBackupOrRestore"));
                    // putExtras copies every extra of the broadcast, so isBackupOrRestore and any
                    // others reach MainInfoActivity. deviceid is then put again with the same
                    // value, or null if the broadcast had none.
                    backup_restore_noti.putExtras(intent);
                    backup_restore_noti.putExtra("deviceid", intent.getStringExtra("deviceid"));
                    backup_restore_noti.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(backup_restore_noti);
                    break;

                case "com.samsung.android.hostmanager.ACTION_LAUNCH_SYNC_DND":
                    Navigator.startSecondLvlFragment(context, HMAdvancedFeaturesFragment.class, new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            // NEW_TASK with CLEAR_TASK clears any existing task of the target
                            // activity before it starts, so the advanced-features screen opens on
                            // a fresh task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("fromWhere", "from_sync_dnd_noti");
                        }
                    });

                    break;

                case "com.samsung.android.hostmanager.ACTION_LAUNCH_LONGPRESS":
                    Log.i(TAG, "ACTION_LAUNCH_LONGPRESS :::: " + FullSettingsUtil.isIsLaunch());
                    // One-shot gate: the launch happens only while the shared flag is true, and it
                    // is set false right after. Repeated broadcasts therefore do nothing until
                    // other code sets it true again.
                    if (FullSettingsUtil.isIsLaunch()) {

                        Intent noti_list_lp = new Intent(context.getApplicationContext(), MainInfoActivity.class);
                        noti_list_lp.putExtra("fromLongPressLauncherReceiver", "true");
                        noti_list_lp.putExtra("screenId", intent.getStringExtra("screenId"));
                        noti_list_lp.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(noti_list_lp);
                        FullSettingsUtil.setIsLaunch(false);
                        Log.i(TAG, "ACTION_LAUNCH_LONGPRESS :::: " + FullSettingsUtil.isIsLaunch());
                    }
                    break;

            }
        }
    }
}
