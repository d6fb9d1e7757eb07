/*
 * Abstract holder for one device's setup, status, backup-restore and notification managers: a
 * subclass fills the protected fields and hands them out through the getters, and
 * getDeviceManagerType reports which kind of device manager it is.
 */
package com.samsung.android.hostmanager.manager;

public abstract class DeviceManager {
	protected ISetupManager mISetupManager;
	protected IStatusManager mIStatusManager;
	protected IBackupRestoreManager mIBackupRestoreManager;
	protected INotificationManager mINotificationManager;
	public abstract void initManagers(String deviceID);
	public abstract ISetupManager getSetupManager();
	public abstract IStatusManager getStatusManager();
	public abstract IBackupRestoreManager getBackupRestoreManager();
	public abstract INotificationManager getNotificationManager();
	public abstract INotificationManager restoreNotificationManager();
	public abstract String getDeviceManagerType();
}
