/*
 * Contract for a per-device notification manager: settings switches, the app list and each app's
 * mark, backup and restore hooks, and diagnostic dumps. GearDeviceManager and ManagerUtils get
 * instances from NotificationManager.getInstance. GearDeviceManager calls isInitialized on a
 * cached instance and calls initNotificationManager when it returns false, and its
 * restoreNotificationManager calls restore.
 */
package com.samsung.android.hostmanager.manager;

import android.content.Context;
import android.os.RemoteException;

import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;

import java.io.PrintWriter;
import java.util.ArrayList;

public interface INotificationManager {

	void initNotificationManager();

	void setNotiCapabilities(NotiCapabilities notiCapabilities);

	/**
	 * These setters through setShowWhileUsingPhone, and setNotificationScreenOnOff, declare
	 * RemoteException, which every caller must handle.
	 */
	void setNotificationOnOff(boolean value) throws RemoteException;

	void setNotiIndication(boolean value) throws RemoteException;

	void setDetailByGesture(boolean value) throws RemoteException;

	void setSilentPhoneAlert(boolean value) throws RemoteException;

	void setTurnOnForNewApps(boolean value) throws RemoteException;

	void setShowWhileWearingGear(boolean value) throws RemoteException;

	void setShowWhileUsingPhone(boolean value) throws RemoteException;

	NotificationSettings getNotificationSettings();

	ArrayList<NotificationApp> getNotificationList(int startAppNumber, boolean isLaunchMode);

	boolean isNotificationEnabled(int id, String pkgFullName, int TypeValue);

	boolean setAppMarked(int id, boolean appMarked, boolean forced);

	void checkAndAddPackage(NotificationApp pkg, String apptype);

	void checkAndRemovePackage(String apptype, int id);

	NotificationInfo getNotificationInfo(int appid, String postedTime, int type);

	/**
	 * Called by GearDeviceManager.restoreNotificationManager once an instance is available.
	 */
	void restore();

	void updateAppList(int id, boolean allMarkFlag, int markValue);

	int getMarkedAppsCount();

	void updateAppName(Context mContext);

	void updateAppListAll();

	NotiCapabilities getNotiCapabilities();

	boolean getTurnOnForNewApps();

	boolean getShowWhileWearingGear();

	boolean getShowWhileUsingPhone();

	boolean isListCreated();

	void dumpNotificationData(PrintWriter writer);

	void reset(Context context);

	void markAll(boolean markall);

	void prepareForBackup();

	void reinitializeNotificationManager();

	/**
	 * GearDeviceManager checks this on a cached instance and calls initNotificationManager when it
	 * returns false.
	 */
	boolean isInitialized();

	NotificationApp isExistAndMarked(int appid, String postedTime, int type);

	NotificationApp getNotificationAppByAppId(int mAppId);

	String getPackageName(int mAppId);

	void prepareAppList(boolean isLaunchMode);

	void onRestoreCompleted(String packageName);

	void onChangedDefaultDialerPackage(String packageName);

	void setNotificationScreenOnOff(boolean checked) throws RemoteException;
}
