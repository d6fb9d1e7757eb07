/*
 * Two-segment ease-in-out on the platform BaseInterpolator, evaluated by SineBase; each half of
 * the input runs through one segment, and the two meet at 0.495.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.content.Context;
import android.util.AttributeSet;

public class SineInOut33 extends android.view.animation.BaseInterpolator {
    private static final float[][] segments = {new float[]{0.0f, 0.05f, 0.495f}, new float[]{0.495f, 0.94f, 1.0f}};

    public SineInOut33() {
    }

    public SineInOut33(Context context, AttributeSet attrs) {
    }

    @Override
    public float getInterpolation(float input) {
        return SineBase.getInterpolation(input, segments);
    }
}
