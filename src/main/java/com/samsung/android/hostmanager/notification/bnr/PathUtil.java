/*
 * Builds the folder and file paths for the notification backup XML files. The folder is the
 * encryption context's files directory with deviceType and deviceId as nested folders; file names
 * join deviceType, deviceId and an XML_NAME constant with underscores. For example, type "watch"
 * and id "A1" give <filesDir>/watch/A1/watch_A1_NotificationAppEntry.xml for the app list. The
 * bare file names are also used alone to find files in the restore folder.
 */
package com.samsung.android.hostmanager.notification.bnr;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.notification.bnr.XMLConstants.AlertSettingXML;
import com.samsung.android.hostmanager.notification.bnr.XMLConstants.AppDataXML;

import java.io.File;

public class PathUtil {
	
    public static String getFilesFolderPath(Context context, String deviceId, String deviceType) {
    	return FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator
                 + deviceType + File.separator + deviceId;
    }
    
    public static String getAppDataXMLFileName(String deviceId, String deviceType) {
    	return deviceType + "_" + deviceId + "_" + AppDataXML.XML_NAME + ".xml";
    }
    
    public static String getAppDataXMLFilePath(Context context, String deviceId, String deviceType) {
    	return  getFilesFolderPath(context, deviceId, deviceType) + File.separator +
    			getAppDataXMLFileName(deviceId, deviceType);
    }
    
    public static String getAlertSettingXMLFileName(String deviceId, String deviceType) {
    	return deviceType + "_" + deviceId + "_" + AlertSettingXML.XML_NAME + ".xml";
    }
    
    public static String getAlertSettingFilePath(Context context, String deviceId, String deviceType) {
    	return  getFilesFolderPath(context, deviceId, deviceType) + File.separator +
    			getAlertSettingXMLFileName(deviceId, deviceType);
    }
    
}
