/*
 * One int query on an AudioManager, implemented per library for AudioManagerFactory.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.audio;

import android.media.AudioManager;

public interface AudioManagerInterface {
    int getEarProtectLimitIndex(AudioManager audioManager);
}
