package com.samsung.android.modenplugin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What the user sees and taps on a screen: its shown texts.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * Lets the app run until the text is shown (at most 10 s); null when it never is.
     */
    public static TextView waitFor(View root, String text) {
        for (int waited = 0; waited < 10000; waited += 100) {
            TextView view = find(root, text);
            if (view != null) {
                return view;
            }
            Host.idle(100);
        }
        return null;
    }

    /**
     * A tap on the view: the nearest clickable view from it up takes it, if enabled.
     */
    public static void tap(View view) {
        View target = view;
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target != null && target.isEnabled()) {
            target.performClick();
        }
    }

    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static int count(View view, String text) {
        int count = view instanceof TextView && view.isShown()
                && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }
}
