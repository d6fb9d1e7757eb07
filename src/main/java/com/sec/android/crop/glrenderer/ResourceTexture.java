/*
 * Decodes one drawable in the constructor as an ARGB_8888 bitmap and draws it unscaled, with its
 * top-left corner at the given point.
 */
package com.sec.android.crop.glrenderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An image from the app's drawables, drawn at its own size.
 */
public class ResourceTexture {
    private final Bitmap mBitmap;

    public ResourceTexture(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeResource scales for the screen density by default, so the width and height are in
        // device pixels, the size that draw uses.
        mBitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public int getWidth() {
        return mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap.getHeight();
    }

    public void draw(GLCanvas canvas, int x, int y) {
        canvas.drawBitmap(mBitmap, x, y);
    }
}
