/*
 * Reads the ear protection limit index by calling the sem-prefixed method on the given
 * AudioManager through this package's ReflectUtil.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.audio;

import com.samsung.android.app.watchmanager.plugin.libinterface.audio.AudioManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class AudioManager implements AudioManagerInterface {
    @Override
    public int getEarProtectLimitIndex(android.media.AudioManager audioManager) {
        Object ret = ReflectUtil.callMethod(audioManager, "semGetEarProtectLimitIndex");
        // -1 is given when the method is missing or its call fails, since ReflectUtil then returns
        // null.
        return ret == null ? -1 : (Integer) ret;
    }
}
