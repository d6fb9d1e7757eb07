/*
 * Declares a check of whether the lock screen is disabled for a user id.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.settings;

import android.content.Context;

public interface LockPatternInterface {
    boolean isLockScreenDisabled(Context context, int userId);
}
