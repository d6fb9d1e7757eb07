/*
 * Declares one callback that passes a boolean to whoever implements it.
 */
package com.samsung.android.modenplugin.activity.setting;

public interface IApplicationUpdateListener {
    public void onChanged(boolean hasUpdate);
}
