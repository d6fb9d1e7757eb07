/*
 * Lazily picks and caches one MultiSimManagerInterface implementation. The selibrary one is used
 * when FeatureUtil.supportSem() is true. Otherwise the under-Lollipop path is tried, then the
 * sdllibrary MultiSimManager. isOverLollipopDevice returns true, so non-SEM devices get the
 * sdllibrary MultiSimManager.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.sim;

import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.sim.MultiSimManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.sim.MultiSimManagerUnderL;
import com.samsung.android.app.watchmanager.plugin.selibrary.sim.MultiSimManager;

public class MultiSimManagerFactory {

	public static final int SDK_L = 21;

	private static final String TAG = "GM/MultiSimManagerFactory";

	private static MultiSimManagerInterface mInterface = null;

	public static MultiSimManagerInterface get() {
		if(mInterface == null) {
			if(FeatureUtil.supportSem()) {
				mInterface = new MultiSimManager();
			} else {
				if(isOverLollipopDevice() == false) {
					try {
						// Probes by name whether the internal framework class exists. If it is
						// absent, mInterface stays null and the fallback below fills it.
						Class.forName("com.android.internal.telephony.MultiSimManager");
						mInterface = new MultiSimManagerUnderL();
					} catch (ClassNotFoundException e) {
						Log.d(TAG, "com.android.internal.telephony.MultiSimManager not found");
					}
				}
				// Reached after a failed probe or when the under-Lollipop branch is skipped.
				if(mInterface==null) {
					mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.sim.MultiSimManager();
				}
			}
		}
		return mInterface;
	}

	private static boolean isOverLollipopDevice() {
		boolean mBoolean = true;

		Log.d(TAG, "isOverLollipopDevice: " + mBoolean);
		return mBoolean;
	}
}
