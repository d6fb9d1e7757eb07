/*
 * Checks whether the lock screen is disabled for a user by building a new LockPatternUtils on the
 * given context for every call.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.settings;

import android.content.Context;

import com.android.internal.widget.LockPatternUtils;
import com.samsung.android.app.watchmanager.plugin.libinterface.settings.LockPatternInterface;

public class LockPattern implements LockPatternInterface {
    @Override
    public boolean isLockScreenDisabled(Context context, int userId) {
        return new LockPatternUtils(context).isLockScreenDisabled(userId);
    }
}
