package com.samsung.android.modenplugin;

import android.widget.AbsSpinner;

import android.widget.SpinnerAdapter;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * A spinner as Android runs it: setSelection reports the new selection to the listener later,
 * and only when it changed (Robolectric's own shadow reports every call at once).
 */
@Implements(AbsSpinner.class)
public class ShadowAndroidSpinner extends ShadowAdapterView<SpinnerAdapter> {
}
