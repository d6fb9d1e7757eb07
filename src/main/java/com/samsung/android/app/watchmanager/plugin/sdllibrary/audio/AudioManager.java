/*
 * Reads the ear protection limit index by calling the method by name on the given AudioManager
 * through ReflectUtil.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.audio;

import com.samsung.android.app.watchmanager.plugin.libinterface.audio.AudioManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class AudioManager implements AudioManagerInterface {
    @Override
    public int getEarProtectLimitIndex(android.media.AudioManager audioManager) {
        Object result = ReflectUtil.callMethod(audioManager, "getEarProtectLimitIndex");
        // -1 is given when the method is missing or the call fails, since ReflectUtil returns null
        // in both cases.
        return result == null ? -1 : (Integer) result;
    }
}
