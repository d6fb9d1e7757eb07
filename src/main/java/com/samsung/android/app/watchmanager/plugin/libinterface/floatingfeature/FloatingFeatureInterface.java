/*
 * Declares feature lookups by key as string or boolean, plus a boolean check without a default.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature;

public interface FloatingFeatureInterface {
    String getString(String key, String defaultValue);
    boolean getBoolean(String key, boolean defaultValue);
    boolean getEnableStatus(String key);
}
