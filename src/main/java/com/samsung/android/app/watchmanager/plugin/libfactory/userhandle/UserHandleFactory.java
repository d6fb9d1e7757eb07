/*
 * Returns one UserHandleInterface, built on the first get() from the selibrary or sdllibrary
 * UserHandle depending on FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.userhandle;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.userhandle.UserHandleInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.userhandle.UserHandle;

public class UserHandleFactory {

	private static UserHandleInterface mInterface = null;

	/**
	 * The library is chosen only on the first call; mInterface is reused afterwards.
	 */
	public static UserHandleInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new UserHandle();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.userhandle.UserHandle();
			}
		}
		return mInterface;
	}
}
