/*
 * Checks whether a package name appears in the predefined list of important-message apps that
 * support alert settings.
 */
package com.samsung.android.hostmanager.notification.util;

import com.samsung.android.hostmanager.notification.define.PredefineAppList;

public class PredefineAppUtil {
    private static final String TAG = PredefineAppUtil.class.getSimpleName();

    /**
     * The comparison ignores case, and a null packageName matches nothing, so it returns false.
     */
    public static boolean isSupportAlertSettingsApp(String packageName) {
        for (String app : PredefineAppList.IMPORTANT_MESSAGE_APP_LIST) {
            if (app.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }
}
