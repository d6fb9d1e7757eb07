/*
 * Sends the notification module's internal state-change events as broadcasts. Each notify method
 * logs its entry and builds an action-only intent, then passes it to one private sender. That
 * sender limits delivery to this app's package and logs any failure instead of throwing it. The
 * alert-settings message is the one exception: it carries an AlertSettings extra and goes through
 * BroadcastHelper instead.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class BroadcastUtil {
    private static final String TAG = "BroadcastUtil";

    /**
     * setPackage makes the broadcast explicit to this app's own package, so receivers in other
     * packages never get it. Any exception is logged with the intent's action and then swallowed,
     * so callers cannot tell whether the send succeeded.
     */
    private static void sendBroadcast(Context context, Intent intent) {
        try {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            NSHMLog.e(TAG, "sendBroadcast() - Failed action: " + intent.getAction(), e);
        }
    }

    public static void notifyListCreated(Context context) {
        NSHMLog.FUNC_BEGIN(TAG, "notifyListCreated");
        sendBroadcast(context, new Intent("android.intent.hostmanager.action.NOTIFICATION_LIST_CREATED"));
    }

    public static void notifyListUpdated(Context context) {
        NSHMLog.FUNC_BEGIN(TAG, "notifyListUpdated");
        sendBroadcast(context, new Intent("android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE"));
    }

    public static void notifyAppNameUpdated(Context context) {
        NSHMLog.FUNC_BEGIN(TAG, "notifyAppNameUpdated");
        sendBroadcast(context, new Intent("android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE"));
    }

    public static void notifySettingChanged(Context context) {
        NSHMLog.FUNC_BEGIN(TAG, "notifySettingChanged");
        // The action string is passed exactly as written, including its spelling, so receivers
        // must register this same string to get the event.
        final Intent intent = new Intent("android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE");
        sendBroadcast(context, intent);
    }

    public static void notifyStatisticsChanged(Context context) {
        NSHMLog.FUNC_BEGIN(TAG, "notifyStatisticsChanged");
        sendBroadcast(context, new Intent("android.intent.hostmanager.action.ACTION_NOTIFICATION_STATISTICS_UPDATE"));
    }

    /**
     * This method bypasses the private sender, so neither its package restriction nor its
     * exception catching applies here, and it writes no entry log. How the intent is delivered is
     * left to BroadcastHelper.
     */
    public static void sendAppAlertSettingSetMessage(Context context, AlertSettings alertSettings) {
        Intent intent = new Intent("android.intent.action.ACTION_NOTIFICATION_ALERT_SETTINGS");
        // The settings object travels under the "alertSettings" key, which receivers must use to
        // read it back.
        intent.putExtra("alertSettings", alertSettings);
        BroadcastHelper.sendBroadcast(context, intent);
    }

    public static void notifyRestoreFinished(Context context) {
        NSHMLog.FUNC_BEGIN(TAG, "notifyRestoreFinished");
        sendBroadcast(context, new Intent("android.intent.hostmanager.action.ACTION_NOTIFICATION_RESTORE_FINISHED"));
    }
}
