/*
 * Holds a bound AIDL interface to the ICHostManager service action inside this same package, as a
 * single shared instance. init starts the service and binds it, and the connection callbacks set
 * or clear the interface. Each query fetches the interface, re-running init when it is null and a
 * context is known. Because binding is asynchronous, a query made before connection catches the
 * NullPointerException and returns null or false, as it does on RemoteException.
 */
package com.samsung.android.modenplugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.modenplugin.util.Log;

public class ICHostManager {
	protected static final String TAG = ICHostManager.class.getSimpleName();


	private static final ICHostManager mICHostManager = new ICHostManager();
	/**
	 * Set by init and reused by getICHostManagerInterface to rebind after a disconnect.
	 */
	public Context mContext;
	private ICHostManagerInterface mICHostManagerInterface;

	private ServiceConnection mHMServiceConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "IC::onServiceDisconnected()");
			// Clearing the interface makes the next query call init again.
			mICHostManagerInterface = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "IC::onServiceConnected()");
			mICHostManagerInterface = ICHostManagerInterface.Stub.asInterface(service);
		}
	};

	public static ICHostManager getInstance() {
		return mICHostManager;
	}

	private ICHostManager() {
	}

	private ICHostManagerInterface getICHostManagerInterface() {
		// A rebind here does not make the interface available within this call, since
		// onServiceConnected arrives later on the main thread.
		if (mICHostManagerInterface == null) {
			if (mContext != null) {
				init(mContext);
			}
		}
		return mICHostManagerInterface;
	}

	public void init(Context context) {
		Log.i(TAG, "init()");

		mContext = context;
		Intent itn = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
		itn.setPackage(mContext.getPackageName());
		// The service is started as well as bound, so it is not tied only to this binding. Each
		// init call binds again with the same connection object.
		ServiceHelper.startService(mContext, itn);
		Intent itn1 = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
		itn1.setPackage(mContext.getPackageName());
		mContext.bindService(itn1, mHMServiceConn, Context.BIND_AUTO_CREATE);
	}

	public DeviceInfo getWearableStatus(String deviceID) {
		DeviceInfo deviceInfo = null;
		try {
			// Returns null if the interface is not connected or the remote call fails.
			deviceInfo = getICHostManagerInterface().getWearableStatus(deviceID);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return deviceInfo;
	}

	public NotificationSettings getNotificationSettings(String deviceID) {
		NotificationSettings notiSettings = null;
		try {
			notiSettings = getICHostManagerInterface().getNotificationSettings(deviceID);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return notiSettings;
	}

	public boolean isNumbersyncActivated(String deviceID) {
		boolean isNumbersyncActivated = false;
		try {
			// False covers both "not activated" and "interface unavailable or remote failure".
			isNumbersyncActivated = getICHostManagerInterface().isNumbersyncActivated(deviceID);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return isNumbersyncActivated;

	}

	public boolean isNumbersyncOn(String deviceID) {
		boolean isNumbersyncOn = false;
		try {
			isNumbersyncOn = getICHostManagerInterface().isNumbersyncOn(deviceID);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return isNumbersyncOn;
	}
}
