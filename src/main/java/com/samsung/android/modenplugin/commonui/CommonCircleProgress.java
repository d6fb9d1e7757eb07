/*
 * Circular progress bar whose indeterminate drawable is tinted with the progressbar_color
 * resource. Only the constructors that receive attributes apply the tint; the context-only
 * constructor keeps the default color.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.samsung.android.modenplugin.R;

// progress bar tinted with the common progress bar color
public class CommonCircleProgress extends ProgressBar {

    public CommonCircleProgress(Context context) {
        super(context);
    }

    public CommonCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context ctx, AttributeSet attrs) {
        // SRC_IN keeps the drawable's shape and alpha but replaces its color with the given one.
        this.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(ctx, R.color.progressbar_color),
                PorterDuff.Mode.SRC_IN);
    }
}
