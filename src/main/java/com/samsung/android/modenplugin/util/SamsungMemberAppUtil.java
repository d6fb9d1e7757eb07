/*
 * Reports whether the package named by PKG_NAME is installed, and whether its versionCode is at
 * least 170001000.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;

public final class SamsungMemberAppUtil {
    private static final String PKG_NAME = "com.samsung.android.voc";

    public static boolean isInstalled(Context context) {
        return Utilities.isPackageInstalled(context, PKG_NAME);
    }

    public static boolean isSupportedVersion(Context context) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(PKG_NAME, 0);
            // Example: versionCode 170001000 passes and 170000999 fails. A missing package is
            // caught below and also yields false.
            if (pkgInfo.versionCode >= 170001000) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no-op
        }

        return false;
    }
}
