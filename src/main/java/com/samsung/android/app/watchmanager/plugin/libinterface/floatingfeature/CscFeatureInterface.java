/*
 * Declares a carrier feature string lookup by key, with a caller-given default.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature;

public interface CscFeatureInterface {
    String getString(String key, String defaultValue);
}
