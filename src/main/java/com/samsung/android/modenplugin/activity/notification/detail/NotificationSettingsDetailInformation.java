/*
 * Maps a screen type string to the title, text, image, screen id and setting used by the detail
 * fragment. The constructor fills the fields for a known type and the getters hand them out.
 * getSettingValue, setSettingValue and sendSALog switch on the same type to read the flag from
 * NotificationSettings, write it through DataRepository and send the analytics event. Only
 * "mute_connected_phone" is handled; any other type leaves title, id and drawable null, text empty
 * and resource id 0, reads false and writes nothing.
 */
package com.samsung.android.modenplugin.activity.notification.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.notification.repository.DataRepository;
import com.samsung.android.modenplugin.activity.notification.salogging.NotificationLoggingUtils;

class NotificationSettingsDetailInformation {
    private String screenId;
    private String screenType;
    private String actionBarTitle;
    private String infoText;
    private Drawable infoDrawable;
    private int infoResourceId;

    /**
     * type must not be null, since switching on a null String throws a NullPointerException.
     */
    NotificationSettingsDetailInformation(Context context, String type) {
        this.screenType = type;
        StringBuilder subText = new StringBuilder();
        switch (screenType) {
            case "mute_connected_phone":
                screenId = "665";
                actionBarTitle = context.getResources().getString(R.string.setting_mute_connected_phone);
                subText.append(context.getString(R.string.setting_mute_connected_phone_subtext_new));
                // Puts a blank line between the subtext and the longer description.
                subText.append("\n\n");
                subText.append(context.getString(R.string.setting_mute_connected_phone_desc_more));
                infoDrawable = context.getResources().getDrawable(R.drawable.gm_band_notification_mute_connected_phone);
                break;
            default:
                break;
        }
        // For an unhandled type nothing was appended, so the text is an empty string rather than
        // null.
        infoText = subText.toString();
    }

    String getScreenId() {
        return screenId;
    }

    String getActionBarTitle() {
        return actionBarTitle;
    }

    String getInfoText() {
        return infoText;
    }

    Drawable getInfoDrawable() {
        return infoDrawable;
    }

    int getInfoResourceId() {
        return infoResourceId;
    }

    /**
     * For the handled type the argument must be non-null; the fragment filters out null settings
     * before calling.
     */
    boolean getSettingValue(NotificationSettings notificationSettings) {
        switch (screenType) {
            case "mute_connected_phone":
                return notificationSettings.getSilentPhoneAlert();
            default:
                return false;
        }
    }

    void setSettingValue(boolean isChecked) {
        switch (screenType) {
            case "mute_connected_phone":
                // The write goes to the shared DataRepository instance, not to the settings object
                // that was read.
                DataRepository.getInstance().setMuteConnectedPhone(isChecked);
                break;
            default:
                break;
        }
    }

    void sendSALog(boolean isChecked) {
        switch (screenType) {
            case "mute_connected_phone":
                // Sends screen id "665" together with the new switch state.
                NotificationLoggingUtils.sendSALogForMuteConnectedPhoneSwitch(screenId, isChecked);
                break;
            default:
                break;
        }
    }
}
