/*
 * Static helpers that keep Bluetooth addresses as strings in a SharedPreferences file named by
 * FILE_NAME, opened through the context returned by FileEncryptionUtils.getEncryptionContext.
 * Three keys are kept: the current device address, the last used address, and an address recorded
 * before an update. Every setter and remover reopens the file, edits one key and commits with
 * apply. Getters return null when a key is absent.
 */
package com.samsung.android.hostmanager.connectionmanager.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class DevicePreference {
    static final String KEY_DEVICE_ADDR = "ble_addr";
    static final String KEY_LAST_USED_DEVICE_ADDR = "ble_last_used_addr";
    /**
     * IntentEventHandler reads this back and removes it when it handles the end of a plugin
     * update.
     */
    static final String KEY_CONNECTED_DEVICE_BEFORE_UPDATE = "KEY_CONNECTED_DEVICE_BEFORE_UPDATE";
    static final String FILE_NAME = "device_information";
    private static final String TAG = DevicePreference.class.getName();

    public static boolean setConnectDeviceAddress(final Context context, final String bleAddr) {
        DLog.p(TAG, "setConnectDeviceAddress", bleAddr);

        // Writes both the current and last used keys with the same address. Because of the
        // short-circuit &&, the last used key is written only if the first write returned true.
        return setDeviceAddress(context, bleAddr) && setLastUsedDeviceAddress(context, bleAddr);
    }

    private static boolean setDeviceAddress(final Context context, final String bleAddr) {
        DLog.p(TAG, "setDeviceAddress", bleAddr);
        return setPreference(context, bleAddr, KEY_DEVICE_ADDR);
    }

    public static boolean removeDeviceAddress(final Context context) {
        DLog.d(TAG, "removeDeviceAddress");
        return removePreference(context, KEY_DEVICE_ADDR);
    }

    public static String getDeviceAddress(final Context context) {
        DLog.d(TAG, "getDeviceAddress");
        return getPreference(context, KEY_DEVICE_ADDR);
    }

    private static boolean setLastUsedDeviceAddress(final Context context, final String bleAddr) {
        DLog.p(TAG, "setLastUsedDeviceAddress", bleAddr);
        return setPreference(context, bleAddr, KEY_LAST_USED_DEVICE_ADDR);
    }

    public static String getLastUsedDeviceAddress(final Context context) {
        DLog.d(TAG, "getLastUsedDeviceAddress");
        return getPreference(context, KEY_LAST_USED_DEVICE_ADDR);
    }

    public static boolean setDeviceAddressBeforeUpdate(final Context context, final String bleAddr) {
        DLog.p(TAG, "setDeviceAddressBeforeUpdate", bleAddr);
        return setPreference(context, bleAddr, KEY_CONNECTED_DEVICE_BEFORE_UPDATE);
    }

    public static String getConnectedDeviceAddressBeforeUpdate(final Context context) {
        DLog.d(TAG, "getConnectedDeviceAddressBeforeUpdate");
        return getPreference(context, KEY_CONNECTED_DEVICE_BEFORE_UPDATE);
    }

    public static boolean removeConnectedDeviceAddressBeforeUpdate(final Context context) {
        DLog.d(TAG, "removeConnectedDeviceAddressBeforeUpdate");
        return removePreference(context, KEY_CONNECTED_DEVICE_BEFORE_UPDATE);
    }

    private static boolean setPreference(final Context context, final String bleAddr, final String key) {
        // The file is opened in MODE_PRIVATE, so only this app's uid can read it.
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(DevicePreference.FILE_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, bleAddr);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so true means the change was queued, not that it reached storage.
            editor.apply();
            return true;
        }

        return false;
    }

    private static String getPreference(final Context context, final String key) {
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(DevicePreference.FILE_NAME, Context.MODE_PRIVATE);
        // Returns null when the key was never set or has been removed.
        return prefs.getString(key, null);
    }

    private static boolean removePreference(final Context context, final String key) {
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(DevicePreference.FILE_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Removing a key that is absent still returns true.
            editor.remove(key);
            editor.apply();
            return true;
        }

        return false;
    }
}
