/*
 * Each lookup fetches the FloatingFeature singleton afresh by reflection and calls its getter by
 * name. If the class, the instance or the call yields nothing, the lookup falls back to the
 * caller's default.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.FloatingFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

/**
 * Reads the device's floating features through the platform's FloatingFeature class. Where the
 * platform has no such class, every key reads as its default.
 */
public class FloatingFeature implements FloatingFeatureInterface {
    private static final String FLOATING_FEATURE_CLASS = "com.samsung.android.feature.FloatingFeature";

    /**
     * Gives null when the class is absent, or when ReflectUtil cannot find or invoke its static
     * getInstance.
     */
    private static Object getInstance() {
        try {
            return ReflectUtil.callMethod(Class.forName(FLOATING_FEATURE_CLASS), "getInstance");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        Object instance = getInstance();
        // A null result from the platform getter also falls back to defaultValue, so a stored null
        // can never be returned.
        Object ret = instance == null ? null : ReflectUtil.callMethod(instance, "getString", key, defaultValue);
        return ret == null ? defaultValue : (String) ret;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Object instance = getInstance();
        // The method called on the platform is getEnableStatus, with two arguments; the default is
        // boxed to a Boolean, which ReflectUtil accepts for a boolean parameter.
        Object ret = instance == null ? null : ReflectUtil.callMethod(instance, "getEnableStatus", key, defaultValue);
        return ret == null ? defaultValue : (Boolean) ret;
    }

    @Override
    public boolean getEnableStatus(String key) {
        // With no default given, a missing class or a failed call reads as false.
        return getBoolean(key, false);
    }
}
