package com.samsung.android.providers.weather.resource.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Draws its drawable tinted with the theme's secondary text color, and can skip drawing when it
 * would not fit above an anchor view's bottom edge.
 */
public class WeatherImageSpan extends ImageSpan {
    public static final int ALIGN_CENTER = 2;
    private WeakReference<Drawable> mDrawableRef;
    private int tintColor = -1;
    private View anchor = null;

    public WeatherImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, tv, true);
        // The tint is resolved once here, so a later theme change does not re-tint an existing
        // span.
        tintColor = context.getResources().getColor(tv.resourceId, context.getTheme());
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable();
        d.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        // The save/restore pair keeps the translation from leaking into later drawing on the
        // canvas, even when the draw is skipped.
        canvas.save();

        int translateY = bottom - d.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            translateY -= paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            // Center shifts up by half the gap between line and drawable heights: a 40px line with
            // a 24px drawable shifts by 8. Because of abs, a drawable taller than the line is also
            // moved up.
            translateY -= (Math.abs((metrics.bottom - metrics.top) - d.getBounds().height()) / 2);
        }

        // Only draw when there is enough room above the anchor's bottom edge
        int height = d.getBounds().height();
        // A bottom of 0 means the anchor is treated as not laid out; the height then equals the
        // drawable's own, so it always draws.
        if (anchor != null && anchor.getBottom() != 0) {
            height = Math.abs(anchor.getBottom() - translateY);
        }
        if (height >= d.getBounds().height()) {
            canvas.translate(x, translateY);
            d.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Rebuilt through getDrawable() whenever the weak reference has been cleared. The tint is
     * reapplied on every draw, so a rebuilt drawable still gets it.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;
        if (wr != null)
            d = wr.get();
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }
        return d;
    }
}
