package com.sec.android.crop.glrenderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Stand-in for the crop screen's GL renderer: the same drawing calls, carried out on an
 * android.graphics.Canvas (the one a view is drawn into) instead of in OpenGL.
 */
public class GLCanvas {
    private final Canvas mCanvas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public GLCanvas(Canvas canvas) {
        mCanvas = canvas;
    }

    public void clearBuffer() {
        mCanvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC);
    }

    public void fillRect(float x, float y, float width, float height, int color) {
        mPaint.reset();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mCanvas.drawRect(x, y, x + width, y + height, mPaint);
    }

    /** The outline of the rectangle, drawn with the paint's color and line width. */
    public void drawRect(float x, float y, float width, float height, GLPaint paint) {
        setPaint(paint, Paint.Style.STROKE);
        mCanvas.drawRect(x, y, x + width, y + height, mPaint);
    }

    /**
     * A circle in the paint's style. fillPaint, when given, fills the circle first; clipRect,
     * when given, limits the drawing to that rectangle.
     */
    public void drawCircle(float x, float y, float radius, GLPaint paint, GLPaint fillPaint,
            RectF clipRect) {
        mCanvas.save();
        if (clipRect != null) mCanvas.clipRect(clipRect);
        if (fillPaint != null) {
            setPaint(fillPaint, Paint.Style.FILL);
            mCanvas.drawCircle(x, y, radius, mPaint);
        }
        setPaint(paint, paint.getStyle() == GLPaint.Style.STROKE
                ? Paint.Style.STROKE : Paint.Style.FILL);
        mCanvas.drawCircle(x, y, radius, mPaint);
        mCanvas.restore();
    }

    public void drawBitmap(Bitmap bitmap, float x, float y) {
        mPaint.reset();
        mPaint.setFilterBitmap(true);
        mCanvas.drawBitmap(bitmap, x, y, mPaint);
    }

    public void drawBitmap(Bitmap bitmap, Rect source, RectF target) {
        mPaint.reset();
        mPaint.setFilterBitmap(true);
        mCanvas.drawBitmap(bitmap, source, target, mPaint);
    }

    public void save() {
        mCanvas.save();
    }

    public void restore() {
        mCanvas.restore();
    }

    public void translate(float x, float y) {
        mCanvas.translate(x, y);
    }

    public void rotate(float degrees) {
        mCanvas.rotate(degrees);
    }

    private void setPaint(GLPaint paint, Paint.Style style) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(paint.getColor());
        mPaint.setStrokeWidth(paint.getLineWidth());
        mPaint.setStyle(style);
    }
}
