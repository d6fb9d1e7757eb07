/*
 * Restyles the preference's current summary. It resolves the theme colour, wraps the text in a
 * SpannableString with a colour span, adds a bold span unless normal weight is asked for, and sets
 * the result back as the summary.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.preference;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import com.samsung.android.app.watchmanager.plugin.libinterface.preference.PreferenceInterface;

/**
 * Colours the summary that is set now with the theme's colorPrimaryDark, in bold unless
 * isWeightNormal.
 */
public class Preference implements PreferenceInterface {
    @Override
    public void setSummaryColorToColorPrimaryDark(android.preference.Preference preference, boolean isWeightNormal) {
        CharSequence summary = preference.getSummary();
        // With no summary there is nothing to colour. A summary set later is not restyled by this
        // call.
        if (summary == null) {
            return;
        }
        TypedValue value = new TypedValue();
        // resolveAttribute fills value, and with resolveRefs true a reference is followed;
        // value.data is then used as the colour.
        preference.getContext().getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true);
        SpannableString text = new SpannableString(summary);
        // Each span covers 0 to length, the whole summary. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span
        // from spreading over text inserted at either end.
        text.setSpan(new ForegroundColorSpan(value.data), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!isWeightNormal) {
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        preference.setSummary(text);
    }
}
