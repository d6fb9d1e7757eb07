/*
 * Helpers for widget data the host manager keeps for the connected device. getWidgetsFolderPath
 * builds the per-device data folder, and getWidgetsImagePath picks a locale-specific image inside
 * it with an "en" fallback. The two music-widget checks read the device's widget setup list and
 * widget order list, then compare each entry's numeric ID against MUSIC_WIDGET_ID.
 * isMusicWidgetNotAdded calls isMusicWidgetSupport first, so a single call queries the host
 * manager twice.
 */
package com.samsung.android.modenplugin.activity.widgets;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.hometab.TipsSetting;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.io.File;
import java.util.ArrayList;

public class WidgetUtils {

    private static final String TAG = WidgetUtils.class.getSimpleName();
    /**
     * Sub-folder names. getWidgetsFolderPath uses exactly one of them, chosen from the device
     * model number.
     */
    public static final String M_WIDGET_DATA_FOLDER = "m_widgets_data";
    public static final String N_WIDGET_DATA_FOLDER = "n_widgets_data";
    public static final String ML_WIDGET_DATA_FOLDER = "ml_widgets_data";
    private static final int MUSIC_WIDGET_ID = 6;

    public static String getWidgetsFolderPath(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String deviceType = HostManagerInterface.getInstance().getInfo(
                2, deviceId);
        int modelNumber  = HostManagerUtils.getDeviceTypeInt(context);
        WgtLog.i(TAG, "getWidgetsFolderPath()", "deviceType:" + deviceType + " deviceId:"
                + deviceId + "  modelNumber:" + modelNumber);
        String imagesDataPath;

        // The result is filesDir/deviceType/deviceId/folder/ with a trailing separator, and only
        // the last folder differs: model 370 uses M_WIDGET_DATA_FOLDER, 220 uses
        // N_WIDGET_DATA_FOLDER and any other value uses ML_WIDGET_DATA_FOLDER.
        if (370 == modelNumber) {
            imagesDataPath = HostManagerUtils.getEncryptionContext(context).getFilesDir()
                    + File.separator + deviceType + File.separator
                    + deviceId + File.separator + M_WIDGET_DATA_FOLDER + File.separator;
        } else if(220 == modelNumber) {
            imagesDataPath = HostManagerUtils.getEncryptionContext(context).getFilesDir()
                    + File.separator + deviceType + File.separator
                    + deviceId + File.separator + N_WIDGET_DATA_FOLDER + File.separator;
        }   else {
            imagesDataPath = HostManagerUtils.getEncryptionContext(context).getFilesDir()
                    + File.separator + deviceType + File.separator
                    + deviceId + File.separator + ML_WIDGET_DATA_FOLDER + File.separator;
        }
        WgtLog.i(TAG, "getWidgetsFolderPath()", "image folder path : " + imagesDataPath);
        return imagesDataPath;
    }

    /**
     * filePath is expected to end with a separator, because the locale code is appended to it
     * directly, as getWidgetsFolderPath's result does.
     */
    public static String getWidgetsImagePath(String filePath, String localeCode, String fileName) {
        String imageFilePath;
        // Example: filePath ".../ml_widgets_data/", locale "fr" and file "a.png" give
        // ".../ml_widgets_data/fr/a.png" when both the folder and the file exist; otherwise the
        // result is ".../ml_widgets_data/en/a.png".
        String localePathString = filePath + localeCode;
        File imageFile;

        File localePath = new File(localePathString);
        WgtLog.i(TAG, "getWidgetsImagePath()", "localeCode: " + localeCode
                + " localePath: " + localePathString + " file exits: " + localePath.exists());
        if (localePath.exists()) {
            imageFilePath = localePathString + File.separator + fileName;
            imageFile = new File(imageFilePath);
            if (!imageFile.exists()) {
                // The "en" path is returned without checking that the file exists there.
                imageFilePath = filePath + "en" + File.separator + fileName;
            }
        } else {
            imageFilePath = filePath + "en" + File.separator + fileName;
        }
        WgtLog.i(TAG, "getWidgetsImagePath()", "image File path: " + imageFilePath);

        return imageFilePath;
    }

    public static boolean isMusicWidgetSupport(Context context){
        boolean state = false;
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        ArrayList<MyWidgetsSetup> widgetOrderList = HostManagerInterface.getInstance().getMyWidgetsSetup(deviceId);

        // A null setup list from the host manager counts as no support.
        if (widgetOrderList == null) {
            WgtLog.i(TAG, "isMusicWidgetSupport()",
                    "widgetOrderList is null");
            return false;
        }

        for (int j = 0; j < widgetOrderList.size(); j++) {
            // Each class name is parsed as an integer widget ID; a non-numeric value throws
            // NumberFormatException out of this method.
            int widgetId = Integer.parseInt(widgetOrderList.get(j).getmClassName());
            if( widgetId == MUSIC_WIDGET_ID ) {
               state = true;
               break;
            }
        }
        WgtLog.i(TAG, "isMusicWidgetSupport()", "state: " + state);
        return state;
    }

    public static boolean isMusicWidgetNotAdded(Context context) {
        // Devices without music widget support report false, so callers treat the widget as not
        // missing.
        if (!isMusicWidgetSupport(context)) {
            return false;
        }
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        ArrayList<WidgetOrderList> widgetOrderList = HostManagerInterface.getInstance().getMyWidgetOrder(deviceId);

        if (widgetOrderList == null) {
            WgtLog.i(TAG, "isMusicWidgetNotAdded()", "Widget is null");
            // When support exists but there is no order list, the widget counts as not added.
            return true;
        }

        for (int j = 0; j < widgetOrderList.size(); j++) {
            int widgetId = Integer.parseInt(widgetOrderList.get(j).getWidgetID());
            if( widgetId == MUSIC_WIDGET_ID ) {
                WgtLog.i(TAG, "isMusicWidgetNotAdded()", "Widget is added");
                // Finding the widget in the order also calls TipsSetting.setFlag with false before
                // returning, so this check has that side effect.
                TipsSetting.setFlag(context, false, 19);
                return false;
            }
        }
        WgtLog.i(TAG, "isMusicWidgetNotAdded()", "Widget is not added");
        return true;
    }
}
