package com.samsung.android.app.watchmanager.plugin.libinterface.pm;

/**
 * Feature names are methods so each implementation can supply its own strings for
 * PackageManager.hasSystemFeature.
 */
public interface PMFeatureInterface {
    String FEATURE_FOLDER_TYPE();
    String FEATURE_DUAL_LCD();
}
