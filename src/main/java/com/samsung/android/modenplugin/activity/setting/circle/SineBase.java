/*
 * Shared math behind the SineInOut interpolators, which pass their control-point tables to the
 * static getInterpolation.
 */
package com.samsung.android.modenplugin.activity.setting.circle;

class SineBase {
    SineBase() {
    }

    // Evaluates a chain of equally spaced quadratic Bezier segments at the given input.
    static float getInterpolation(float input, float[][] segments) {
        float domain = 1.0f;
        // With 2 segments, input 0.75 gives 1.5, so segment 1 starts at 0.5 with local value 0.5.
        float value = (input / 1.0f) * segments.length;
        int globalSegment = (int) Math.floor(value);
        // Input 1.0 would index past the end, so it uses the last segment with local value 1.
        if (globalSegment >= segments.length) {
            globalSegment = segments.length - 1;
        }
        float startValue = (globalSegment * (1.0f / segments.length)) * domain;
        float localValue = (input - startValue) * segments.length;
        float[] current = segments[globalSegment];
        // Expanded quadratic Bezier; segment [0.495, 0.94, 1.0] at local value 0.5 gives 0.84375.
        return ((current[0] + (((2.0f * (1.0f - localValue)) * (current[1] - current[0])) * localValue)) + ((current[2] - current[0]) * localValue * localValue)) * domain;
    }
}
