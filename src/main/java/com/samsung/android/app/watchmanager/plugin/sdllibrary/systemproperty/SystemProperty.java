/*
 * Reads system properties straight through SystemProperties and asks the telephony service whether
 * the device can make voice calls.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.systemproperty;

import android.content.Context;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.samsung.android.app.watchmanager.plugin.libinterface.systemproperty.SystemPropertyInterface;

public class SystemProperty implements SystemPropertyInterface {
    @Override
    public String get(String key) {
        return SystemProperties.get(key);
    }

    @Override
    public String get(String key, String defaultValue) {
        // Returns defaultValue when the key is unset.
        return SystemProperties.get(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // A value that is missing or cannot be parsed as an int gives defaultValue.
        return SystemProperties.getInt(key, defaultValue);
    }

    @Override
    public boolean isVoiceCapable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device with no telephony service counts as not voice capable, rather than throwing.
        return tm != null && tm.isVoiceCapable();
    }
}
