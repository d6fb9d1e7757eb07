package com.samsung.android.app.watchmanager.plugin.selibrary.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.CscFeatureInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

/**
 * Reads the carrier (CSC) features through SemCscFeature. Where the platform has no such class,
 * every key reads as its default.
 */
public class CscFeature implements CscFeatureInterface {
    private static final String SEM_CSC_FEATURE = "com.samsung.android.feature.SemCscFeature";

    @Override
    public String getString(String key, String defaultValue) {
        Class<?> cls = ReflectUtil.getClass(SEM_CSC_FEATURE);
        Object instance = cls == null ? null : ReflectUtil.callMethod(cls, "getInstance");
        Object ret = instance == null ? null : ReflectUtil.callMethod(instance, "getString", key, defaultValue);
        return ret == null ? defaultValue : (String) ret;
    }
}
