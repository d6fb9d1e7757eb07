/*
 * Reads and writes one boolean per device and menu number through PrefUtils, in the labs_menu_pref
 * file. Both methods build the key the same way, so a value set for a device and menu is read back
 * by the matching get call.
 */
package com.samsung.android.hostmanager.labs;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;

/**
 * On/off state of the wearable's Labs menus (0: camera controller), kept per device.
 */
public class LabsUtil {
    private static final String TAG = "LabsUtil";
    private static final String PREF_FILE_NAME = "labs_menu_pref";
    private static final String KEY_PREFIX = "labs_menu_";

    public static boolean getLabsMenuStatus(String deviceId, int labsMenu) {
        // Key example: device id "A1" and menu 0 give the key "labs_menu_A1_0".
        boolean isOn = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), deviceId,
                PREF_FILE_NAME, KEY_PREFIX + deviceId + "_" + labsMenu);
        Log.d(TAG, "getLabsMenuStatus() menu " + labsMenu + " : " + isOn);
        return isOn;
    }

    public static void setLabsMenuStatus(String deviceId, int labsMenu, boolean isOn) {
        Log.d(TAG, "setLabsMenuStatus() menu " + labsMenu + " : " + isOn);
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, PREF_FILE_NAME,
                KEY_PREFIX + deviceId + "_" + labsMenu, isOn);
    }
}
