/*
 * Abstract interpolator base that only stores an int changing-configuration value, which only
 * classes in this package can construct or set.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.view.animation.Interpolator;

public abstract class BaseInterpolator implements Interpolator {
    private int mChangingConfiguration;

    BaseInterpolator() {
    }

    public int getChangingConfiguration() {
        return this.mChangingConfiguration;
    }

    void setChangingConfiguration(int changingConfiguration) {
        this.mChangingConfiguration = changingConfiguration;
    }
}
