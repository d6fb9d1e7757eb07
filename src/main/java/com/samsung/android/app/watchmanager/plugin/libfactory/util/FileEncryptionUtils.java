/*
 * Helpers for direct boot. getEncryptionContext returns a device-protected storage context on API
 * 24+ devices that use per-user file encryption, and the given context otherwise. isFBEDevice is
 * the encryption test it relies on. isUserUnlocked reports whether the current user's storage is
 * unlocked, or true before API 24.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.util;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.util.Log;

public final class FileEncryptionUtils {
	private static final String TAG = FileEncryptionUtils.class.getSimpleName();

	/**
	 * This method supports Direct boot. This method calls the createDeviceProtectedStorageContext() from Context.
	 */
	public static Context getEncryptionContext(Context context) {
		if (context == null) {
			Log.i(TAG, "encryptionContext is null. so return");
			return null;
		}
		// The version check comes first and short-circuits. createDeviceProtectedStorageContext
		// and the per-user encryption status exist only from API 24.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (isFBEDevice(context))) {
			Log.i(TAG, "call the createDeviceProtectedStorageContext");
			return context.createDeviceProtectedStorageContext();
		} else {
			Log.i(TAG, "can't call the createDeviceProtectedStorageContext");
		}

		// Also returned for a non-FBE device on API 24+, so callers always get a usable Context
		// unless they passed null.
		return context;
	}

	/**
	 * Unlike getEncryptionContext, this does not guard against a null context. Callers must pass a
	 * valid one.
	 */
	public static boolean isFBEDevice(Context context) {
		DevicePolicyManager dm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

		int encryptionStatus = dm.getStorageEncryptionStatus();
		// True only for per-user (file-based) encryption. Full-disk or no encryption gives false.
		return DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER == encryptionStatus;
	}

	/**
	 * This method supports Direct boot. This method return the unlock status from UserManager.
	 */
	public static boolean isUserUnlocked(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
			boolean isUnlockedUser = um.isUserUnlocked();
			Log.i(TAG, "Current isUserUnlocked = " + isUnlockedUser);

			if (isUnlockedUser) {
				Log.i(TAG, "isUserUnlocked is true : unlocked.");
			} else {
				Log.i(TAG, "isUserUnlocked is false : on direct boot mode.");
			}
			return isUnlockedUser;
		} else {
			// Before API 24 there is no direct boot mode, so the user is treated as unlocked.
			return true;
		}
	}
}
