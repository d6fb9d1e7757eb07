/*
 * Thin SwitchCompat subclass whose only added behaviour is that a disabled switch cannot be made
 * clickable; the constructors delegate unchanged.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class CustomSwitchCompat extends SwitchCompat {
    /**
     * Clickability is granted only while enabled, so call again after enabling.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable && isEnabled());
    }

    public CustomSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchCompat(Context context) {
        super(context);
    }

    public CustomSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
