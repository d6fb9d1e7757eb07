/*
 * Deletes a device's backup file in removeBackupData; every other method returns null or false, or
 * only logs, so callers get no backup list, query result, intent filter or restore path from this
 * class.
 */
package com.samsung.android.hostmanager.model;

import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.utils.Log;

import java.io.File;
import java.util.List;

public class IRepository {

    private static final String TAG = "HostManager/IRepository";

    public boolean removeBackupData(String macID, BackupInfo restoreInfo) {
        boolean isDeleted = false;
        try {
            File fileToBeDeleted = new File(restoreInfo.getFilePath());
            // File.delete returns false when the file is absent or cannot be removed; a null
            // restoreInfo or a null path throws inside the try, is printed and also yields false.
            isDeleted = fileToBeDeleted.delete();
            if(isDeleted){
                Log.d(TAG,"File Deleted Successfully");
            } else {
                Log.d(TAG,"File NOT Deleted - Some Problem");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleted;
    }

    public List<BackupInfo> getBackupList(String macId) throws RemoteException {
        return null;
    }

    public List<HistoryInfo> requestDBQuery(String appName, int dbFlag) {
        return null;
    }

    public String getIntentFilter(String WatchFacePkgName, String appVer) {
        return null;
    }

    public String restoreAppData(String macID, String fileName) {
        return null;
    }

    public void removeBackupAppListData(String appName, String version) {
        Log.i(TAG, "removeBackupAppListData");
    }

    public boolean validateMacAddress(String mac) {
        return false;
    }
}
