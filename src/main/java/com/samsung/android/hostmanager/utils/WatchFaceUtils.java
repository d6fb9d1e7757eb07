/*
 * Stores and reads the connected wearable's watch face state and notification indicator in
 * SharedPreferences files named after that device, and unpacks the bundled watch face archives for
 * a device. Every read and write first resolves a device address, preferring the current
 * connection and falling back to the last connected one; with neither, file names are null and the
 * methods return defaults or do nothing. saveWatchfaceData writes both the JSON setup and the
 * separate version key, and getCurrWatchFaceVer and savePrevWatchface read back what it wrote.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.info.BandInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Watch face state of the connected wearable, kept in the preferences file per device that the
 * clock screens read ("<model number>_<address>_watchfaceSettings"): the current
 * setup as JSON under "watcface_setup" ({"WATCH_FACE_POSITION":..,"SAMPLER_POSITION":..,"WF_VER":..}) and the
 * version of the wearable's watch faces. The notification indicator setting is kept in a
 * second file per device.
 */
public class WatchFaceUtils {
    private static final String TAG = "WatchFaceUtils";

    private static final String KEY_SETUP = "watcface_setup";
    private static final String KEY_PREV_SETUP = "prev_watcface_setup";
    private static final String KEY_VERSION = "watchface_version";
    private static final String KEY_NOTIFICATION_INDICATOR = "notification_indicator";
    private static final String WATCH_FACE_POSITION = "WATCH_FACE_POSITION";
    private static final String SAMPLER_POSITION = "SAMPLER_POSITION";
    private static final String WATCHFACE_VER = "WF_VER";

    /**
     * May still return null or an empty string when no device is connected and none was connected
     * before.
     */
    private static String getDeviceId() {
        String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = HMApplication.getWearableConnectionMgr().getLastConnectedBtAddress();
        }
        return deviceId;
    }

    public static String getWatchfacesSharedPrefFileName() {
        String deviceId = getDeviceId();
        if (deviceId == null || deviceId.isEmpty()) {
            Log.e(TAG, "getWatchfacesSharedPrefFileName() no device");
            return null;
        }
        // The model number is looked up for the same address, e.g. model M and address A give
        // "M_A_watchfaceSettings".
        return BandInfoManager.getInstance().getModelNumber(deviceId) + "_" + deviceId + "_watchfaceSettings";
    }

    /**
     * Names the second per-device file that holds only the notification indicator.
     */
    public static String getWatchfacesSettingsSharedPrefFileName() {
        String deviceId = getDeviceId();
        if (deviceId == null || deviceId.isEmpty()) {
            Log.e(TAG, "getWatchfacesSettingsSharedPrefFileName() no device");
            return null;
        }
        return "watchfaces_settings_" + deviceId;
    }

    /**
     * A null file name gives a null preferences object, which every caller checks before use.
     */
    private static SharedPreferences getPreferences(String fileName) {
        return fileName != null ? HMApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE) : null;
    }

    /**
     * A watchFaceVersion of -1 keeps whatever version is already stored.
     */
    public static void saveWatchfaceData(int watchFacePosition, int samplerPosition, int watchFaceVersion) {
        SharedPreferences sp = getPreferences(getWatchfacesSharedPrefFileName());
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        try {
            JSONObject setup = new JSONObject();
            setup.put(WATCH_FACE_POSITION, watchFacePosition);
            setup.put(SAMPLER_POSITION, samplerPosition);
            // With -1 the stored version is reused for the JSON: if 5 is stored,
            // saveWatchfaceData(2, 0, -1) writes
            // {"WATCH_FACE_POSITION":2,"SAMPLER_POSITION":0,"WF_VER":5}; with none stored, WF_VER
            // is left out.
            int version = watchFaceVersion != -1 ? watchFaceVersion : sp.getInt(KEY_VERSION, -1);
            if (version != -1) {
                setup.put(WATCHFACE_VER, version);
            }
            editor.putString(KEY_SETUP, setup.toString());
        } catch (JSONException e) {
            // On a JSON error the setup string is not written, but a given version is still saved
            // below.
            Log.e(TAG, "saveWatchfaceData() " + e.getMessage());
        }
        if (watchFaceVersion != -1) {
            // The version key is only overwritten by a real version, so -1 never replaces a stored
            // one.
            editor.putInt(KEY_VERSION, watchFaceVersion);
        }
        editor.apply();
        Log.d(TAG, "saveWatchfaceData() " + watchFacePosition + "/" + samplerPosition + " version " + watchFaceVersion);
    }

    public static short getCurrWatchFaceVer() {
        SharedPreferences sp = getPreferences(getWatchfacesSharedPrefFileName());
        // Gives -1 both when no device is known and when no version was saved.
        return sp != null ? (short) sp.getInt(KEY_VERSION, -1) : -1;
    }

    public static void savePrevWatchface(Context context) {
        String fileName = getWatchfacesSharedPrefFileName();
        if (fileName == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Copies the current setup string to the previous-setup key; if no setup exists, null is
        // passed, which SharedPreferences treats as removing that key.
        sp.edit().putString(KEY_PREV_SETUP, sp.getString(KEY_SETUP, null)).apply();
    }

    /**
     * Unpacks into <files dir>/<model number>/<address> under the encryption context's files
     * directory.
     */
    public static boolean unzipResourcesfromAssets(String btAddress) {
        String modelNumber = BandInfoManager.getInstance().getModelNumber(btAddress);
        String skuCode = BandInfoManager.getInstance().getBandSKUCode(btAddress);
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        String dirPath = encryptionContext.getFilesDir().getAbsolutePath() + File.separator + modelNumber
                + File.separator + btAddress;
        Log.d(TAG, "unzipResourcesfromAssets() " + dirPath + " sku = " + skuCode);
        // The first archive tried is specific to the model and SKU code, e.g.
        // "watchfaces_M_S.zip".
        Decompress decompress = new Decompress("watchfaces_" + modelNumber + "_" + skuCode + ".zip", dirPath);
        int result = decompress.unzipWatchfacesFromAssets(encryptionContext);
        // Only a result of exactly 1 from the first attempt leads to a retry with the model-only
        // archive "watchfaces_M.zip".
        if (result == 1) {
            decompress.setZipFile("watchfaces_" + modelNumber + ".zip");
            result = decompress.unzipWatchfacesFromAssets(encryptionContext);
        }
        // True only when the last attempt returned 0.
        return result == 0;
    }

    public static String getNotificationIndicator() {
        SharedPreferences sp = getPreferences(getWatchfacesSettingsSharedPrefFileName());
        // The indicator is kept as text; without a device or a saved value it reads as "false".
        return sp != null ? sp.getString(KEY_NOTIFICATION_INDICATOR, "false") : "false";
    }

    public static void saveNotificationIndicator(String value) {
        SharedPreferences sp = getPreferences(getWatchfacesSettingsSharedPrefFileName());
        if (sp != null) {
            sp.edit().putString(KEY_NOTIFICATION_INDICATOR, value).apply();
        }
    }

    public static void resetNotificationIndicator() {
        SharedPreferences sp = getPreferences(getWatchfacesSettingsSharedPrefFileName());
        if (sp != null) {
            // Removing the key makes getNotificationIndicator fall back to "false" again.
            sp.edit().remove(KEY_NOTIFICATION_INDICATOR).apply();
        }
    }
}
