/*
 * Declares recolouring a preference's summary, with a flag for whether its text weight stays
 * normal.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.preference;

import android.preference.Preference;

public interface PreferenceInterface {
    void setSummaryColorToColorPrimaryDark(Preference preference, boolean isWeightNormal);
}
