/*
 * Reacts to system broadcasts for the host manager process. On a normal or locked boot it starts
 * the host manager service, rebroadcasts an alarm-change action and registers the log-request
 * receiver behind a permission. On shutdown it marks the connected wearable as disconnected in the
 * registry and blanks the stored wearable name and id. On user unlock it works out the
 * file-based-encryption unlock state, makes sure the search database exists and sends that state
 * to the wearable through sendFBEValueToBand. No state is kept between broadcasts.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.jsoncontroller.SendLogConnectionSetting;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.searchable.util.Util;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;

public class SystemEventReceiver extends BroadcastReceiver {
    private static String TAG = "SystemEventReceiver";
    private static String TAG_CW = "CrossConnection";
    /**
     * The receiver registered at boot listens for this action; only senders holding
     * PERMISSION_STRING can reach SendLogConnectionSetting.mSendLogsReceiver.
     */
    public static final String WEARABLE_LOG_REQUEST = "com.samsung.android.issuetracker.wearablelogrequest";
    private static final String PERMISSION_STRING = "samsung.permission.wearablelogrequest";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A null action matches no branch, so the broadcast is ignored.
        final String action = intent.getAction();
        Log.d(TAG,"IU::SystemEventReceiver, onReceive action : " + action);
        // Both boot actions take the same path, so the service also starts while the device is
        // still locked in direct-boot state.
        if(action != null && (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals(Intent.ACTION_LOCKED_BOOT_COMPLETED))) {
            Intent startIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
            // Setting the package makes the intent explicit, which the platform requires before it
            // will start a service by action.
            startIntent.setPackage(context.getPackageName());
            ServiceHelper.startService(context, startIntent);
            Log.d(TAG,"IU::SystemEventReceiver, start HostManager From BootComplete!");
            CommonUtils.showToast("Booting complete");
            Intent alarmIntent = new Intent("com.samsung.gearplugin.action.ALARM_CHANGED");
            BroadcastHelper.sendBroadcast(context, alarmIntent);
            Log.d(TAG," BOOT Completed & IssueTracker Receiver Registers here onBootCompleted ");
            try{
                IntentFilter intentFilter = new IntentFilter(SystemEventReceiver.WEARABLE_LOG_REQUEST);
                // Registration uses the application context because a manifest receiver's own
                // context may not register receivers. A failure is only logged, so the rest of
                // boot handling still completes.
                context.getApplicationContext().registerReceiver(SendLogConnectionSetting.mSendLogsReceiver, intentFilter, PERMISSION_STRING, null);
            } catch(Exception ex) {
                Log.d(TAG," Exception after onBootCompleted while registering IssueTracker receivers ");
                ex.printStackTrace();
            }

        } else if(action != null && action.equals("com.samsung.android.plugin.BACKUP_LOG")) {
            // nothing to do for this action
        } else if(action != null && action.equals(Intent.ACTION_SHUTDOWN)) {
            String id = null;
            // If the setting is not found, id stays null and the registry update below is skipped.
            try {
                id = Settings.System.getString(context, "connected_wearable_id");
            } catch (android.provider.Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "IU::SystemEventReceiver, ACTION_SHUTDOWN::id = " + id);
            // An empty id is skipped as well; the writes below leave exactly that state behind for
            // the next shutdown.
            if (id != null && !id.isEmpty()) {
                RegistryDbManagerWithProvider.updateDeviceRegistryDisconnected(context, id);
            }

            Log.d(TAG, "LL::onReceive() dump log to internal storage before shutdown");

            // The app's Settings wrapper is always cleared. The platform system settings with the
            // same names are cleared only when the CommonUtils device check passes, and failures
            // there are logged and ignored.
            Settings.System.putString(context, "connected_wearable", "");
            Settings.System.putString(context, "connected_wearable_id", "");

            if (CommonUtils.isSamsungDevice()) {
                try {
                    android.provider.Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
                    android.provider.Settings.System.putString(context.getContentResolver(), "connected_wearable_id", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "CM::write setting exeption = " + e.toString());
                }
            }
        } else if(action != null && action.equals(Intent.ACTION_USER_UNLOCKED)) {
            Log.d(TAG, "onReceive: ACTION_USER_UNLOCKED");
            // The result is false for a null context, for a device without file-based encryption,
            // or when the CommonUtils check fails; in those cases the wearable receives 0.
            boolean isUserUnlocked =  handleDirectBoot(context);
            Util.checkAndCreateSearchDB();
            sendFBEValueToBand(isUserUnlocked);

        }
    }

    /**
     * Returns true only when the context is non-null, the device uses file-based encryption, the
     * CommonUtils device check passes and FileEncryptionUtils reports the user as unlocked. Every
     * other path returns the initial false.
     */
    private boolean handleDirectBoot(Context hMContext) {
        Log.d(TAG, "[FBE] handleDirectBoot");
        boolean isUserUnlocked = false;
        if (hMContext == null) {
            Log.d(TAG, "[FBE] handleDirectBoot - context is null, so return");
            return isUserUnlocked;
        }


        if (!FileEncryptionUtils.isFBEDevice(hMContext)) {
            Log.d(TAG, "[FBE] handleDirectBoot - device is not supported, so this logic ignore");
            return isUserUnlocked;
        }

        if (CommonUtils.isSamsungDevice()) {

            Log.d(TAG, "[FBE] is supported, so send json fbe status after boot_completed");

            isUserUnlocked = FileEncryptionUtils.isUserUnlocked(hMContext);
            Log.d(TAG, "[FBE] send device fbe status - "+isUserUnlocked);

        }
        return isUserUnlocked;
    }

    /**
     * Builds a message with a single byte parameter, serializes it and sends it on channel type
     * 11. Nothing is sent when the connection manager is not yet available or serialization
     * returns null, and the caller is never told which happened.
     */
    public static void sendFBEValueToBand(boolean isUserUnlock) {

        Log.d(TAG, "sendFBEValueToBand");

        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0);
        builder.setMessageType((byte) 0);
        builder.setMessageID((byte) 46);

        // Example: isUserUnlock true adds parameter 50 with byte value 1; false adds the same
        // parameter with value 0.
        builder.addParam((byte) 50, (byte)(isUserUnlock ? 1:0));

        SAMessageData message = builder.build();

        byte[] data = message.getBytes();

        // settings channel
        int channelType = 11;
        // The cast below requires the returned manager to be a WearableConnectionManager; any
        // other implementation throws ClassCastException.
        IWConnectionManager wearableConnectionMgr = HMApplication.getWearableConnectionMgr();
        if (wearableConnectionMgr != null && data != null) {
            Log.d(TAG,"sendFBEValueToBand: successfully sent data to settings channel");
            ((WearableConnectionManager) wearableConnectionMgr).sendMessageToChannel(channelType, data);
        }
    }

}
