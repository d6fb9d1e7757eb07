/*
 * Device manager that creates its status and setup managers in the constructor, creates the
 * notification manager only when first asked for it, and offers no backup-restore manager. The
 * notification manager is looked up under this object's lock and is initialized again if it exists
 * but reports itself not initialized. restoreNotificationManager goes through that same lookup
 * before calling restore.
 */
package com.samsung.android.hostmanager.manager;

import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.setup.GearSetupManager;
import com.samsung.android.hostmanager.status.GearStatusManager;
import com.samsung.android.hostmanager.utils.Log;

public class GearDeviceManager extends DeviceManager {
	private static final String TAG = "GearDeviceManager";
	private String mDeviceID;

	public GearDeviceManager(String deviceID){
		mDeviceID = deviceID;
		initManagers(deviceID);
	}

	@Override
	public void initManagers(String deviceID) {
		Log.d(TAG, "initManagers");
		mIStatusManager = new GearStatusManager(deviceID);
		mISetupManager = new GearSetupManager(deviceID);
	}

	@Override
	public ISetupManager getSetupManager() {
		return mISetupManager;
	}

	@Override
	public IStatusManager getStatusManager() {
		return mIStatusManager;
	}

	@Override
	public IBackupRestoreManager getBackupRestoreManager() {
		Log.d(TAG, "getBackupRestoreManager");
		// Always null, so callers must cope with having no backup-restore manager.
		return null;
	}

	@Override
	public INotificationManager getNotificationManager() {
		Log.d(TAG, "getNotificationManager");
		synchronized (this) {
			// A null or empty device ID returns null and creates nothing.
			if(mDeviceID == null || mDeviceID.isEmpty()){
				Log.d(TAG, "getNotificationManager - mDevice is not valid : " + mDeviceID);
				return null;
			}
			if(mINotificationManager == null){
				Log.d(TAG, "try to create new object");
				mINotificationManager = NotificationManager.getInstance(mDeviceID);
			} else if (!mINotificationManager.isInitialized()){
				Log.d(TAG, "is not initialized.");
				mINotificationManager.initNotificationManager();
			}
		}
		return mINotificationManager;
	}

	@Override
	public INotificationManager restoreNotificationManager() {
		Log.d(TAG, "restoreNotificationManager");
		// Returns null without restoring when no notification manager could be obtained.
		if(getNotificationManager() != null){
			mINotificationManager.restore();
		}
		return mINotificationManager;
	}

	@Override
	public String getDeviceManagerType() {
		// Fixed type string that identifies this subclass.
		return "Gear";
	}

}
