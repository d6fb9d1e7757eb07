/*
 * Card view whose background color, zero elevation and corner radius come from the shared custom
 * attribute set, so cards declared in XML look alike. The one-argument and two-argument
 * constructors both chain into the three-argument one, so every construction path applies the
 * styling.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.samsung.android.modenplugin.R;

public class CardFrameLayout extends CardView {
    public static final String TAG = CardFrameLayout.class.getSimpleName();

    public CardFrameLayout(Context context) {
        // Passes null attributes, so the styling below runs with no XML values supplied.
        this(context, null);
    }

    public CardFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Styles the card from the itemBackgroundColor attribute and falls back to
     * cardview_background_color when that attribute is absent. Elevation 0 removes the card
     * shadow.
     */
    public CardFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // set values from xml
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PluginCustomsAttributes,
                0, 0);
        final int backgroundColor;

        try {
            backgroundColor = a.getColor(R.styleable.PluginCustomsAttributes_itemBackgroundColor, getResources().getColor(R.color.cardview_background_color));
            setCardBackgroundColor(backgroundColor);
            setElevation(0f);
            // getDimension returns the radius already converted to pixels, as a float.
            setRadius(getResources().getDimension(R.dimen.rounded_corner_radius));
        } finally {
            // Recycling in finally returns the TypedArray even if one of the getters or setters
            // throws.
            a.recycle();
        }
    }
}
