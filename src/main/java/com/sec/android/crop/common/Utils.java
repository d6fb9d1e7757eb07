/*
 * Small static helpers: showing a short toast, closing a stream while ignoring its IOException,
 * throwing an AssertionError on a false condition, and clamping a float into a range.
 */
package com.sec.android.crop.common;

import android.content.Context;
import android.widget.Toast;

import java.io.Closeable;
import java.io.IOException;

public class Utils {
    private Utils() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void closeSilently(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            // nothing more can be done with a stream that fails to close
        }
    }

    public static void assertTrue(boolean cond) {
        if (!cond) {
            throw new AssertionError();
        }
    }

    /**
     * Tests max before min, so when min is above max the result is max; for example clamp(5, 10,
     * 0) returns 0.
     */
    public static float clamp(float x, float min, float max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }
}
