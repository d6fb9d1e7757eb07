package com.samsung.android.uhm.framework.ui.actionbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * An action bar button (layout action_bar_button) that shows a text, an icon, or both.
 */
public class ActionBarButtonView extends AppCompatButton {

    public ActionBarButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionIcon(int iconResId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0);
    }
}
