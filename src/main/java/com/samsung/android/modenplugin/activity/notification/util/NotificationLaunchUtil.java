/*
 * Opens the notification settings subscreens, sending the matching logging event first for some of
 * them, and opens the system prompt for changing the default SMS app. Subscreen launches go
 * through Navigator.startSecondLvlFragment, optionally with a lambda that adds extras to the
 * launch intent.
 */
package com.samsung.android.modenplugin.activity.notification.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.notification.advanced.NotificationAdvancedFeaturesFragment;
import com.samsung.android.modenplugin.activity.notification.detail.NotificationSettingsDetailFragment;
import com.samsung.android.modenplugin.activity.notification.manage.ManageNotificationsFragment;
import com.samsung.android.modenplugin.activity.notification.manage.detail.ManageNotificationsDetailFragment;
import com.samsung.android.modenplugin.activity.notification.salogging.NotificationLoggingUtils;
import com.samsung.android.modenplugin.constant.GlobalConst;

public class NotificationLaunchUtil {

    /**
     * Only "mute_connected_phone" is logged before launching. Every type, logged or not, opens the
     * detail fragment with the type passed as the "type" extra. A null settingsType would throw in
     * the string switch.
     */
    public static void launchDetailDescriptionFragment(Context context, String screenId, String settingsType) {
        switch (settingsType) {
            case "mute_connected_phone":
                NotificationLoggingUtils.sendSALogForMuteConnectedPhone(screenId);
                break;
        }
        Navigator.startSecondLvlFragment(context, NotificationSettingsDetailFragment.class, (intent) -> intent.putExtra("type", settingsType));
    }

    public static void launchManageNotification(Context context, String screenId) {
        NotificationLoggingUtils.sendSALogForOpenSeeAll(screenId);
        Navigator.startSecondLvlFragment(context, ManageNotificationsFragment.class);
    }

    /**
     * No event is logged for this launch; the package name goes in the "packageName" extra.
     */
    public static void launchManageNotificationDetail(Context context, String packageName) {
        Navigator.startSecondLvlFragment(context, ManageNotificationsDetailFragment.class, (intent) -> intent.putExtra("packageName", packageName));
    }

    /**
     * Logs the advanced notification settings event, then opens the advanced features fragment.
     */
    public static void launchAllNotificationSettings(Context context, String screenId) {
        NotificationLoggingUtils.sendSALogForOpenAdvancedNotificationSettings(screenId);
        Navigator.startSecondLvlFragment(context, NotificationAdvancedFeaturesFragment.class);
    }

    /**
     * Sends ACTION_CHANGE_DEFAULT with the message package from GlobalConst in the "package"
     * extra, which asks the user to make that app the default SMS app. If no activity handles the
     * intent, the exception is printed and nothing opens.
     */
    public static void launchChangeDefaultMessageActivity(Context context) {
        try {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra("package", GlobalConst.getMessagePackageName(context));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
