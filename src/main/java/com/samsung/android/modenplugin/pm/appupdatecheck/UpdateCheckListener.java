/*
 * Single-method callback that delivers a boolean result whenever its caller reports changed data.
 */
package com.samsung.android.modenplugin.pm.appupdatecheck;

public interface UpdateCheckListener {
    public void onDataChanged(boolean result);
}
