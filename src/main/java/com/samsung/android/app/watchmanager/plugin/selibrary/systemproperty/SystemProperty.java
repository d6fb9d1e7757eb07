/*
 * Reads system properties by reflection on the class named in SEM_SYSTEM_PROPERTIES, looking the
 * class up again on every call. Voice capability is read from TelephonyManager instead.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.systemproperty;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.samsung.android.app.watchmanager.plugin.libinterface.systemproperty.SystemPropertyInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

/**
 * Reads properties through SemSystemProperties. When that class or the call is missing, get gives
 * the default ("" without one) and getInt the default.
 */
public class SystemProperty implements SystemPropertyInterface {
    private static final String SEM_SYSTEM_PROPERTIES = "android.os.SemSystemProperties";

    @Override
    public String get(String key) {
        return get(key, "");
    }

    @Override
    public String get(String key, String defaultValue) {
        Class<?> cls = ReflectUtil.getClass(SEM_SYSTEM_PROPERTIES);
        // A null from either the class lookup or the call yields defaultValue. For example,
        // get("k", "x") on a device without the class returns "x".
        Object ret = cls == null ? null : ReflectUtil.callMethod(cls, "get", key, defaultValue);
        return ret == null ? defaultValue : (String) ret;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Class<?> cls = ReflectUtil.getClass(SEM_SYSTEM_PROPERTIES);
        Object ret = cls == null ? null : ReflectUtil.callMethod(cls, "getInt", key, defaultValue);
        // Uses the same fallback as get. The cast assumes the reflected getInt returns an Integer.
        return ret == null ? defaultValue : (Integer) ret;
    }

    @Override
    public boolean isVoiceCapable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as not voice capable.
        return tm != null && tm.isVoiceCapable();
    }
}
