package com.samsung.android.app.watchmanager.plugin.sdllibrary.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.CscFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

/**
 * Reads the carrier (CSC) features through the platform's CscFeature class. Where the platform
 * has no such class, every key reads as its default.
 */
public class CscFeature implements CscFeatureInterface {
    private static final String CSC_FEATURE_CLASS = "com.sec.android.app.CscFeature";

    @Override
    public String getString(String key, String defaultValue) {
        Object instance;
        try {
            instance = ReflectUtil.callMethod(Class.forName(CSC_FEATURE_CLASS), "getInstance");
        } catch (ClassNotFoundException e) {
            return defaultValue;
        }
        Object ret = instance == null ? null : ReflectUtil.callMethod(instance, "getString", key, defaultValue);
        return ret == null ? defaultValue : (String) ret;
    }
}
