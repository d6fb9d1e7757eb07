/*
 * Lazily builds and then keeps one AudioManagerInterface: selibrary AudioManager when
 * FeatureUtil.supportSem() holds, sdllibrary AudioManager otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.audio;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.audio.AudioManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.audio.AudioManager;

public class AudioManagerFactory {

	private static AudioManagerInterface mInterface = null;

	/**
	 * The choice is made once; later calls skip the supportSem check.
	 */
	public static AudioManagerInterface get() {
		if (mInterface == null) {
			if (FeatureUtil.supportSem()) {
				mInterface = new AudioManager();
			} else {
				mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.audio.AudioManager();
			}
		}
		return mInterface;
	}
}
