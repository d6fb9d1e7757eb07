/*
 * Tints the spinner's indeterminate drawable with a color; the XML constructors apply a color
 * resource through init, and the static setColorFilter can tint any drawable.
 */
package com.samsung.android.modenplugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.samsung.android.modenplugin.R;

@SuppressLint("AppCompatCustomView")
public class ProgressCircle extends ProgressBar {
    /**
     * Unlike the XML constructors, this one skips init, so the drawable keeps its own colors until
     * setColor is called.
     */
    public ProgressCircle(Context context) {
        super(context);
    }

    public ProgressCircle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public ProgressCircle(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    protected void init(Context context, AttributeSet attributeSet) {
        setColor("#" + Integer.toHexString(context.getResources().getColor(R.color.new_spinner_selected_color)));
    }

    public void setColor(String colorString) {
        setColorFilter(colorString, getIndeterminateDrawable());
    }

    public static void setColorFilter(String colorString, Drawable drawable) {
        if (drawable != null) {
            int parseColor = Color.parseColor(colorString);
            // Each color row zeroes the input channels and keeps only its offset column, so the
            // drawable's red, green and blue become constants built from parseColor while its
            // alpha row passes through, keeping the shape.
            drawable.setColorFilter(new ColorMatrixColorFilter(new float[]{0.0f, 0.0f, 0.0f, 0.0f, (float) ((16711680 & parseColor) / 65535), 0.0f, 0.0f, 0.0f, 0.0f, (float) ((parseColor & 65280) / 255), 0.0f, 0.0f, 0.0f, 0.0f, (float) (parseColor & 255), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        }
    }
}
