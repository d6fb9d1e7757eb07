package com.samsung.android.app.watchmanager.plugin.sdllibrary.devicepolicy;

import android.content.ComponentName;
import android.content.Context;
import android.dirEncryption.DirEncryptionManager;
import android.dirEncryption.SDCardEncryptionPolicies;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.devicepolicy.DevicePolicyManagerInterface;

public class DevicePolicyManager implements DevicePolicyManagerInterface {
	@Override
	public boolean getRequireStorageCardEncryption(android.app.admin.DevicePolicyManager dpm, ComponentName admin) {
		return dpm.getRequireStorageCardEncryption(admin);
	}

	@Override
	public boolean supportSdPolicies(Context context) throws NoClassDefFoundError {
		SDCardEncryptionPolicies policies;
		DirEncryptionManager sdCardEncryptionManager;

		sdCardEncryptionManager = new DirEncryptionManager(context);
		policies = sdCardEncryptionManager.getSDCardEncryptionPrefs();
		// Only an mEnc of exactly 2 counts as supported; null preferences give false rather than
		// an exception.
		return (policies != null && policies.mEnc == 2) ? Boolean.TRUE : Boolean.FALSE;
	}

	@Override
	public int getAllowBluetoothMode(android.app.admin.DevicePolicyManager dpm) {
		// With no manager this returns -1; otherwise it returns the mode read with a null admin.
		if (null != dpm) {
			int btMode = dpm.getAllowBluetoothMode(null);
			Log.d("sdlDevicePolicyManager", "btMode : " + btMode);
			return btMode;
		}
		return -1;
	}

	@Override
	public int PASSWORD_QUALITY_SMARTUNLOCK() {
		return 589824;
	}

	@Override
	public boolean getAllowTextMessaging(android.app.admin.DevicePolicyManager dpm, ComponentName admin){
	    // A null manager counts as text messaging being allowed.
	    return null==dpm || dpm.getAllowTextMessaging(admin);
	}
}
