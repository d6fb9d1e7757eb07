/*
 * A card view styled like CardFrameLayout from the shared custom attributes, except that it falls
 * back to the app background color. Any exception during styling is logged rather than thrown.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;

public class MainInfoFrameLayout extends CardView {
    public MainInfoFrameLayout(Context context) {
        this(context, null);
    }

    public MainInfoFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainInfoFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // set values from xml
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PluginCustomsAttributes,
                0, 0);
        final int backgroundColor;

        try {
            // ContextCompat resolves the fallback color against the given context's theme.
            backgroundColor = a.getColor(R.styleable.PluginCustomsAttributes_itemBackgroundColor, ContextCompat.getColor(context, R.color.app_background));
            setCardBackgroundColor(backgroundColor);
            setElevation(0f);
            setRadius(getResources().getDimension(R.dimen.rounded_corner_radius));
        } catch (Exception e) {
            Log.e("MainInfoFrameLayout", "Exception e = " + e);
        } finally {
            a.recycle();
        }
    }
}
