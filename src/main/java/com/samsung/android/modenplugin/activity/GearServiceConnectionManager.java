/*
 * Binds through ServiceConnectionManager to com.sec.android.app.samsungapps.UpdateCheckSVC and
 * exposes it as an IUpdateCheck AIDL proxy. connect passes the caller's callback to
 * checkServiceConnection. The bindService override converts the IBinder and stores it, so getApi
 * returns null until that has run.
 */
package com.samsung.android.modenplugin.activity;

import android.content.Context;
import android.os.IBinder;

import com.sec.android.app.samsungapps.updateCheck.aidl.IUpdateCheck;

public class GearServiceConnectionManager {
	private IUpdateCheck mGearUpdateCheckApi = null;
	private ServiceConnectionManager mServiceConnectionManager = null;

	public GearServiceConnectionManager(Context context) {
		mServiceConnectionManager = new ServiceConnectionManager(context, "com.sec.android.app.samsungapps.UpdateCheckSVC") {
			@Override
			protected void bindService(IBinder service) {
				mGearUpdateCheckApi = IUpdateCheck.Stub.asInterface(service);
			}
		};
	}

	public void connect(ServiceConnectionManager.IServiceBinderResult convertCallback) {
		mServiceConnectionManager.checkServiceConnection(convertCallback);
	}

	public IUpdateCheck getApi() {
		return mGearUpdateCheckApi;
	}
}
