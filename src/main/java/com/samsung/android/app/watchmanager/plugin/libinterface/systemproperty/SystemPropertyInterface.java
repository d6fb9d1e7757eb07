/*
 * Declares system property reads by key, as a string or an int with an optional default, and a
 * device voice-capability check.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.systemproperty;

import android.content.Context;

public interface SystemPropertyInterface {
    String get(String key);
    String get(String key, String defaultValue);
    int getInt(String key, int defaultValue);
    boolean isVoiceCapable(Context context);
}
