/*
 * Answers device questions from build properties and connectivity state: tablet form factor, two
 * listed model codes, Samsung manufacturer, Wi-Fi sync support and whether a network is active.
 * isSupportWifiSync builds on isSamsungDevice, which first excludes the models matched by
 * isSamsungGEDModel.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

public class SharedCommonUtils {
    public static final String TAG = SharedCommonUtils.class.getSimpleName();
    /**
     * Cached value of ro.build.characteristics. If the property comes back null or empty, it is
     * read again on the next call.
     */
    public static String mDeviceType;

    public static boolean isTablet() {
        if (mDeviceType != null && mDeviceType.length() > 0) {
            return mDeviceType.contains("tablet");
        } else {
            mDeviceType = SystemPropertyFactory.getAndroidSystemProperty().get("ro.build.characteristics");
            return mDeviceType != null && mDeviceType.contains("tablet");
        }
    }

    public static boolean isSamsungGEDModel() {
        String model = Build.MODEL;
        // This is a substring match, so a model string that contains either listed code, with
        // other characters around it, also counts.
        if (model != null && (model.contains("SM-G900FG") || model.contains("GT-I9505G"))) {
            android.util.Log.i("DEVLOG", "SamsungGEDModel : " + model);
            return true;
        }

        return false;
    }

    public static boolean isSupportWifiSync() {
        // VERSION_CODES.P is API 28, so any device on API 28 or lower is supported regardless of
        // maker.
        if(isSamsungDevice() || android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
            android.util.Log.i(TAG, "isSupportWifiSync: support!");
            return true;
        }
        android.util.Log.i(TAG, "isSupportWifiSync: no support!");
        return false;
    }

    public static boolean isSamsungDevice() {
        if (isSamsungGEDModel()) return false;
        // Compares the manufacturer ignoring case, after the two listed models have already been
        // excluded.
        return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
    }

    public static boolean isDataNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        try {
            activeNetwork = cm.getActiveNetworkInfo();
        } catch(SecurityException e) {
            e.printStackTrace();
        }
        // A SecurityException during the lookup leaves activeNetwork null, so the result is false.
        // A network that is still connecting counts as available.
        boolean res = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        android.util.Log.i(TAG, "isDataNetworkAvailable() res : " + res);
        return res;
    }
}
