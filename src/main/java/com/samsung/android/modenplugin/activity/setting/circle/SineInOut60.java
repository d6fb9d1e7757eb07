/*
 * Three-segment ease-in-out on this package's BaseInterpolator, evaluated by SineBase; successive
 * thirds of the input reach 0.37, 0.888 and 1.0, and Circle's score animation uses it.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

import android.content.Context;
import android.util.AttributeSet;

public class SineInOut60 extends BaseInterpolator {
    private static final float[][] segments = {new float[]{0.0f, 0.01f, 0.37f}, new float[]{0.37f, 0.72f, 0.888f}, new float[]{0.888f, 0.9999f, 1.0f}};

    public SineInOut60() {
    }

    public SineInOut60(Context context, AttributeSet attrs) {
    }

    @Override
    public float getInterpolation(float input) {
        return SineBase.getInterpolation(input, segments);
    }
}
