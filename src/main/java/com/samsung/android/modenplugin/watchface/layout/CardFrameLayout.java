/*
 * Card view that takes its background color from the custom itemBackgroundColor attribute in XML.
 * It uses zero elevation and the rounded_corner_radius dimension as its corner radius. Both
 * shorter constructors chain into the three-argument one, so all styling happens there.
 */
package com.samsung.android.modenplugin.watchface.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.cardview.widget.CardView;

import com.samsung.android.modenplugin.R;

public class CardFrameLayout extends CardView {

    public static final String TAG = CardFrameLayout.class.getSimpleName();

    public CardFrameLayout(Context context) {
        this(context, null);
    }

    public CardFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Stays -1 if reading the attribute throws, and that value is then passed to
        // setCardBackgroundColor.
        int cardBackgroundColor = -1;
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            // When the attribute is unset, cardview_background_color is used.
            cardBackgroundColor = a.getColor(R.styleable.PluginCustomsAttributes_itemBackgroundColor,
                    getResources().getColor(R.color.cardview_background_color));
        } catch (Exception e) {
            Log.e(TAG, "Error while accessing TypedArray");
            e.printStackTrace();
        } finally {
            // Recycling in finally releases the TypedArray on both the success path and the
            // exception path.
            a.recycle();
        }

        setCardBackgroundColor(cardBackgroundColor);
        setElevation(0);
        setRadius(getResources().getDimension(R.dimen.rounded_corner_radius));
    }
}
