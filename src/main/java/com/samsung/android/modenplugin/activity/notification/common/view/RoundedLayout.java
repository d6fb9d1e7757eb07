/*
 * Builds a LinearLayout whose background is one of three rounded drawables, chosen by a
 * corner-mode constant. It starts with all corners rounded. Callers switch to top-only or
 * bottom-only rounding with setRoundedCorners, presumably so items can be stacked into one visual
 * group.
 */
package com.samsung.android.modenplugin.activity.notification.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.samsung.android.modenplugin.R;

public class RoundedLayout extends LinearLayout {
    public static final int ROUNDED_CORNER_ALL = 0;
    public static final int ROUNDED_CORNER_TOP = 1;
    public static final int ROUNDED_CORNER_BOTTOM = 2;

    /**
     * The constructor context is kept because setRoundedCorners loads its drawables through it,
     * and it must be set before the first call in initialize.
     */
    private Context context;

    public RoundedLayout(Context context) {
        super(context);
        initialize(context);
    }

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RoundedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;

        setRoundedCorners(ROUNDED_CORNER_ALL);
    }

    /**
     * Only ROUNDED_CORNER_ALL (0), ROUNDED_CORNER_TOP (1) and ROUNDED_CORNER_BOTTOM (2) change the
     * background. Any other value falls through to default and keeps the current background.
     */
    public void setRoundedCorners(int roundedCorner) {
        switch (roundedCorner) {
            case ROUNDED_CORNER_TOP:
                setBackground(context.getDrawable(R.drawable.notification_view_rounded_top));
                break;
            case ROUNDED_CORNER_BOTTOM:
                setBackground(context.getDrawable(R.drawable.notification_view_rounded_bottom));
                break;
            case ROUNDED_CORNER_ALL:
                setBackground(context.getDrawable(R.drawable.notification_view_rounded_all));
                break;
            default:
                break;
        }
    }
}
