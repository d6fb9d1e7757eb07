/*
 * Caches one device's notification capabilities in memory and persists them in encrypted
 * SharedPreferences, storing one int per capability index. The preferences file name comes from
 * Utils.getNotiCapabilitiesSharedPrefName using the device type and id. getNotiCapabilities reads
 * that file only while the cache is null. After that it returns the cached object for any deviceId
 * or deviceType passed. setNotiCapabilities writes each byte or boolean capability plus a stored
 * flag and commits synchronously. Only when the commit succeeds does it replace the cache and call
 * Utils.notifyNotiCapaExchangeDone.
 */
package com.samsung.android.hostmanager.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.providers.notification.define.NotiPacketConstants;

public class NotificationCapabilityManager {
	private static final String TAG = "NotificationCapabilityManager";
	/**
	 * Null until a load or a successful save; volatile so a value set on one thread is seen by
	 * readers on others.
	 */
	private volatile NotiCapabilities mNotiCapabilities;

	public NotificationCapabilityManager() {
		mNotiCapabilities = null;
	}

	public NotiCapabilities getNotiCapabilities(final String deviceId, final String deviceType) {

		if(mNotiCapabilities == null) {
			try {
				String status = Utils.getNotiCapabilitiesSharedPrefName(deviceType, deviceId);
				NSHMLog.i(TAG, "getNotiCapabilities() - checking capabilities from file: " +status);
				Context encryptedContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
				SharedPreferences sharedPref =  encryptedContext.getSharedPreferences(status,Context.MODE_PRIVATE);

				// The flag key is read exactly as setNotiCapabilities writes it; without the flag
				// nothing was ever saved, so null is returned and the cache stays null for a retry
				// on the next call.
				if(sharedPref == null || !sharedPref.getBoolean("capabilityStrored", false)) {
					NSHMLog.e(TAG, "getNotiCapabilities() - capabilities not found");
					return null;
				}

				byte maxCapabilities = NotiPacketConstants.CapabilityParameters.getCapabilityCount();
				NSHMLog.i(TAG, "maxCapabilities: " + maxCapabilities);
				NotiCapabilities loaded = new NotiCapabilities();

				for(byte i = 0; i < maxCapabilities; i++) {
					int type = NotiPacketConstants.CapabilityParameters.getCapabilityType(
							i);

					// A value of -1 means the key is absent, so that capability keeps whatever
					// default a new NotiCapabilities holds.
					int sharedPrefVal = sharedPref.getInt(String.valueOf(i), -1);
					if(sharedPrefVal != -1) {
						switch (type) {
							// byte capability
							case NotiPacketConstants.CapabilityParameters.CAPABILITY_TYPE_BYTE:
								loaded.setCapabilityByte(i, (byte) sharedPrefVal);
								break;
							// boolean capability
							case NotiPacketConstants.CapabilityParameters.CAPABILITY_TYPE_BOOL:
								// Only 1 means true; 0 or any other stored value other than -1
								// gives false.
								loaded.setCapabilityBool(i, (sharedPrefVal == 1) ? true : false);
								break;
							default:
								break;
						}
					}

				}

				// Assigned only after the whole loop, so an exception midway leaves the cache null
				// and returns null.
				mNotiCapabilities = loaded;
			} catch (Exception e) {
				NSHMLog.e(TAG, "getNotiCapabilities() - exception: "+ e.toString());
				e.printStackTrace();
				return null;
			}
		}

		NSHMLog.i(TAG, "getNotiCapabilities() - " + mNotiCapabilities.toString());
		return mNotiCapabilities;
	}

	public void setNotiCapabilities(NotiCapabilities notiCapabilities, final String deviceId, final String deviceType) {
		// notiCapabilities must be non-null, since toString is called on it before anything is
		// written.
		NSHMLog.i(TAG, "setNotiCapabilities() - " + notiCapabilities.toString());
		byte maxCapabilities = NotiPacketConstants.CapabilityParameters.getCapabilityCount();
		String status = Utils.getNotiCapabilitiesSharedPrefName(deviceType, deviceId);

		Context encryptedContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
		SharedPreferences sharedPref =  encryptedContext.getSharedPreferences(status,Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("capabilityStrored", true);

		for(byte i = 0; i < maxCapabilities; i++) {
			int type = NotiPacketConstants.CapabilityParameters.getCapabilityType(i);
			NSHMLog.i(TAG, "saving capability: " + NotiPacketConstants.CapabilityParameters.toString(i)
				 + ", type: " +type);

			switch(type) {
				// byte capability
				case NotiPacketConstants.CapabilityParameters.CAPABILITY_TYPE_BYTE:
					// The byte is widened to an int for storage and narrowed back with a cast when
					// loaded.
					editor.putInt(String.valueOf(i), notiCapabilities.getCapabilityByte(i));
					break;
				// boolean capability
				case NotiPacketConstants.CapabilityParameters.CAPABILITY_TYPE_BOOL:
					// Booleans are stored as 1 or 0, matching the == 1 test used when loading.
					editor.putInt(String.valueOf(i), notiCapabilities.getCapabilityBool(i) ? 1: 0);
					break;
				default:
					break;
			}
		}
		// commit writes synchronously and reports success, unlike apply.
		boolean saveRet = editor.commit();
		NSHMLog.i(TAG, "setNotiCapabilities() shared pref saveRet: " + saveRet);

		// On a failed commit the previous cache stays in place and no exchange-done notification
		// is sent.
		if(saveRet) {
			mNotiCapabilities = notiCapabilities;

			Utils.notifyNotiCapaExchangeDone(HMApplication.getAppContext());
		}
	}
}
