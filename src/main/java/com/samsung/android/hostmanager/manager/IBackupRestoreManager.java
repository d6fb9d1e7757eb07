/*
 * Abstract contract for backing up and restoring data for a wearable device. It keeps the device
 * ID given to its constructor in a final field and leaves every operation to subclasses, including
 * backup, restore, backup lists, removal, listener and receiver handling, and history queries.
 */
package com.samsung.android.hostmanager.manager;

import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;

import java.util.List;

public abstract class IBackupRestoreManager {

	/**
	 * Set once by the constructor; public but final, so it cannot change afterwards.
	 */
	public final String mDeviceId;

	public IBackupRestoreManager(String deviceID) {
		mDeviceId = deviceID;
	}

	public abstract boolean backupWearable(String deviceID, String packageName, int action);

	public abstract boolean restoreWearable(BackupInfo backupInfo, String deviceID, String packageName, String isDOMEnabled);

	/**
	 * The only operation here that declares RemoteException, so callers of getBackupList must
	 * handle it.
	 */
	public abstract List<BackupInfo> getBackupList(String deviceID) throws RemoteException;

	public abstract boolean removeBackupData(String backupPath, BackupInfo backupInfo);

	public abstract boolean validateMacAddress(String deviceID);

	public abstract void readBackupTimePref();

	public abstract void setDeviceModelNumber(String modelNumber);

	public abstract void unregisterReceiver();

	public abstract void setWearableBackupAppList(String deviceId);

	public abstract boolean isBackupAvailable();

	/**
	 * This method and the three after it take the ID of the current user, so one implementation
	 * can serve several users.
	 */
	public abstract void onBackupRequest(int currentUserId);

	public abstract void onReadyRestore(int currentUserId);

	public abstract void appDataBackup(String deviceID,int currentUserId);

	public abstract void onSystemBackupRequest(int currentUserId);

	public abstract String getConnectedDeviceType();

	public abstract void startReset();

	public abstract void setListener(Handler backupHandler);

	public abstract List<HistoryInfo> requestDBQuery(String packageName,int userId);
}
