/*
 * Reads feature values by reflection. getInstance looks up the class and its singleton, and each
 * getter calls the method of the same name on that singleton. When the lookup or the call yields
 * null, the getter returns the caller's default. getEnableStatus is getBoolean with false as the
 * default.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.FloatingFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

/**
 * Reads the device's floating features through SemFloatingFeature. Where the platform has no such
 * class, every key reads as its default.
 */
public class FloatingFeature implements FloatingFeatureInterface {
    private static final String SEM_FLOATING_FEATURE = "com.samsung.android.feature.SemFloatingFeature";

    /**
     * Nothing is cached, so the class is resolved again on every call. Returns null when the class
     * is absent or getInstance yields null, and the getters treat that null as "use the default".
     */
    private static Object getInstance() {
        Class<?> cls = ReflectUtil.getClass(SEM_FLOATING_FEATURE);
        return cls == null ? null : ReflectUtil.callMethod(cls, "getInstance");
    }

    @Override
    public String getString(String key, String defaultValue) {
        Object instance = getInstance();
        Object ret = instance == null ? null : ReflectUtil.callMethod(instance, "getString", key, defaultValue);
        return ret == null ? defaultValue : (String) ret;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Object instance = getInstance();
        Object ret = instance == null ? null : ReflectUtil.callMethod(instance, "getBoolean", key, defaultValue);
        // A null result falls back to defaultValue: getBoolean("X", true) on a device without the
        // class returns true. The cast assumes the reflected call returns a Boolean.
        return ret == null ? defaultValue : (Boolean) ret;
    }

    @Override
    public boolean getEnableStatus(String key) {
        // A key that is missing or cannot be read counts as disabled.
        return getBoolean(key, false);
    }
}
