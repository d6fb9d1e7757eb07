/*
 * Groups platform queries behind static nested classes; the private constructor keeps the class
 * from being instantiated.
 */
package com.samsung.android.weather.common.base.sep;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Platform calls the weather screens make through one place.
 */
public class Sep {

    private Sep() {
    }

    public static class Activity {

        public static boolean isResumed(android.app.Activity activity) {
            if (activity instanceof LifecycleOwner) {
                return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
            }
            // Without a lifecycle, window focus stands in for the resumed state.
            return activity.hasWindowFocus();
        }
    }
}
