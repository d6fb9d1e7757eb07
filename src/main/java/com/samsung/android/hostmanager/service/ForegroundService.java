package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps the host manager in the foreground (from Android O on) while a wearable is connected:
 * ServiceHelper starts and stops it, and it shows ServiceHelper's notification.
 */
public class ForegroundService extends Service {
	private static final String TAG = ForegroundService.class.getSimpleName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand");
		ServiceHelper.startForeground(this);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
