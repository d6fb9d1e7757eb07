/*
 * Static helpers for the home tab: region detection, building preference and folder names scoped
 * to the current model or device, checking backend availability, reading the SIM operator and
 * testing whether the tab fragment is still live.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.File;

public class CardUtils {
    public static final String HOME_TAB_FOLDER = "home_tab_folder";
    private static final String TAG = CardUtils.class.getSimpleName();
    private static final String CARDS_ORDER_PREF_NAME = "Cards_Order";

    /**
     * Either check passing gives true; any exception from them is logged and treated as false.
     */
    public static boolean isJap(Context context) {
        try {
            if (Utilities.isJPNModel() || Utilities.isJapaneseMCC(context)) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "isJap: Error: ", e);
        }
        return false;
    }

    public static String getCardsOrderPrefName(Context context) {
        return HostManagerUtils.getModelSpecificPrefName(context, CARDS_ORDER_PREF_NAME);
    }

    /**
     * Both a non-null backend object and its IsAvailable flag are required.
     */
    public static boolean isBackendAvailable() {
        final BaseHostManagerInterface backend =
                BaseHostManagerInterface.getObject();
        if (backend != null && backend.IsAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: type 3, address "AA:BB-CC" and name "x" give "3_AA:BB-CC_x", then "3_AA_BB_CC_x"
     * after both replacements.
     */
    public static String getDeviceTypePrefixedPrefName(Context context, String preferenceName) {
        String btAddress = HostManagerUtils.getCurrentDeviceID(context);
        int type = HostManagerUtils.getDeviceTypeInt(btAddress);
        preferenceName = "" + type + "_" + btAddress + "_" + preferenceName;
        preferenceName = preferenceName.replaceAll("-", "_");
        preferenceName = preferenceName.replaceAll(":", "_");
        Log.d(TAG, "getDeviceTypePrefixedPrefName: device type: " + type + " btAddress: " + btAddress + " preferenceName: " + preferenceName);
        return preferenceName;
    }

    /**
     * Returns "" when TelephonyManager is unavailable; otherwise the SIM's MCC+MNC string from
     * getSimOperator, which may itself be empty.
     */
    public static String getNetworkOperator(Context context) {
        Log.d(TAG, "getNetworkOperator()");
        String networkOperator = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            networkOperator = tm.getSimOperator();
            Log.i(TAG, " getMNC() networkOperator:" + networkOperator);
        }
        return networkOperator;
    }

    public static boolean isViewClosed(HMConnectionStatusTab fragment) {
        // Closed means any of: no fragment, no view context, or not attached to its activity.
        return fragment == null || fragment.getViewContext() == null || !fragment.isAdded();
    }

    public static boolean createFolderIfDoesNotExists(Context context, String folderName) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getModelSpecificPrefName(context, folderName);
        File f = new File(path);
        // True if the path already exists or mkdirs created it along with any missing parents.
        return f.exists() || f.mkdirs();
    }

    /**
     * Builds the same per-model folder path as createFolderIfDoesNotExists plus the file name; it
     * creates nothing, so call that method first before writing.
     */
    public static String getFileFullPath(Context context, String folderName, String fileName) {
        return context.getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getModelSpecificPrefName(context, folderName) + File.separator + fileName;
    }
}
