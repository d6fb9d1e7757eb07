/*
 * Small UI helpers: a check for a system feature flag on the device, and rendering a Drawable into
 * a new bitmap, sized either from dimension resources or from pixel values.
 */
package com.samsung.android.modenplugin.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class CommonUtils {
    private static final String SEM_FEATURE = "com.samsung.feature.samsung_experience_mobile";

    public static boolean isSemAvailable(Context context) {
        // A null context gives false instead of failing.
        return context != null && context.getPackageManager().hasSystemFeature(SEM_FEATURE);
    }

    public static Bitmap getBitmapFromDrawable(Context context, Drawable drawable, int widthResId, int heightResId) {
        // Dimension resources are converted to whole pixels for the current display density.
        int width = context.getResources().getDimensionPixelSize(widthResId);
        int height = context.getResources().getDimensionPixelSize(heightResId);
        return getBitmapFromDrawableWithActualSize(drawable, width, height);
    }

    public static Bitmap getBitmapFromDrawableWithActualSize(Drawable drawable, int width, int height) {
        // Each side is raised to at least 1 pixel, because Bitmap.createBitmap rejects zero or
        // negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Changes the bounds of the caller's drawable, which keeps these bounds after the call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
