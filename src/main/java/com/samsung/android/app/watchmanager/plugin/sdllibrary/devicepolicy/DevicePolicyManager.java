/*
 * Adapts device-policy and SD-card encryption queries to the plugin interface. Policy reads go
 * through ReflectUtil.callMethod on the passed platform DevicePolicyManager and turn a missing or
 * non-matching result into a fixed default. The SD-card check constructs DirEncryptionManager
 * directly. No state is kept between calls.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.devicepolicy;

import android.content.ComponentName;
import android.content.Context;
import android.dirEncryption.DirEncryptionManager;
import android.dirEncryption.SDCardEncryptionPolicies;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.devicepolicy.DevicePolicyManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class DevicePolicyManager implements DevicePolicyManagerInterface {
	@Override
	public boolean getRequireStorageCardEncryption(android.app.admin.DevicePolicyManager dpm, ComponentName admin) {
		// Only a result equal to Boolean.TRUE gives true; null or any other value gives false.
		return Boolean.TRUE.equals(ReflectUtil.callMethod(dpm, "getRequireStorageCardEncryption", admin));
	}

	@Override
	public boolean supportSdPolicies(Context context) throws NoClassDefFoundError {
		SDCardEncryptionPolicies policies;
		DirEncryptionManager sdCardEncryptionManager;

		// Referencing DirEncryptionManager raises NoClassDefFoundError on a platform that lacks
		// the class, which is why the method declares it.
		sdCardEncryptionManager = new DirEncryptionManager(context);
		policies = sdCardEncryptionManager.getSDCardEncryptionPrefs();
		// Null preferences give false, and so does any mEnc value other than 2.
		return (policies != null && policies.mEnc == 2) ? Boolean.TRUE : Boolean.FALSE;
	}

	@Override
	public int getAllowBluetoothMode(android.app.admin.DevicePolicyManager dpm) {
		if (null != dpm) {
			// A single null argument is passed inside an Object array. A null result becomes -1,
			// and a null dpm skips the call and also returns -1.
			Object mode = ReflectUtil.callMethod(dpm, "getAllowBluetoothMode", new Object[]{null});
			int btMode = mode == null ? -1 : (Integer) mode;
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
	    // A null dpm counts as allowed. Otherwise only an explicit Boolean.FALSE result blocks, so
	    // null or any other result also returns true.
	    return null==dpm || !Boolean.FALSE.equals(ReflectUtil.callMethod(dpm, "getAllowTextMessaging", admin));
	}
}
