/*
 * Static lookups from a device ID to that device's managers. The status, setup and backup-restore
 * lookups ask WearableDeviceFactory for the device's DeviceManager and return its manager. When
 * the factory gives none, they log an error and return null. The notification lookup instead uses
 * the device stored by setConnectedDevice, a static field shared by every caller.
 */
package com.samsung.android.hostmanager.manager;

import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.utils.Log;

public class ManagerUtils {
	private static final String TAG = "ManagerUtils";
	/**
	 * Null until setConnectedDevice is called; while it is null, getNotificationManager returns
	 * null.
	 */
	private static String connectedDevice;

	public static void setConnectedDevice(String device){
		connectedDevice = device;
	}

	public static INotificationManager getNotificationManager(String deviceID) throws DeviceNotSupportedException{
		INotificationManager mNotiManager = null;
		if(connectedDevice != null){
			// The instance is keyed by connectedDevice; the deviceID argument is not read.
			mNotiManager = NotificationManager.getInstance(connectedDevice);
		}
		return mNotiManager;
	}

	public static IStatusManager getStatusManager(String deviceID) throws DeviceNotSupportedException{
		IStatusManager mStatusManager = null;
		DeviceManager mDeviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceID);
		if(mDeviceManager != null){
			mStatusManager = mDeviceManager.getStatusManager();
		} else {
			Log.e(TAG, "DeviceManager is null");
		}
		return mStatusManager;
	}

	public static SetupManager getSetupMgr(String deviceID) {

		SetupManager mSetupManager = null;

		try {
			DeviceManager mDeviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceID);
			if(mDeviceManager != null){
				// The cast expects the setup manager to be a SetupManager; any other ISetupManager
				// would throw ClassCastException.
				mSetupManager = (SetupManager) mDeviceManager.getSetupManager();
			} else {
				Log.e(TAG, "DeviceManager is null");
			}
		} catch (DeviceNotSupportedException e) {
			e.printStackTrace();
		}

		return mSetupManager;
	}

	public static IBackupRestoreManager getBackupRestoreManager(String deviceID) throws DeviceNotSupportedException{
		IBackupRestoreManager mBackupRestoreManager = null;
		DeviceManager mDeviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceID);
		if(mDeviceManager != null){
			// With GearDeviceManager this is always null.
			mBackupRestoreManager = mDeviceManager.getBackupRestoreManager();
		} else {
			Log.e(TAG, "DeviceManager is null");
		}
		return mBackupRestoreManager;
	}

}
