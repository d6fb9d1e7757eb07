/*
 * Handles message codes 6001 and 6003 by reading a device id and one string from the message's
 * data bundle and logging them. No state is changed, and any other code does nothing.
 */
package com.samsung.android.hostmanager.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.utils.Log;

public class SyncHandler extends Handler {
	private static final String TAG = SyncHandler.class.getSimpleName();

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle;
		String deviceId;
		switch (msg.what) {
		case 6001:
			Log.d(TAG, "SyncHandler :: GlobalConst.SYNC_IDLE_CLOCK");

			// getData creates an empty Bundle when no data was set, so missing keys give null
			// strings rather than an exception.
			bundle = msg.getData();
			String packageName = bundle.getString("packageName");
			deviceId = bundle.getString("DEVICEID");

			Log.d(TAG, "IDLE_CLOCK = " + packageName);
			break;

		case 6003:
			Log.d(TAG, "SyncHandler :: GlobalConst.SYNC_SETTING_LIST");

			bundle = msg.getData();
			deviceId = bundle.getString("DEVICEID");
			String sRelay = bundle.getString("smartrelay");

			Log.d(TAG, "SmartRelay = " + sRelay);
			break;
		}
	}
}
