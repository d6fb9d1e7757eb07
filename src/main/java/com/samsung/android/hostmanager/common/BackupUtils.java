/*
 * Builds app-private directory paths for backup and restore, and deletes directory trees. The
 * backup and restore roots are built the same way: under the files directory, from the model name
 * stored in the "bnr_deviceinfo" preferences and the ID of the connected "Gear" device. Each
 * category folder (notifications, widgets, settings, alarms, watch faces) adds one segment to its
 * root. The roots are worked out again on every call, so a path reflects whichever device is
 * connected at that moment.
 */
package com.samsung.android.hostmanager.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

import java.io.File;

/**
 * This is a utility class for backup &amp; restore
 */
public class BackupUtils {

    private static final String TAG = "BackupUtils";
    
    /**
     *  Parent of the files directory: /data/...
     */
    public static String getInternalPath(Context context) {
        String path = context.getFilesDir().getPath();
        // strip the trailing "/files"
        path = path.substring(0, path.length() - 6);
        Log.i(TAG, "getInternalFilePath " + path );
        return path;
    }

    /**
     * /data/.../shared_prefs
     */
    public static String getSharedPrefPath(Context context) {
        return getInternalPath(context) + "/shared_prefs";
    }

    /**
     *  /data/.../databases
     */
    public static String getdbPath(Context context) {
        return getInternalPath(context) + "/databases";
    }
    
    /**
     *  /data/.../files/<Model_Name>/<bt_Address>/backup
     */
    public static String getBackupFolder() {

    	// Model name string
        String model = null;
        // MODEL is read on every call; if nothing is stored under that key, model stays null.
        SharedPreferences sharedPreferences = HMApplication.getAppContext().getSharedPreferences(
        		"bnr_deviceinfo", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            model = sharedPreferences.getString("MODEL", null);
        }
        
        String bt_addr = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        
        // The layout is <filesDir>/<model>/<device ID>/backup. getRestoreFolder builds the same
        // prefix ending in /restore, so the two folders sit side by side for each device.
        return HMApplication.getAppContext().getFilesDir() +"/"+ model + "/" + bt_addr + "/backup";
    }

    public static String getRestoreFolder() {

        // Model name string
        String model = null;
        SharedPreferences sharedPreferences = HMApplication.getAppContext().getSharedPreferences(
                "bnr_deviceinfo", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            model = sharedPreferences.getString("MODEL", null);
        }
        
        String bt_addr = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        
        return HMApplication.getAppContext().getFilesDir() +"/"+ model  + "/" + bt_addr + "/restore";
    }

    public static String getNotificationsBackupFolder() {
    	// Gets the folder structure based on model name and bt address
        return getBackupFolder() + "/notifications";
    }

    public static String getWidgetsBackupFolder() {
        return getBackupFolder() + "/widgets";
    }

    public static String getSettingsBackupFolder() {
        return getBackupFolder() + "/settings";
    }

    public static String getAlarmsBackupFolder() {
        return getBackupFolder() + "/alarms";
    }

    public static String getWatchFaceBackupFolder() {
        return getBackupFolder() + "/watchfaces";
    }
    public static String getNotificationsRestoreFolder() {
    	// Gets the folder structure based on model name and bt address
        return getRestoreFolder() + "/notifications";
    }

    public static String getSettingsRestoreFolder() {
        return getRestoreFolder() + "/settings";
    }
    public static String getAlarmsRestoreFolder() {
        return getRestoreFolder() + "/alarms";
    }
    public static String getWidgetsRestoreFolder() {
        return getRestoreFolder() + "/widgets";
    }
    public static String getWatchFaceRestoreFolder() {
        return getRestoreFolder() + "/watchfaces";
    }
    
    /**
     * Deletes every file and subdirectory below src depth first, so each directory is emptied
     * before its own delete call. src itself is deleted only when deletesrc is true, and nothing
     * happens for a null or missing src.
     */
    public static void recursiveDelete(File src, boolean deletesrc) {
    	Boolean bretvalue = false;
        if (null != src && src.exists()) {
        	Log.i(TAG, "recursiveDelete src" + src.getAbsolutePath() );
        	// listFiles returns null when src is not a directory or cannot be read; in that case
        	// only the optional deletion of src itself is attempted.
        	File[] list = src.listFiles();
        	if (null != list) {
        		for (int nindex = 0; nindex < list.length; nindex++) {
        			if(list[nindex].isFile()) {
        				Log.i(TAG, "recursiveDelete delete file" + list[nindex].getAbsolutePath() );
        				bretvalue =  list[nindex].delete();
        			}else {
        				// deletesrc is passed down, but the child is deleted right after the
        				// recursive call either way, so every subdirectory is removed whatever the
        				// flag says.
        				recursiveDelete(list[nindex], deletesrc);
        				Log.i(TAG, "recursiveDelete delete dir" + list[nindex].getAbsolutePath() );
        				bretvalue =  list[nindex].delete();
        			}
        		}
        	}
        	// bretvalue holds only the result of the last delete in the loop and is only logged;
        	// the method returns nothing.
        	Log.w(TAG, "delete directory value ::" + bretvalue );
        	if (deletesrc == true) {
        		bretvalue =  src.delete();
        	} else {
        		bretvalue = false;
        	}
        	Log.w(TAG, "delete source directory value ::" + bretvalue );
        }
    }
}
