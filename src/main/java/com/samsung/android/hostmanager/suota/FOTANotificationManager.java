/*
 * Shows one status notification, always posted under id 57344, for each stage of a software
 * update, and records the stage with Util.setFOTAStatus for most of them. Callers get the single
 * instance through getInstance and then call showSelectedNotification with a Notification_Id. That
 * method rebuilds the shared mBuilder and points a tap back to the plugin's receiver component.
 * For the downloading stage it also registers the mFOTANotificationEvent receiver, which redraws
 * the progress bar from the same mBuilder until 100 or -1 arrives. destroyInstance clears all
 * notifications, unregisters the receiver and drops the instance.
 */
package com.samsung.android.hostmanager.suota;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.FOTAConstants.Notification_Id;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.Locale;

public class FOTANotificationManager {
    private static final String TAG = FOTANotificationManager.class.getSimpleName();
    /**
     * Lazily created singleton; it goes back to null after destroyInstance, so the next
     * getInstance builds a fresh object with a fresh receiver.
     */
    private static FOTANotificationManager mFOTANotificationManagerInstance = null;
    /**
     * Static and set only inside getInstance, so hideNotification and every notify call depend on
     * getInstance having run at least once.
     */
    private static NotificationManager mNotificationManager;
    /**
     * Replaced on every showSelectedNotification call; the progress receiver keeps updating
     * whichever builder was created last, which during a download is the UPDATE_DOWNLOADING one.
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Order matters: notifications are cleared first, then the receiver is detached, and only then
     * is the instance reference dropped.
     */
    public static void destroyInstance() {
        OTALOG.d(TAG, "destroyInstance()");
        hideNotification();
        if (mFOTANotificationManagerInstance != null) {
            try {
                // Android throws IllegalArgumentException when unregistering a receiver that is
                // not registered. This happens if the downloading stage never ran or the receiver
                // already unregistered itself, so the exception is logged and ignored.
                HMApplication.getAppContext().unregisterReceiver(mFOTANotificationManagerInstance.mFOTANotificationEvent);
            } catch (IllegalArgumentException e) {
                OTALOG.d(TAG, "mFOTANotificationEvent was not registered");
            }
        }
        mFOTANotificationManagerInstance = null;
    }

    /**
     * Synchronized so that two first-time callers cannot create two instances or fetch the system
     * service twice.
     */
    public static synchronized FOTANotificationManager getInstance() {
        if (mFOTANotificationManagerInstance == null) {
            mFOTANotificationManagerInstance = new FOTANotificationManager();
            mNotificationManager = (NotificationManager) HMApplication.getAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mFOTANotificationManagerInstance;
    }

    // Updates the download progress notification; unregisters itself once the download finishes or fails
    private BroadcastReceiver mFOTANotificationEvent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            // A broadcast with no action cannot match the progress action, so it is dropped after
            // logging.
            if (intentAction == null) {
                OTALOG.d(TAG, "mFOTANotificationEvent - action is null");
                return;
            }
            OTALOG.d(TAG, "mFOTANotificationEvent - action:" + intentAction);
            if (intentAction.equals("com.samsung.android.modenplugin.suota.action.FOTA_PROGRESS_DOWNLOADING")) {
                Bundle extras = intent.getExtras();
                // Missing key falls back to 0. For example, a value of 42 sets the bar to 42 of
                // 100 and appends "42%" to the downloading text.
                int progress = extras.getInt("fota_progress", 0);
                String progressText = progress + "%";
                mBuilder.setProgress(100, progress, false).setContentText(context.getString(R.string.downloading_update)
                        + " " + progressText);
                OTALOG.d(TAG, "download progress: " + progressText);
                // Re-posting under the same id replaces the visible notification in place.
                // setOnlyAlertOnce keeps these frequent updates silent.
                mNotificationManager.notify(57344, mBuilder.build());
                if (progress == 100) {
                    OTALOG.i(TAG, "MSG_SOFTWARE_DOWNLOAD_DONE");
                    // Max 0 and progress 0 remove the progress bar from the finished notification
                    // before it is replaced by the ready-to-install one.
                    mBuilder.setProgress(0, 0, false);
                    mNotificationManager.notify(57344, mBuilder.build());
                    // This call creates a new mBuilder and cancels 57344 before posting the
                    // ready-to-install state, so the bar notification above is short-lived.
                    showSelectedNotification(Notification_Id.UPDATE_READY_TO_INSTALL);
                    if (mFOTANotificationEvent != null) {
                        // The receiver removes itself once the download reaches a final value. A
                        // later UPDATE_DOWNLOADING registers it again.
                        context.unregisterReceiver(mFOTANotificationEvent);
                        OTALOG.d(TAG, "unregisterReceiver - ACTION_FOTA_PROGRESS_DOWNLOADING");
                    }
                } else if (progress == -1) {
                    OTALOG.d(TAG, "ACTION_FOTA_PROGRESS_DOWNLOADING - failed!!");
                    showSelectedNotification(Notification_Id.UPDATE_CANCELED);
                    if (mFOTANotificationEvent != null) {
                        context.unregisterReceiver(mFOTANotificationEvent);
                        OTALOG.e(TAG, "unregisterReceiver - ACTION_FOTA_PROGRESS_DOWNLOADING");
                    }
                }
            }
        }
    };

    /**
     * Accepts a Notification_Id or -1, which only hides the notification. Any other unknown value
     * resets the stored status and leaves the notification as it is.
     */
    public void showSelectedNotification(final int id) {
        OTALOG.d(TAG, "showSelectedNotification notification ID: "+id);
        // Returns before building anything, so neither the notification nor the stored status
        // changes in this mode.
        if(CommonUtils.isNeatFota()){
            return;
        }
        Context context = HMApplication.getAppContext();
        // Explicit component with no action of its own. Each case sets the stage in the "action"
        // extra, which the receiving component reads on tap.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.android.modenplugin",
                "com.samsung.android.modenplugin.suota.receiver.SUOTANotificationEventReceiver"));

        // Notifications are posted on the channel with this id. On Android 8 and later, that
        // channel's settings decide how they are shown.
        mBuilder = new NotificationCompat.Builder(HMApplication.getAppContext(), "g.FOTA_CHANNEL_ID");
        // Defaults every stage starts from: silent, low priority, dismissible and auto-cancelled.
        // Cases override ongoing, auto-cancel and priority where the stage must stay visible.
        mBuilder.setSmallIcon(R.drawable.wear_indicator).setWhen(System.currentTimeMillis())
                .setSound(null)
                .setVibrate(null)
                .setShowWhen(true)
                .setContentTitle(context.getString(R.string.band_software_update))
                .setOngoing(false)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOnlyAlertOnce(true);

        // All states share the single notification 57344
        switch (id) {
            case Notification_Id.UPDATE_AVAILABLE:
                OTALOG.d(TAG, "call Notification_Id.UPDATE_AVAILABLE");
                intent.putExtra("action", "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_AVAILABLE");
                intent.putExtra("fota_notification_event", true);
                // Every stage uses request code 0 with the same component. Android treats these as
                // the same PendingIntent because extras are not compared, so FLAG_UPDATE_CURRENT
                // swaps in the current stage's extras instead of creating a second one.
                mBuilder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContentText(context.getString(R.string.software_updates_are_available))
                        .setOngoing(true)
                        .setAutoCancel(false);
                mNotificationManager.notify(57344, mBuilder.build());
                // The stored status is written only for AVAILABLE, READY_TO_INSTALL, DOWNLOADING,
                // COPYING and COPYING_FAILED. CANCELED and unknown ids reset it, and the other
                // stages leave it unchanged.
                Util.setFOTAStatus(id, HMApplication.getAppContext());
                break;
            case Notification_Id.UPDATE_CHECKING:
                OTALOG.d(TAG, "call Notification_Id.UPDATE_CHECKING");
                intent.putExtra("action", "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_CHECKING");
                mBuilder.setContentIntent(
                        PendingIntent.getBroadcast(context, 0, intent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContentText(context.getString(R.string.checking_for_updates))
                        .setOngoing(true)
                        .setAutoCancel(false);
                mNotificationManager.notify(57344, mBuilder.build());
                break;
            // Reuses the update-available action for the tap. This stage is dismissible but has
            // high priority.
            case Notification_Id.UPDATE_POSTPONED:
                OTALOG.d(TAG, "call Notification_Id.UPDATE_POSTPONED");
                intent.putExtra("action", "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_AVAILABLE");
                mBuilder.setContentIntent(
                        PendingIntent.getBroadcast(context, 0, intent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContentText(context.getString(R.string.update_postponed))
                        .setShowWhen(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                mNotificationManager.notify(57344, mBuilder.build());
                break;
            case Notification_Id.UPDATE_READY_TO_INSTALL:
                OTALOG.d(TAG, "call Notification_Id.UPDATE_READY_TO_INSTALL");
                // Cancelling before posting makes the new stage appear as a new notification
                // rather than an in-place update of the ongoing one.
                mNotificationManager.cancel(57344);
                intent.putExtra("action", "com.samsung.android.modenplugin.suota.action.FOTA_READY_TO_INSTALL");
                mBuilder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContentText(context.getString(R.string.update_process_content4))
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setShowWhen(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                mNotificationManager.notify(57344, mBuilder.build());
                Util.setFOTAStatus(id, HMApplication.getAppContext());
                break;
            // Logs only; the current notification and status stay as they are.
            case Notification_Id.UPDATE_RESTART_TO_COPY:
                OTALOG.d(TAG, "call Notification_Id.UPDATE_RESTART_TO_COPY");
                break;
            case Notification_Id.UPDATE_DOWNLOADING:
                OTALOG.d(TAG, "call Notification_Id.UPDATE_DOWNLOADING");
                // Registered before the notification is posted, so progress broadcasts sent right
                // after this stage are not missed.
                IntentFilter intentFilter = new IntentFilter("com.samsung.android.modenplugin.suota.action.FOTA_PROGRESS_DOWNLOADING");
                intentFilter.addAction("com.samsung.android.modenplugin.suota.action.FOTA_PROGRESS_DOWNLOADING");
                // From API 33, the flagged overload is used and the receiver is marked not
                // exported, so broadcasts from other apps cannot drive it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(mFOTANotificationEvent, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(mFOTANotificationEvent, intentFilter);
                }
                OTALOG.d(TAG, "registerReceiver - mFOTANotificationEvent");
                intent.putExtra("action", "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_DOWNLOADING");
                // Starts at 0 of 100 with no timestamp. The receiver then advances the bar using
                // this same builder.
                mBuilder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setShowWhen(false)
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setProgress(100, 0, false)
                        .setContentText(context.getString(R.string.downloading_update))
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                mNotificationManager.notify(57344, mBuilder.build());
                Util.setFOTAStatus(id, HMApplication.getAppContext());
                break;
            // On success the notification is replaced and several stored update flags are reset.
            // The stored FOTA status is not changed here.
            case Notification_Id.UPDATE_DONE:
                OTALOG.d(TAG, "call Notification_Id.UPDATE_DONE");
                mNotificationManager.cancel(57344);
                intent.putExtra("action", "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_DONE");
                mBuilder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContentText(context.getString(R.string.update_successful))
                        .setShowWhen(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                mNotificationManager.notify(57344, mBuilder.build());

                Util.setHomeSwUpdateDNSValue(false, HMApplication.getAppContext());
                Util.setFOTAProcessIsIntentionallyClosed(false, HMApplication.getAppContext());
                // Copies the version info held for the server into the latest-version setting and
                // logs both values so the write can be confirmed.
                String swInfo = com.samsung.android.hostmanager.suota.utils.Util.getCurDeviceSWVersionInfoInServer(HMApplication.getAppContext());
                Util.setLatestDeviceSWVersionInfo(swInfo, HMApplication.getAppContext());
                OTALOG.d(TAG, "curDeviceSWVersionInfoInServer : "+swInfo+" , saved : " + com.samsung.android.hostmanager.suota.utils.Util.getLatestDeviceSWVersionInfo(HMApplication.getAppContext()));
                break;
            // Removes the notification without posting a replacement and returns the stored status
            // to UPDATE_DEFAULT.
            case Notification_Id.UPDATE_CANCELED:
                OTALOG.d(TAG, "call Notification_Id.UPDATE_CANCELED");
                mNotificationManager.cancel(57344);
                Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT, HMApplication.getAppContext());
                break;

            // The first empty text is overwritten by the next setContentText, so the updating text
            // is what is shown.
            case Notification_Id.UPDATE_COPYING:
                OTALOG.d(TAG, "call Notification_Id.UPDATE_COPYING");
                intent.putExtra("action", "com.samsung.android.modenplugin.suota.action.FOTA_UPDATE_COPYING");
                mBuilder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setShowWhen(false)
                        .setContentText("")
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setContentText(context.getString(R.string.updating_band))
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                mNotificationManager.notify(57344, mBuilder.build());
                Util.setFOTAStatus(id, HMApplication.getAppContext());
                break;
            // Cancels the running notification, posts a dismissible failure notice that opens the
            // failed-to-copy action, and records the failure status.
            case Notification_Id.UPDATE_COPYING_FAILED:
                mNotificationManager.cancel(57344);
                OTALOG.d(TAG, "call Notification_Id.UPDATE_COPYING_FAILED");
                intent.putExtra("action", "com.samsung.android.modenplugin.suota.action.FOTA_FAILED_TO_COPY");
                mBuilder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContentText(context.getString(R.string.fota_failed_to_copy_update))
                        .setShowWhen(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                mNotificationManager.notify(57344, mBuilder.build());
                Util.setFOTAStatus(id, HMApplication.getAppContext());
                break;
            // Same as the copy failure but with its own text, shown in full through BigTextStyle.
            // The stored status is not updated.
            case Notification_Id.UPDATE_COPYING_FAILED_BT_OFF:
                mNotificationManager.cancel(57344);
                OTALOG.d(TAG, "call Notification_Id.UPDATE_COPYING_FAILED_BT_OFF");
                intent.putExtra("action", "com.samsung.android.modenplugin.suota.action.FOTA_FAILED_TO_COPY");
                mBuilder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContentText(context.getString(R.string.fota_failed_to_copy_update_bt_disconnected))
                        .setShowWhen(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(context.getString(R.string.fota_failed_to_copy_update_bt_disconnected)));
                mNotificationManager.notify(57344, mBuilder.build());
                break;
            // Hides the shared notification only, without touching the stored status.
            case -1:
                OTALOG.d(TAG, "hide_notification");
                mNotificationManager.cancel(57344);
                break;
            default:
                OTALOG.d(TAG, "Unknown Notification_Id");
                Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT, HMApplication.getAppContext());
                break;
        }
    }


    /**
     * cancelAll removes every notification this app posted, not only 57344.
     */
    public static void hideNotification() {
        mNotificationManager.cancelAll();
    }

    /**
     * Sends an explicit broadcast limited to the plugin package, marked with
     * fota_notification_event false.
     */
    private void sendBroadcastNotificationAction(String action) {
        Intent intent = new Intent(action);
        intent.setPackage("com.samsung.android.modenplugin");
        intent.putExtra("fota_notification_event", false);
        HMApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Starts FOTAUpdateIntentService with the given requestType extra, logged in hexadecimal.
     */
    private void startIntentService(Context context, int requestType) {
        OTALOG.d(TAG, String.format(Locale.US, "startIntentService: 0x%X", requestType));
        Intent intent = new Intent(context, FOTAUpdateIntentService.class);
        intent.putExtra("requestType", requestType);
        context.startService(intent);
    }
}
