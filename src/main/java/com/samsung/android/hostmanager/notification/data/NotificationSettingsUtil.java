/*
 * Keeps one device's notification settings in a SharedPreferences file whose name comes from type
 * and id. getNotificationSettings reads each flag with a default. On the first read, when the
 * PREF_EXISTS marker is missing, it stores those defaults through saveAllNotificationSettings,
 * which sets the marker and also pushes the settings to the wearable through NotiSettingsSender.
 * saveNotificationSetting writes a single key and sends nothing. deleteAllNotificationSettings
 * clears the whole file, including the marker, so the next read stores and sends the defaults
 * again.
 */
package com.samsung.android.hostmanager.notification.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.notification.util.Utils;

public class NotificationSettingsUtil {

    private static final String TAG = "NotificationSettingsUtil";
    /**
     * Marker key. Only saveAllNotificationSettings sets it to true, which tells later reads that
     * the file was already filled in.
     */
    private static final String PREF_EXISTS = "pref_exist";

    public static NotificationSettings getNotificationSettings(Context context, String type, String id) {
        NSHMLog.FUNC_BEGIN(TAG, "getNotificationSettings");
        String sharedPrefName = Utils.getNotiSettingsSharedPrefName(type, id);
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        NotificationSettings settings = new NotificationSettings();
        // Defaults when a key is missing: enabled, detail gesture, indication and
        // show-while-wearing are true, and the other four are false.
        settings.setOn(sharedPreferences.getBoolean("IS_ENABLED", true));
        settings.setShowWhileUsingPhone(sharedPreferences.getBoolean("SHOW_WHILE_USING_PHONE", false));
        settings.setScreenOnoff(sharedPreferences.getBoolean("SCREEN_ONOFF", false));
        settings.setDetailByGesture(sharedPreferences.getBoolean("DETAIL_GESTURE", true));
        settings.setIndicationOnoff(sharedPreferences.getBoolean("NOTIFICATION_INDICATION", true));
        settings.setShowWhileWearingGear(sharedPreferences.getBoolean("SHOW_WHILE_WEARING_GEAR", true));

        settings.setSilentPhoneAlert(sharedPreferences.getBoolean("SILENT_PHONE_ALERT", false));
        settings.setTurnOnForNewApps(sharedPreferences.getBoolean("TURN_ON_FOR_NEW_APPS", false));

        boolean prefExists = sharedPreferences.getBoolean(PREF_EXISTS, false);
        NSHMLog.i(TAG, "getNotificationSettings() - prefExists: " + prefExists);
        if (!prefExists) {
            // If the save or the sync throws, the error is only logged, and the caller still gets
            // the defaults. A successful sync replaces the indication flag on this same object
            // with the watch-face value, so the returned flag can differ from the one just stored.
            try {
                saveAllNotificationSettings(context, type, id, settings);
            } catch (Exception e) {
                NSHMLog.i(TAG, "getNotificationSettings :"+e.getMessage());
            }
        }
        NSHMLog.i(TAG, "returning settings: " + settings.toString());
        return settings;
    }

    /**
     * Writes any key asynchronously with apply. Nothing is sent to the wearable here, and
     * PREF_EXISTS is left as it was.
     */
    public static void saveNotificationSetting(Context context, String type, String id, String key, boolean value) {
        NSHMLog.i(TAG, "saveNotificationSetting() --> " + key + ":" + value);
        String sharedPrefName = Utils.getNotiSettingsSharedPrefName(type, id);
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
        NSHMLog.i(TAG, "saveNotificationSetting() completed");
    }

    /**
     * Writes the marker and eight flags, then syncs. The stored indication value is the one from
     * before sendSyncSettingsToBand replaces it on the object.
     */
    public static void saveAllNotificationSettings(Context context, String type, String id, NotificationSettings settings)
            throws Exception {
        NSHMLog.i(TAG, "saveNotificationSettings(): " + settings.toString());
        String sharedPrefName = Utils.getNotiSettingsSharedPrefName(type, id);

        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();

        editor.putBoolean(PREF_EXISTS, true);
        editor.putBoolean("IS_ENABLED", settings.isOn());
        editor.putBoolean("SCREEN_ONOFF", settings.getScreenOnoff());
        editor.putBoolean("DETAIL_GESTURE", settings.getDetailByGesture());
        editor.putBoolean("NOTIFICATION_INDICATION", settings.getIndicationOnoff());
        editor.putBoolean("SHOW_WHILE_USING_PHONE", settings.getShowWhileUsingPhone());
        editor.putBoolean("SHOW_WHILE_WEARING_GEAR", settings.getShowWhileWearingGear());

        editor.putBoolean("SILENT_PHONE_ALERT", settings.getSilentPhoneAlert());
        editor.putBoolean("TURN_ON_FOR_NEW_APPS", settings.getTurnOnForNewApps());

        // commit writes synchronously, so the values are stored before the sync packet is sent.
        editor.commit();
        NotiSettingsSender.sendSyncSettingsToBand(settings);
        NSHMLog.i(TAG, "end ----> saveAllNotificationSettings()");
    }

    /**
     * Removes every key, including PREF_EXISTS, and sends nothing to the wearable.
     */
    public static void deleteAllNotificationSettings(Context context, String type, String id) throws Exception {
        NSHMLog.FUNC_BEGIN(TAG, "deleteAllNotificationSettings");
        String sharedPrefName = Utils.getNotiSettingsSharedPrefName(type, id);

        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        NSHMLog.i(TAG, "end ----> saveAllNotificationSettings()");
    }
}
