package com.sec.android.crop.common;

import android.graphics.Bitmap;

public class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * The largest power of two that is not above 1 / scale, so that a region decoded with it still
     * has at least the resolution that the scale needs.
     */
    public static int computeSampleSizeLarger(float scale) {
        int sampleSize = 1;
        while (sampleSize * 2 * scale <= 1f) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * The smallest power of two that brings the image to at most maxNumOfPixels pixels, without
     * taking its shorter side below minSideLength. -1 leaves either limit out.
     */
    public static int computeSampleSize(int width, int height, int minSideLength,
            int maxNumOfPixels) {
        int sampleSize = 1;
        if (maxNumOfPixels != -1) {
            while ((long) (width / sampleSize) * (height / sampleSize) > maxNumOfPixels) {
                sampleSize *= 2;
            }
        }
        if (minSideLength != -1) {
            while (sampleSize > 1 && Math.min(width, height) / sampleSize < minSideLength) {
                sampleSize /= 2;
            }
        }
        return sampleSize;
    }

    public static Bitmap resizeDownToPixels(Bitmap bitmap, int targetPixels, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = (float) Math.sqrt((double) targetPixels / (width * height));
        if (scale >= 1.0f) return bitmap;

        Bitmap target = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        if (recycle && target != bitmap) bitmap.recycle();
        return target;
    }
}
