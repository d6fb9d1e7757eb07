/*
 * Builds one PersonalManagerInterface on first get(), from the selibrary or sdllibrary
 * PersonalManager according to FeatureUtil.supportSem(), and returns it on every call.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.knox;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.knox.PersonalManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.knox.PersonalManager;

public class PersonaManagerFactory {

	private static PersonalManagerInterface mInterface = null;

	/**
	 * The supportSem check runs only while mInterface is still null.
	 */
	public static PersonalManagerInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new PersonalManager();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.knox.PersonalManager();
			}
		}
		return mInterface;
	}
}
