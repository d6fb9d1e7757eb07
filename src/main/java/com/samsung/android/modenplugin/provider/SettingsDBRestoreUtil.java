/*
 * Copies chosen values from the platform's Settings.System table into the host manager's own
 * settings store, using one fixed key list per value type. updateGearPluginSettingsDB copies
 * string, int and long keys, and updateGearPluginSettingsDBUnderMOS copies two int keys. Each
 * transfer helper reads a key through the app context's ContentResolver. It writes the key to the
 * host manager store only when a value was found, so keys absent from the platform leave the
 * target untouched.
 */
package com.samsung.android.modenplugin.provider;

import android.content.ContentResolver;
import android.provider.Settings;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.util.Log;

public class SettingsDBRestoreUtil {
    private static final String TAG;

    static {
        TAG = "SettingsDBRestoreUtil";
    }

    /**
     * The three key lists share no key, so the order of the three transfers does not change the
     * result.
     */
    public static void updateGearPluginSettingsDB() {
        Log.d(TAG, "updateGearPluginSettingsDB();");
        transferStringDBContents(new String[]{"connected_wearable", "connected_wearable_id", "wearable_connect_type", "wmanager_connected", "samsung_gear", "install.music", "install.svoice", "connected_wearable_device_name", "_is_initialed_watch", "wmanager_find-my-car_installed", "cmw_location_share_info", "double_click_app", "connteced_wearable_id"});
        transferIntDBContents(new String[]{"tshare_login_state", "user_agree_to_use_location_service", "send_b_emergency_message", "safety_enable", "safety_cam_disable", "send_vocrec", "VIB_NOTIFICATION_MAGNITUDE", "RICH_NOTIFICATION_AVAILABLE", "db_motion_support", "wmanager_support_more_notification", "master_motion", "motion_engine", "wmanager_smart_relay", "UHMVersion", "scs_setting_value"});
        transferLongDBContents(new String[]{"sms_deliveryReport_lastid"});
    }

    public static void updateGearPluginSettingsDBUnderMOS() {
        Log.d(TAG, "updateGearPluginSettingsDBUnderMOS();");
        transferIntDBContents(new String[]{"wmanager_eula_agree", "FOTAPROVIDER_UPDATE_AUTO_UPDATE"});
    }

    /**
     * Strings are written with the same key under which they were read.
     */
    private static void transferStringDBContents(String[] keys) {
        Log.d(TAG, "transferStringDBContents();");
        ContentResolver contentResolver = HostManagerApplication.getAppContext().getContentResolver();
        for (String key : keys) {
            String value = Settings.System.getString(contentResolver, key);
            // A missing key yields null, which is skipped, as is an empty string.
            if (value != null && !"".equals(value)) {
                com.samsung.android.hostmanager.utils.Settings.System.putString(HostManagerApplication.getAppContext(), key, value);
            }
        }
    }

    private static void transferIntDBContents(String[] keys) {
        Log.d(TAG, "transferIntDBContents();");
        ContentResolver contentResolver = HostManagerApplication.getAppContext().getContentResolver();
        for (String key : keys) {
            // -1 is both the "not set" default and the skip marker, so a key whose stored value
            // really is -1 is not copied. The value is read a second time for the write.
            if (Settings.System.getInt(contentResolver, key, -1) != -1) {
                com.samsung.android.hostmanager.utils.Settings.System.putInt(HostManagerApplication.getAppContext(), key, Settings.System.getInt(contentResolver, key, -1));
            }
        }
    }

    public static void transferLongDBContents(String[] keys) {
        Log.d(TAG, "transferLongDBContents();");
        ContentResolver contentResolver = HostManagerApplication.getAppContext().getContentResolver();
        for (String key : keys) {
            // Same rule as the int transfer: a stored -1 is treated as absent, and any other value
            // is read again and written as a long.
            if (Settings.System.getLong(contentResolver, key, -1) != -1) {
                com.samsung.android.hostmanager.utils.Settings.System.putLong(HostManagerApplication.getAppContext(), key, Settings.System.getLong(contentResolver, key, -1));
            }
        }
    }
}
