/*
 * Holds a color, line width and fill or stroke style, which GLCanvas copies into an android Paint
 * on each draw call; the defaults are color 0 (fully transparent), width 1 and FILL.
 */
package com.sec.android.crop.glrenderer;

public class GLPaint {
    public enum Style {
        FILL, STROKE
    }

    private int mColor = 0;
    private float mLineWidth = 1f;
    private Style mStyle = Style.FILL;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setStyle(Style style) {
        mStyle = style;
    }

    public Style getStyle() {
        return mStyle;
    }
}
